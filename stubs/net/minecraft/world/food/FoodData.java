// Stand-in for Minecraft 1.21.1 (not the game's code): a player's hunger, saturation and slow regeneration.
package net.minecraft.world.food;

import net.minecraft.world.entity.player.Player;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;
    private int tickTimer;

    public void eat(FoodProperties food) {
        foodLevel = Math.max(0, Math.min(20, foodLevel + food.nutrition()));
        saturationLevel = Math.max(0.0F, Math.min(foodLevel, saturationLevel + food.saturation()));
    }

    // Exhaustion eats saturation, then food; a well-fed hurt player heals 1 every 80 ticks.
    public void tick(Player player) {
        while (exhaustionLevel >= 4.0F) {
            exhaustionLevel -= 4.0F;
            if (saturationLevel > 0.0F) {
                saturationLevel = Math.max(0.0F, saturationLevel - 1.0F);
            } else {
                foodLevel = Math.max(0, foodLevel - 1);
            }
        }
        // Unlike the game, there is no faster healing while saturated and no starvation damage at
        // zero food.
        if (foodLevel >= 18 && player.getHealth() < player.getMaxHealth()) {
            if (++tickTimer >= 80) {
                player.heal(1.0F);
                addExhaustion(6.0F);
                tickTimer = 0;
            }
        } else {
            tickTimer = 0;
        }
    }

    public void addExhaustion(float exhaustion) {
        exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0F);
    }

    public boolean needsFood() {
        return foodLevel < 20;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void setSaturation(float saturation) {
        this.saturationLevel = saturation;
    }
}
