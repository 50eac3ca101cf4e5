// Stand-in for Minecraft 1.21.1 (not the game's code): a set of holders (a list or a tag).
package net.minecraft.core;

import java.util.List;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> {
    boolean contains(Holder<T> holder);

    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) {
        return h -> holders.stream().anyMatch(x -> x == h || x.unwrapKey().isPresent() && x.unwrapKey().equals(h.unwrapKey()));
    }

    static <T> HolderSet<T> tag(TagKey<T> tag) {
        return h -> h.is(tag);
    }
}
