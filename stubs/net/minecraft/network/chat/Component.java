// Stand-in for Minecraft 1.21.1 (not the game's code): chat text; translatable text resolves through Language.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
