// Stand-in for NeoForge 21.1 (not NeoForge's code): the container handed to the mod's constructor (the mod calls nothing on it).
package net.neoforged.fml;

public class ModContainer {
}
