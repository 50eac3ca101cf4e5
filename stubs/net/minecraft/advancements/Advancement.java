// Stand-in for Minecraft 1.21.1 (not the game's code): an advancement read from JSON: its criteria requirements.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

/**
 * requirements lists groups of criterion names; the advancement is done when every group has one obtained
 * criterion (no "requirements" in the JSON: one group per criterion).
 */
public record Advancement(List<List<String>> requirements) {
    public static Advancement fromJson(JsonObject json) {
        List<List<String>> requirements = new ArrayList<>();
        if (json.has("requirements")) {
            json.getAsJsonArray("requirements").forEach(group -> {
                List<String> names = new ArrayList<>();
                group.getAsJsonArray().forEach(name -> names.add(name.getAsString()));
                requirements.add(names);
            });
        } else {
            json.getAsJsonObject("criteria").keySet().forEach(name -> requirements.add(List.of(name)));
        }
        return new Advancement(requirements);
    }
}
