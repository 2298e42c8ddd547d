// Stand-in for Minecraft 1.21.1 (net.minecraft.network.chat.FormattedText): a plain working replacement; the real game supplies this class.
package net.minecraft.network.chat;

import java.util.List;
import java.util.Optional;

public interface FormattedText {
    Optional<Unit> STOP_ITERATION = Optional.of(Unit.INSTANCE);

    FormattedText EMPTY = new FormattedText() {
        @Override public <T> Optional<T> visit(ContentConsumer<T> consumer) { return Optional.empty(); }
        @Override public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style) { return Optional.empty(); }
    };

    <T> Optional<T> visit(ContentConsumer<T> consumer);

    <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style);

    static FormattedText of(String text) {
        return new FormattedText() {
            @Override public <T> Optional<T> visit(ContentConsumer<T> consumer) { return consumer.accept(text); }
            @Override public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style) { return consumer.accept(style, text); }
        };
    }

    static FormattedText of(String text, Style ownStyle) {
        return new FormattedText() {
            @Override public <T> Optional<T> visit(ContentConsumer<T> consumer) { return consumer.accept(text); }
            @Override public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style) { return consumer.accept(ownStyle.applyTo(style), text); }
        };
    }

    static FormattedText composite(FormattedText... parts) { return composite(List.of(parts)); }

    static FormattedText composite(List<? extends FormattedText> parts) {
        return new FormattedText() {
            @Override public <T> Optional<T> visit(ContentConsumer<T> consumer) {
                for (FormattedText p : parts) { Optional<T> r = p.visit(consumer); if (r.isPresent()) return r; }
                return Optional.empty();
            }
            @Override public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style) {
                for (FormattedText p : parts) { Optional<T> r = p.visit(consumer, style); if (r.isPresent()) return r; }
                return Optional.empty();
            }
        };
    }

    default String getString() {
        StringBuilder b = new StringBuilder();
        visit(s -> { b.append(s); return Optional.empty(); });
        return b.toString();
    }

    interface ContentConsumer<T> { Optional<T> accept(String content); }

    interface StyledContentConsumer<T> { Optional<T> accept(Style style, String content); }

    enum Unit { INSTANCE }
}
