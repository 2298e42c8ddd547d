// Stand-in for Minecraft 1.21.1 (net.minecraft.network.chat.contents.TranslatableContents): a plain working replacement; the real game supplies this class.
package net.minecraft.network.chat.contents;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/** A translation key resolved through Language, with %s / %1$s / %% argument substitution. */
public record TranslatableContents(String key, @Nullable String fallback, Object[] args) implements ComponentContents {
    private static final Pattern FORMAT_PATTERN = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    @Override public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        String format = Language.getInstance().getOrDefault(key, fallback != null ? fallback : key);
        Matcher m = FORMAT_PATTERN.matcher(format);
        int next = 0, pos = 0;
        StringBuilder pending = new StringBuilder();
        // Plain text and arguments that are not FormattedText are joined into one string, and
        // empty runs still reach the consumer, whereas the game passes each literal piece and each
        // argument to the consumer separately and skips empty pieces.
        while (m.find(pos)) {
            pending.append(format, pos, m.start());
            String type = m.group(2);
            int index = "s".equals(type) ? (m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++) : -1;
            if ("%".equals(type)) {
                pending.append('%');
            } else if (index < 0 || index >= args.length) {
                // a broken pattern shows the raw format, as the real game does
                return consumer.accept(style, format);
            } else if (args[index] instanceof FormattedText text) {
                Optional<T> r = consumer.accept(style, pending.toString());
                if (r.isPresent()) return r;
                pending.setLength(0);
                r = text.visit(consumer, style);
                if (r.isPresent()) return r;
            } else {
                pending.append(args[index]);
            }
            pos = m.end();
        }
        pending.append(format, pos, format.length());
        return consumer.accept(style, pending.toString());
    }
}
