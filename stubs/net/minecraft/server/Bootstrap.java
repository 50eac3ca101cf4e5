// Stand-in for Minecraft 1.21.1 (not the game's code): class-initialises the vanilla content before mods load.
package net.minecraft.server;

public class Bootstrap {
    private static boolean done;

    /**
     * Only initialises the seven classes below; the game's version also freezes the built-in
     * registries.
     */
    public static synchronized void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        for (String name : new String[]{"net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
                "net.minecraft.world.entity.EntityType", "net.minecraft.world.level.block.entity.BlockEntityType",
                "net.minecraft.world.inventory.MenuType", "net.minecraft.world.entity.ai.attributes.Attributes",
                "net.minecraft.world.effect.MobEffects"}) {
            try {
                Class.forName(name, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Missing vanilla class " + name, e);
            }
        }
    }
}
