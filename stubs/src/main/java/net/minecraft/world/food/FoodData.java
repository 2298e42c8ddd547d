// Stand-in for Minecraft 1.21.1 (net.minecraft.world.food.FoodData): a plain working replacement; the real game supplies this class.
package net.minecraft.world.food;

/** A player's hunger: food level 0..20. */
public class FoodData {
    private int foodLevel = 20;

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int level) { this.foodLevel = Math.max(0, Math.min(20, level)); }
}
