// Stand-in for Minecraft 1.21.1 (not the game's code): an advancement's shown title and description.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;

public record DisplayInfo(Component title, Component description) {
    public Component getTitle() {
        return title;
    }

    public Component getDescription() {
        return description;
    }
}
