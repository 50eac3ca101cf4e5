// Stand-in for Minecraft 1.21.1 (not the game's code): en_us translations from every assets/*/lang/en_us.json.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

import net.minecraft.resources.StandInResources;

public class Language {
    private static final String[] NUMERALS = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        // Vanilla names the code shows.
        for (int i = 0; i < NUMERALS.length; i++) entries.put("enchantment.level." + (i + 1), NUMERALS[i]);
        entries.put("enchantment.minecraft.sharpness", "Sharpness");
        entries.put("enchantment.minecraft.unbreaking", "Unbreaking");
        entries.put("enchantment.minecraft.binding_curse", "Curse of Binding");
        entries.put("container.repair", "Repair & Name");
        entries.put("item.unbreakable", "Unbreakable");
        // Unlike the game, only the few vanilla keys above are known, so any other vanilla key
        // reads back as the key itself; a lang file entry replaces a seeded one.
        StandInResources.find("assets", "assets/[^/]+/lang/en_us\\.json").values().forEach(text ->
                JsonParser.parseString(text).getAsJsonObject().entrySet()
                        .forEach(e -> entries.put(e.getKey(), e.getValue().getAsString())));
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        return entries.getOrDefault(key, fallback);
    }
}
