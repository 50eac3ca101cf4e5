// Stand-in for NeoForge 21.1 (not NeoForge's code): the damage of one hurt call, with its reductions and their modifiers.
package net.neoforged.neoforge.common.damagesource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;

public class DamageContainer {
    public enum Reduction { INVULNERABILITY, ARMOR, ENCHANTMENTS, MOB_EFFECTS, ABSORPTION }

    private final Map<Reduction, List<IReductionFunction>> modifiers = new EnumMap<>(Reduction.class);
    private final Map<Reduction, Float> reductions = new EnumMap<>(Reduction.class);
    private final DamageSource source;
    private float newDamage;
    /**
     * Fixed at 20 here with no setter, whereas NeoForge's container lets listeners change the
     * post-attack invulnerability ticks through setPostAttackInvulnerabilityTicks.
     */
    private final int invulnerabilityTicksAfterAttack = 20;

    public DamageContainer(DamageSource source, float originalDamage) {
        this.source = source;
        this.newDamage = originalDamage;
    }

    public DamageSource getSource() { return source; }
    public float getNewDamage() { return newDamage; }
    public void setNewDamage(float damage) { this.newDamage = damage; }
    public int getPostAttackInvulnerabilityTicks() { return invulnerabilityTicksAfterAttack; }
    public float getReduction(Reduction type) { return reductions.getOrDefault(type, 0.0F); }

    public void addModifier(Reduction type, IReductionFunction function) {
        modifiers.computeIfAbsent(type, t -> new ArrayList<>()).add(function);
    }

    /** Runs the reduction through its modifiers, records it and takes it off the damage. */
    public void setReduction(Reduction type, float reduction) {
        for (IReductionFunction function : modifiers.getOrDefault(type, List.of())) reduction = function.modify(this, reduction);
        reduction = Math.max(0.0F, reduction);
        reductions.put(type, reduction);
        newDamage = Math.max(0.0F, newDamage - reduction);
    }
}
