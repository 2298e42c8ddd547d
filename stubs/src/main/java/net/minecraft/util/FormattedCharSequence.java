// Stand-in for Minecraft 1.21.1 (net.minecraft.util.FormattedCharSequence): a plain working replacement; the real game supplies this class.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);
}
