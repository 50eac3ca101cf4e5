// Stand-in for Minecraft 1.21.1 (not the game's code): an advancement read from JSON: parent, display, criteria, requirements.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * criteria maps each criterion name to its trigger id; requirements lists groups of criterion names, and the
 * advancement is done when every group has one obtained criterion (no "requirements" in the JSON: one group each).
 */
public record Advancement(Optional<ResourceLocation> parent, Optional<DisplayInfo> display, Map<String, String> criteria, List<List<String>> requirements) {
    public static Advancement fromJson(JsonObject json) {
        Optional<ResourceLocation> parent = json.has("parent")
                ? Optional.of(ResourceLocation.parse(json.get("parent").getAsString())) : Optional.empty();
        Optional<DisplayInfo> display = Optional.empty();
        if (json.has("display")) {
            JsonObject d = json.getAsJsonObject("display");
            display = Optional.of(new DisplayInfo(component(d.get("title")), component(d.get("description"))));
        }
        Map<String, String> criteria = new LinkedHashMap<>();
        json.getAsJsonObject("criteria").entrySet().forEach(e ->
                criteria.put(e.getKey(), e.getValue().getAsJsonObject().get("trigger").getAsString()));
        List<List<String>> requirements = new ArrayList<>();
        if (json.has("requirements")) {
            json.getAsJsonArray("requirements").forEach(group -> {
                List<String> names = new ArrayList<>();
                group.getAsJsonArray().forEach(name -> names.add(name.getAsString()));
                requirements.add(names);
            });
        } else {
            criteria.keySet().forEach(name -> requirements.add(List.of(name)));
        }
        return new Advancement(parent, display, criteria, requirements);
    }

    private static Component component(JsonElement json) {
        if (json == null) {
            return Component.empty();
        }
        if (json.isJsonPrimitive()) {
            return Component.literal(json.getAsString());
        }
        JsonObject object = json.getAsJsonObject();
        return object.has("translate") ? Component.translatable(object.get("translate").getAsString())
                : Component.literal(object.has("text") ? object.get("text").getAsString() : "");
    }
}
