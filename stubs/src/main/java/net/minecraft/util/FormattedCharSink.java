// Stand-in for Minecraft 1.21.1 (net.minecraft.util.FormattedCharSink): a plain working replacement; the real game supplies this class.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    boolean accept(int position, Style style, int codePoint);
}
