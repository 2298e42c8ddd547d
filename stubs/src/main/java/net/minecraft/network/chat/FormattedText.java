// Stand-in for Minecraft 1.21.1 (net.minecraft.network.chat.FormattedText): a plain working replacement; the real game supplies this class.
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {
    <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style);

    static FormattedText of(String text) {
        return new FormattedText() {
            @Override public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style) { return consumer.accept(style, text); }
        };
    }

    default String getString() {
        StringBuilder b = new StringBuilder();
        visit((style, text) -> { b.append(text); return Optional.empty(); }, Style.EMPTY);
        return b.toString();
    }

    interface StyledContentConsumer<T> { Optional<T> accept(Style style, String content); }
}
