// Stand-in for Minecraft 1.21.1 (net.minecraft.resources.ResourceLocation): a plain working replacement; the real game supplies this class.
package net.minecraft.resources;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.ResourceLocationException;

public final class ResourceLocation {
    /**
     * The message here is the literal text Invalid ID, whereas the game builds it from the
     * translation key argument.id.invalid.
     */
    private static final SimpleCommandExceptionType ERROR_INVALID = new SimpleCommandExceptionType(new LiteralMessage("Invalid ID"));
    /**
     * The + makes an empty namespace fail, so fromNamespaceAndPath with an empty namespace throws
     * in this stub, whereas the game's namespace check accepts an empty string.
     */
    private static final Pattern VALID_NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
    private static final Pattern VALID_PATH = Pattern.compile("[a-z0-9_./-]*");

    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        if (!VALID_NAMESPACE.matcher(namespace).matches()) throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        if (!VALID_PATH.matcher(path).matches()) throw new ResourceLocationException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) { return fromNamespaceAndPath("minecraft", path); }

    /** "ns:path", or "path" / ":path" in the minecraft namespace. */
    public static ResourceLocation parse(String id) {
        int i = id.indexOf(':');
        return i > 0 ? fromNamespaceAndPath(id.substring(0, i), id.substring(i + 1)) : withDefaultNamespace(id.substring(i + 1));
    }

    @Nullable
    public static ResourceLocation tryParse(@Nullable String id) {
        try {
            return id == null ? null : parse(id);
        } catch (ResourceLocationException e) {
            return null;
        }
    }

    public static ResourceLocation read(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && isAllowedInResourceLocation(reader.peek())) reader.skip();
        try {
            return parse(reader.getString().substring(start, reader.getCursor()));
        } catch (ResourceLocationException e) {
            reader.setCursor(start);
            throw ERROR_INVALID.createWithContext(reader);
        }
    }

    public static boolean isAllowedInResourceLocation(char c) {
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c == '_' || c == ':' || c == '/' || c == '.' || c == '-';
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
}
