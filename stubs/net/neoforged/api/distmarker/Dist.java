// Stand-in for NeoForge 21.1 (not NeoForge's code): the physical side a run loads as.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
