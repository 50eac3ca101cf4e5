// Stand-in for Minecraft 1.21.1 (not the game's code): living entities: attributes, health, hurt/die in the game's order, effects, equipment, item use, movement.
package net.minecraft.world.entity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private static final TagKey<DamageType> BYPASSES_ARMOR = damageTag("bypasses_armor");
    private static final TagKey<DamageType> BYPASSES_COOLDOWN = damageTag("bypasses_cooldown");
    private static final TagKey<DamageType> BYPASSES_RESISTANCE = damageTag("bypasses_resistance");
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private final Deque<DamageContainer> damageContainers = new ArrayDeque<>();
    private float health;
    private float absorptionAmount;
    protected float lastHurt;
    protected boolean dead;
    public int deathTime;
    @Nullable protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    public float yBodyRot;
    public float yHeadRot;
    public boolean swinging;
    public int swingTime;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        // A type with no registered supplier falls back to the basic living attributes here; the
        // game has no such fallback.
        this.attributes = new AttributeMap(supplier != null ? supplier : createLivingAttributes().build());
        this.health = getMaxHealth();
    }

    private static TagKey<DamageType> damageTag(String name) {
        return TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        // Only five attributes are registered; the game's builder also adds absorption, scale,
        // gravity, step height, jump and fall attributes, among others.
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS);
    }

    // ---- attributes and health ----

    @Nullable public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    public int getArmorValue() { return (int) Math.floor(getAttributeValue(Attributes.ARMOR)); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }
    public float getAbsorptionAmount() { return absorptionAmount; }
    /**
     * Clamped only below, at zero, in this stub; the game also caps absorption at the
     * MAX_ABSORPTION attribute.
     */
    public void setAbsorptionAmount(float amount) { this.absorptionAmount = Math.max(0.0F, amount); }
    public boolean isBaby() { return false; }
    /**
     * Always false in this stub; the game answers from the can_breathe_under_water entity type
     * tag.
     */
    public boolean canBreatheUnderwater() { return false; }

    public void heal(float amount) {
        // Heals without posting LivingHealEvent, which NeoForge posts first so listeners can
        // change or cancel the amount.
        if (getHealth() > 0.0F) setHealth(getHealth() + amount);
    }

    @Override
    public boolean isAlive() { return !isRemoved() && !isDeadOrDying(); }

    @Override
    public boolean isPushable() { return isAlive() && !isSpectator(); }

    /** Undead (entity type tag minecraft:inverted_healing_and_harm). */
    public boolean isInvertedHealAndHarm() { return getType().is(EntityType.INVERTED_HEALING_AND_HARM); }

    // ---- ticking ----

    @Override
    public void tick() {
        detectEquipmentUpdates();
        super.tick();
        updatingUsingItem();
        aiStep();
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (isAlive()) {
            boolean invulnerablePlayer = this instanceof Player player && player.getAbilities().invulnerable;
            if (isUnderWater() && !canBreatheUnderwater() && !invulnerablePlayer) {
                // Air drops by one every tick here, whatever the oxygen bonus attribute or a
                // bubble column, both of which the game takes into account.
                setAirSupply(getAirSupply() - 1);
                if (getAirSupply() == -20) {
                    setAirSupply(0);
                    hurt(damageSources().drown(), 2.0F);
                }
            } else if (getAirSupply() < getMaxAirSupply()) {
                setAirSupply(Math.min(getAirSupply() + 4, getMaxAirSupply()));
            }
        }
        if (invulnerableTime > 0) invulnerableTime--;
        if (isDeadOrDying()) tickDeath();
        if (lastHurtByPlayerTime > 0) lastHurtByPlayerTime--;
        else lastHurtByPlayer = null;
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        tickEffects();
    }

    protected void tickDeath() {
        if (++deathTime >= 20 && !level().isClientSide && !isRemoved()) remove(RemovalReason.KILLED);
    }

    public void aiStep() {
        if (swinging) {
            // The swing always lasts six ticks here; in the game Haste shortens it and Mining
            // Fatigue lengthens it.
            if (++swingTime >= 6) {
                swingTime = 0;
                swinging = false;
            }
        } else {
            swingTime = 0;
        }
        if (isControlledByLocalInstance()) travel(new Vec3(0.0D, 0.0D, 0.0D));
    }

    /** Moves by the motion (AI sets it directly; no steering input here) with gravity and friction; water and lava slow it. */
    public void travel(Vec3 input) {
        // Gravity and friction are fixed here; the game takes gravity from the GRAVITY attribute,
        // friction from the block underneath, and steers by the input and movement speed.
        double gravity = isNoGravity() ? 0.0D : 0.08D;
        boolean water = isInWater();
        if (water || isInLava()) {
            move(MoverType.SELF, getDeltaMovement());
            double drag = water ? 0.8D : 0.5D;
            Vec3 m = getDeltaMovement();
            setDeltaMovement(m.x * drag, m.y * drag - gravity / 4.0D, m.z * drag);
        } else {
            float friction = onGround() ? 0.6F * 0.91F : 0.91F;
            move(MoverType.SELF, getDeltaMovement());
            Vec3 m = getDeltaMovement();
            setDeltaMovement(m.x * friction, (m.y - gravity) * 0.98D, m.z * friction);
        }
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        // The safe distance is fixed at three blocks and LivingFallEvent is not posted; the game
        // reads SAFE_FALL_DISTANCE and FALL_DAMAGE_MULTIPLIER, and NeoForge lets listeners change
        // the fall.
        int damage = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        hurt(source, damage);
        return true;
    }

    @Override
    protected void onBelowWorld() {
        hurt(damageSources().fellOutOfWorld(), 4.0F);
    }

    public void knockback(double strength, double x, double z) {
        strength *= 1.0D - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0D) return;
        this.hasImpulse = true;
        double len = Math.sqrt(x * x + z * z);
        double nx = len < 1.0E-4D ? 0.0D : x / len * strength;
        double nz = len < 1.0E-4D ? 0.0D : z / len * strength;
        Vec3 m = getDeltaMovement();
        setDeltaMovement(m.x / 2.0D - nx, onGround() ? Math.min(0.4D, m.y / 2.0D + strength) : m.y, m.z / 2.0D - nz);
    }

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        if (to.distanceTo(from) > 128.0D) return false;
        // Blocks are tested by their outline shape here; the game clips against collision shapes.
        return level().clip(new ClipContext(from, to, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    public void swing(InteractionHand hand) {
        if (!swinging || swingTime >= 3 || swingTime < 0) {
            swingTime = -1;
            swinging = true;
        }
    }

    @Override public void setYHeadRot(float rot) { this.yHeadRot = rot; }
    @Override public void setYBodyRot(float rot) { this.yBodyRot = rot; }

    // ---- damage ----

    /** The game's order: invulnerability, LivingIncomingDamageEvent, hit cooldown, reductions, LivingDamageEvent, death. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // No shield blocking is checked in this stub, and no knockback, hurt sound or hurt
        // animation follows a hit; the game handles all of these in hurt.
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        DamageContainer container = new DamageContainer(source, amount);
        damageContainers.push(container);
        try {
            if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container)).isCanceled()) return false;
            amount = container.getNewDamage();
            if (invulnerableTime > 10 && !source.is(BYPASSES_COOLDOWN)) {
                if (amount <= lastHurt) return false;
                actuallyHurt(source, amount - lastHurt);
            } else {
                invulnerableTime = container.getPostAttackInvulnerabilityTicks();
                actuallyHurt(source, amount);
            }
            lastHurt = amount;
            this.hurtMarked = true;
            Entity attacker = source.getEntity();
            if (attacker instanceof LivingEntity living && living != this) setLastHurtByMob(living);
            if (attacker instanceof Player player) {
                lastHurtByPlayer = player;
                lastHurtByPlayerTime = 100;
            }
            // Death follows directly here; the game first lets a totem of undying held in either
            // hand prevent it.
            if (isDeadOrDying()) die(source);
            return true;
        } finally {
            damageContainers.pop();
        }
    }

    /** Armour, resistance and absorption as container reductions, then LivingDamageEvent.Pre decides the health lost. */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return;
        DamageContainer container = damageContainers.isEmpty() ? new DamageContainer(source, amount) : damageContainers.peek();
        container.setNewDamage(amount);
        // Armour loses no durability and the breach enchantment is ignored here, unlike the game.
        if (!source.is(BYPASSES_ARMOR)) {
            float armor = getArmorValue();
            float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
            float effective = Math.max(armor * 0.2F, Math.min(armor - amount / (2.0F + toughness / 4.0F), 20.0F));
            container.setReduction(DamageContainer.Reduction.ARMOR, amount * effective / 25.0F);
        }
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null && !source.is(BYPASSES_RESISTANCE)) {
            float damage = container.getNewDamage();
            float cut = Math.min(25, (resistance.getAmplifier() + 1) * 5);
            container.setReduction(DamageContainer.Reduction.MOB_EFFECTS, damage * cut / 25.0F);
        }
        // Protection enchantments do not lower the damage before absorption here, unlike the
        // game's magic reduction step.
        container.setReduction(DamageContainer.Reduction.ABSORPTION, Math.min(getAbsorptionAmount(), container.getNewDamage()));
        setAbsorptionAmount(getAbsorptionAmount() - container.getReduction(DamageContainer.Reduction.ABSORPTION));
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container));
        float damage = container.getNewDamage();
        if (damage > 0.0F) setHealth(getHealth() - damage);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, container));
    }

    @Nullable public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = tickCount;
    }

    /** Melee attack of this entity; mobs override it. */
    public boolean doHurtTarget(Entity target) {
        return false;
    }

    @Nullable protected SoundEvent getHurtSound(DamageSource source) { return null; }
    @Nullable protected SoundEvent getDeathSound() { return null; }

    // ---- death and drops ----

    /** LivingDeathEvent (cancel = no death), then drops and experience. */
    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        if (isRemoved() || dead) return;
        this.dead = true;
        if (level() instanceof ServerLevel serverLevel) dropAllDeathLoot(serverLevel, source);
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        boolean recentlyHit = lastHurtByPlayerTime > 0;
        Collection<ItemEntity> drops = new ArrayList<>();
        this.capturedDrops = drops;
        try {
            // The doMobLoot game rule and shouldDropLoot are not consulted before these calls,
            // unlike the game.
            dropFromLootTable(source, recentlyHit);
            dropCustomDeathLoot(level, source, recentlyHit);
            dropEquipment();
        } finally {
            this.capturedDrops = null;
        }
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, recentlyHit)).isCanceled()) drops.forEach(level::addFreshEntity);
        dropExperience(level, source.getEntity());
    }

    /** Loot table drops: none by default; vanilla mobs override with their plain loot. */
    protected void dropFromLootTable(DamageSource source, boolean recentlyHit) {
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    protected void dropEquipment() {
    }

    protected void dropExperience(ServerLevel level, @Nullable Entity killer) {
        // Players always pass here instead of asking isAlwaysExperienceDropper, and neither
        // shouldDropExperience nor doMobLoot is checked as in the game.
        if (lastHurtByPlayerTime <= 0 && !(this instanceof Player)) return;
        LivingExperienceDropEvent event = NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(this, lastHurtByPlayer, getExperienceReward(level, killer)));
        if (!event.isCanceled()) ExperienceOrb.award(level, position(), event.getDroppedExperience());
    }

    public int getExperienceReward(ServerLevel level, @Nullable Entity killer) {
        return getBaseExperienceReward();
    }

    protected int getBaseExperienceReward() {
        return 0;
    }

    // ---- effects ----

    public boolean canBeAffected(MobEffectInstance instance) {
        // Always true in this stub; the game refuses some effects to some entity types, and
        // NeoForge posts MobEffectEvent.Applicable.
        return true;
    }

    /** Adds the effect or merges it into the active one (attribute modifiers follow). */
    public boolean addEffect(MobEffectInstance instance) {
        if (!canBeAffected(instance)) return false;
        MobEffectInstance active = activeEffects.get(instance.getEffect());
        if (active == null) {
            activeEffects.put(instance.getEffect(), instance);
            instance.getEffect().value().addAttributeModifiers(attributes, instance.getAmplifier());
            return true;
        }
        if (!active.update(instance)) return false;
        active.getEffect().value().addAttributeModifiers(attributes, active.getAmplifier());
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    @Nullable public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }

    protected void tickEffects() {
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) {
            MobEffectInstance instance = it.next();
            if (!instance.tick(this)) {
                it.remove();
                instance.getEffect().value().removeAttributeModifiers(attributes);
            }
        }
    }

    // ---- equipment ----

    public abstract Iterable<ItemStack> getArmorSlots();
    public abstract ItemStack getItemBySlot(EquipmentSlot slot);
    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
        detectEquipmentUpdates();
    }

    /** Stand-in hook: swaps the attribute modifiers of every slot whose stack changed since the last check. */
    protected void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack current = getItemBySlot(slot);
            if (ItemStack.matches(last, current)) continue;
            if (!last.isEmpty()) last.forEachModifier(slot, (attribute, modifier) -> {
                AttributeInstance instance = getAttribute(attribute);
                if (instance != null) instance.removeModifier(modifier.id());
            });
            if (!current.isEmpty()) current.forEachModifier(slot, (attribute, modifier) -> {
                AttributeInstance instance = getAttribute(attribute);
                if (instance != null) instance.addTransientModifier(modifier);
            });
            lastEquipment.put(slot, current.copy());
        }
    }

    // ---- using items ----

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public InteractionHand getUsedItemHand() { return usedHand; }

    /** Posts LivingEntityUseItemEvent.Start, whose duration is kept. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        LivingEntityUseItemEvent.Start event = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(this, stack, stack.getUseDuration(this)));
        if (event.isCanceled() || event.getDuration() < 0) return;
        this.useItem = stack;
        this.useItemRemaining = event.getDuration();
        this.usedHand = hand;
    }

    /** Each tick of use posts LivingEntityUseItemEvent.Tick; reaching zero completes the use. */
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        // The hand must hold this exact stack object; the game only needs the same item and then
        // takes up the hand's stack.
        if (getItemInHand(usedHand) != useItem) {
            stopUsingItem();
            return;
        }
        LivingEntityUseItemEvent.Tick event = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Tick(this, useItem, useItemRemaining));
        if (event.isCanceled()) {
            stopUsingItem();
            return;
        }
        this.useItemRemaining = event.getDuration();
        // The item's onUseTick is never called and useOnRelease is not checked, so items meant to
        // finish only on release also complete at zero, unlike the game.
        if (--useItemRemaining == 0 && !level().isClientSide) completeUsingItem();
    }

    /** LivingEntityUseItemEvent.Finish around the item's finishUsingItem; the result goes in the hand. */
    protected void completeUsingItem() {
        if (!isUsingItem()) return;
        ItemStack copy = useItem.copy();
        ItemStack result = useItem.finishUsingItem(level(), this);
        result = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, copy, useItemRemaining, result)).getResultStack();
        InteractionHand hand = usedHand;
        ItemStack used = useItem;
        stopUsingItem();
        if (result != used) setItemInHand(hand, result);
    }

    /** Posts LivingEntityUseItemEvent.Stop, then (unless cancelled) the item's releaseUsing. */
    public void releaseUsingItem() {
        if (isUsingItem()) {
            ItemStack stack = useItem;
            int remaining = useItemRemaining;
            if (!NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(this, stack, remaining)).isCanceled()) {
                stack.releaseUsing(level(), this, remaining);
            }
        }
        stopUsingItem();
    }

    public void stopUsingItem() {
        this.useItem = ItemStack.EMPTY;
        this.useItemRemaining = 0;
    }

    /** Eating ends here: the stack shrinks by one (not in creative). Players add the food first. */
    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        // No food effects or eating sound happen here; the game applies both before shrinking the
        // stack.
        stack.consume(1, this);
        return stack;
    }

    // ---- saving ----

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Only health is saved; the game also writes absorption, hurt and death times, attributes
        // and active effects.
        tag.putFloat("Health", getHealth());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
    }
}
