// Stand-in for Minecraft 1.21.1 (not the game's code): a dropped item stack that falls, slides and despawns after 5 minutes (no player pick-up here).
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000;
    private static final int INFINITE_PICKUP_DELAY = 32767;
    private static final int INFINITE_LIFETIME = -32768;
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> entityType, Level level) {
        super(entityType, level);
    }

    /** Placed at the point with a small random hop. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        this.setPos(x, y, z);
        this.setItem(stack);
        this.setDeltaMovement(this.random.nextDouble() * 0.2D - 0.1D, 0.2D, this.random.nextDouble() * 0.2D - 0.1D);
    }

    public ItemStack getItem() {
        return this.item;
    }

    public void setItem(ItemStack stack) {
        this.item = stack;
    }

    public void setPickUpDelay(int pickupDelay) {
        this.pickupDelay = pickupDelay;
    }

    public void setDefaultPickUpDelay() {
        this.pickupDelay = 10;
    }

    public void setUnlimitedLifetime() {
        this.age = INFINITE_LIFETIME;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (!this.item.isEmpty()) tag.put("Item", this.item.save(this.level().registryAccess()));
        tag.putInt("PickupDelay", this.pickupDelay);
        tag.putInt("Age", this.age);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        this.setItem(ItemStack.parseOptional(this.level().registryAccess(), tag.getCompound("Item")));
        this.pickupDelay = tag.getInt("PickupDelay");
        this.age = tag.getInt("Age");
    }

    @Override
    public void tick() {
        super.tick();
        if (this.item.isEmpty()) {
            this.discard();
            return;
        }
        if (this.pickupDelay > 0 && this.pickupDelay != INFINITE_PICKUP_DELAY) this.pickupDelay--;
        Vec3 motion = this.getDeltaMovement();
        // Gravity applies even in water or lava, where the game makes items float or rise instead.
        if (!this.isNoGravity()) motion = motion.add(0.0D, -0.04D, 0.0D);
        this.setDeltaMovement(motion);
        this.move(MoverType.SELF, motion);
        // Ground friction is always 0.6 here, so ice under the item changes nothing; the game
        // reads the friction of the block below.
        double friction = this.onGround() ? 0.6D * 0.98D : 0.98D;
        Vec3 after = this.getDeltaMovement().multiply(friction, 0.98D, friction);
        this.setDeltaMovement(this.onGround() && after.y < 0.0D ? after.multiply(1.0D, -0.5D, 1.0D) : after);
        if (this.age != INFINITE_LIFETIME && ++this.age >= LIFETIME && !this.level().isClientSide) this.discard();
    }
}
