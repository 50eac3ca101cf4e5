// Stand-in for NeoForge 21.1 (not NeoForge's code): changes a damage reduction before it is applied.
package net.neoforged.neoforge.common.damagesource;

@FunctionalInterface
public interface IReductionFunction {
    float modify(DamageContainer container, float reductionIn);
}
