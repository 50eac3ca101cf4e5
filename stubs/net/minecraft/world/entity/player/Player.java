// Stand-in for Minecraft 1.21.1 (not the game's code): players: inventory, abilities, food, experience, cooldowns, attack strength and attacks.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    protected FoodData foodData = new FoodData();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;
    protected int attackStrengthTicker;
    @Nullable
    private Item lastMainHandItem;
    /** Stand-in: every message displayClientMessage showed this player, oldest first. */
    public final List<Component> clientMessages = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        setUUID(gameProfile.getId());
        this.gameProfile = gameProfile;
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
        this.containerMenu = inventoryMenu;
        moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The game's player also gets more attributes, such as luck and block and entity
        // interaction ranges; only these are added here.
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0D).add(Attributes.MOVEMENT_SPEED, 0.1D)
                .add(Attributes.ATTACK_SPEED);
    }

    public abstract boolean isSpectator();

    public abstract boolean isCreative();

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    /** Sends the abilities to the client: nothing to do here. */
    public void onUpdateAbilities() {
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        clientMessages.add(message);
    }

    // ---- ticking ----

    /** PlayerTickEvent.Pre, the living tick (equipment, item use, aiStep), menu check, food, attack strength, cooldowns, PlayerTickEvent.Post. */
    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        if (!level().isClientSide) {
            if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) {
                closeContainer();
            }
            foodData.tick(this);
        }
        attackStrengthTicker++;
        Item mainHand = getMainHandItem().getItem();
        if (mainHand != lastMainHandItem) {
            resetAttackStrengthTicker();
            lastMainHandItem = mainHand;
        }
        cooldowns.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    /** Ticks every carried stack (Item.inventoryTick), then the living step. */
    @Override
    public void aiStep() {
        List<List<ItemStack>> lists = List.of(inventory.items, inventory.armor, inventory.offhand);
        for (List<ItemStack> list : lists) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).inventoryTick(level(), this, i, list == inventory.items && i == inventory.selected);
            }
        }
        super.aiStep();
    }

    /** Only a server player opens menus. */
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        return OptionalInt.empty();
    }

    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    // ---- combat ----

    public float getCurrentItemAttackStrengthDelay() {
        return (float) (1.0D / getAttributeValue(Attributes.ATTACK_SPEED) * 20.0D);
    }

    public float getAttackStrengthScale(float partialTick) {
        return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + partialTick) / getCurrentItemAttackStrengthDelay()));
    }

    public void resetAttackStrengthTicker() {
        attackStrengthTicker = 0;
    }

    /** AttackEntityEvent (cancel = no attack), then a player-attack hit scaled by the attack strength; the strength resets last. */
    public void attack(Entity target) {
        // The game also adds critical hits, sweeps, knockback, enchantment damage and sprint
        // effects; only the base damage scaled by attack strength is dealt here.
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled()) {
            return;
        }
        detectEquipmentUpdates();
        float scale = getAttackStrengthScale(0.5F);
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * (0.2F + scale * scale * 0.8F);
        if (damage > 0.0F) {
            target.hurt(damageSources().playerAttack(this), damage);
        }
        resetAttackStrengthTicker();
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // The game also lets the drowning, fall, fire and freeze game rules make a player immune;
        // those rules are not checked here.
        return super.isInvulnerableTo(source)
                || getAbilities().invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    // ---- equipment, through the inventory ----

    @Override
    public Iterable<ItemStack> getArmorSlots() {
        return getInventory().armor;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        Inventory inv = getInventory();
        return switch (slot.getType()) {
            case HAND -> slot == EquipmentSlot.MAINHAND ? inv.getSelected() : inv.offhand.get(0);
            case HUMANOID_ARMOR -> inv.armor.get(slot.getIndex());
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        Inventory inv = getInventory();
        switch (slot.getType()) {
            case HAND -> {
                if (slot == EquipmentSlot.MAINHAND) {
                    inv.items.set(inv.selected, stack);
                } else {
                    inv.offhand.set(0, stack);
                }
            }
            case HUMANOID_ARMOR -> inv.armor.set(slot.getIndex(), stack);
            default -> {
                return;
            }
        }
        detectEquipmentUpdates();
    }

    // ---- drops ----

    @Override
    protected void dropEquipment() {
        getInventory().dropAll();
    }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        return drop(stack, false, includeThrowerName);
    }

    /** Throws the stack forward (or around, on death); gathered into the death drops while dying. */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.isEmpty() || level().isClientSide) {
            return null;
        }
        // The game adds a random spread to a forward throw, throws around at a random angle and
        // speed, and records the player as thrower when includeThrowerName is set; this stub
        // ignores includeThrowerName.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3D, getZ(), stack);
        item.setPickUpDelay(40);
        item.setDeltaMovement(dropAround
                ? new Vec3(random.nextFloat() * 0.5D - 0.25D, 0.2D, random.nextFloat() * 0.5D - 0.25D)
                : getLookAngle().scale(0.3D));
        if (capturedDrops != null) {
            capturedDrops.add(item);
        } else {
            level().addFreshEntity(item);
        }
        return item;
    }

    // ---- food ----

    public boolean canEat(boolean canAlwaysEat) {
        return getAbilities().invulnerable || canAlwaysEat || foodData.needsFood();
    }

    @Override
    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        foodData.eat(food);
        return super.eat(level, stack, food);
    }

    // ---- experience ----

    public void giveExperienceLevels(int levels) {
        experienceLevel += levels;
        if (experienceLevel < 0) {
            experienceLevel = 0;
            experienceProgress = 0.0F;
            totalExperience = 0;
        }
    }

    @Override
    protected int getBaseExperienceReward() {
        // The game gives no experience while the keepInventory rule is on; that rule is not
        // checked here.
        return isSpectator() ? 0 : Math.min(experienceLevel * 7, 100);
    }
}
