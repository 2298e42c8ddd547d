// Stand-in for Minecraft 1.21.1 (net.minecraft.network.chat.ComponentContents): a plain working replacement; the real game supplies this class.
package net.minecraft.network.chat;

import java.util.Optional;

public interface ComponentContents {
    <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style);
}
