// Stand-in for NeoForge 21.1 (not NeoForge's code): which mod ids count as loaded in this run.
package net.neoforged.fml;

import java.util.Arrays;

import net.neoforged.fml.loading.StandInLoader;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    public static ModList get() {
        return INSTANCE;
    }

    /** The loaded mod, "minecraft", "neoforge", and the ids in system property standin.mods (comma list). */
    public boolean isLoaded(String modId) {
        return modId.equals("minecraft") || modId.equals("neoforge") || modId.equals(StandInLoader.modId())
                || Arrays.asList(System.getProperty("standin.mods", "").split(",")).contains(modId);
    }
}
