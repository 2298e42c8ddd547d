// Stand-in for Minecraft 1.21.1 (net.minecraft.world.food.FoodData): a plain working replacement; the real game supplies this class.
package net.minecraft.world.food;

/** A player's hunger: food level 0..20 and saturation. */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int level) { this.foodLevel = Math.max(0, Math.min(20, level)); }
    public float getSaturationLevel() { return saturationLevel; }
    public void setSaturation(float s) { this.saturationLevel = Math.max(0, Math.min(foodLevel, s)); }
    public boolean needsFood() { return foodLevel < 20; }
    public void eat(int food, float saturationModifier) {
        setFoodLevel(foodLevel + food);
        setSaturation(saturationLevel + food * saturationModifier * 2.0F);
    }
}
