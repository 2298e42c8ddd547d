// Stand-in for Minecraft 1.21.1 (net.minecraft.world.InteractionResultHolder): a plain working replacement; the real game supplies this class.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
        this.object = object;
    }

    public InteractionResult getResult() { return result; }
    public T getObject() { return object; }

    /**
     * Only pass and sidedSuccess exist here; the game also has success, consume and fail.
     */
    public static <T> InteractionResultHolder<T> pass(T t) { return new InteractionResultHolder<>(InteractionResult.PASS, t); }
    public static <T> InteractionResultHolder<T> sidedSuccess(T t, boolean isClientSide) {
        return new InteractionResultHolder<>(InteractionResult.sidedSuccess(isClientSide), t);
    }
}
