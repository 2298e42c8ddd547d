// Stand-in for Minecraft 1.21.1 (net.minecraft.commands.arguments.blocks.BlockStateArgument): a plain working replacement; the real game supplies this class.
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;
import com.mojang.brigadier.exceptions.Dynamic3CommandExceptionType;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** A block id (namespace optional) with optional [property=value,...], resolved through BuiltInRegistries.BLOCK. */
public class BlockStateArgument implements ArgumentType<BlockInput> {
    private static final Collection<String> EXAMPLES = Arrays.asList("stone", "minecraft:stone", "oak_stairs[facing=north]");
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_BLOCK = new DynamicCommandExceptionType(id -> new LiteralMessage("Unknown block type '" + id + "'"));
    public static final Dynamic2CommandExceptionType ERROR_UNKNOWN_PROPERTY = new Dynamic2CommandExceptionType((block, p) -> new LiteralMessage("Block " + block + " does not have property '" + p + "'"));
    public static final Dynamic2CommandExceptionType ERROR_DUPLICATE_PROPERTY = new Dynamic2CommandExceptionType((block, p) -> new LiteralMessage("Property '" + p + "' can only be set once for block " + block));
    public static final Dynamic3CommandExceptionType ERROR_INVALID_VALUE = new Dynamic3CommandExceptionType((block, p, v) -> new LiteralMessage("Block " + block + " does not accept '" + v + "' for " + p + " property"));
    public static final Dynamic2CommandExceptionType ERROR_EXPECTED_VALUE = new Dynamic2CommandExceptionType((block, p) -> new LiteralMessage("Expected value for property '" + p + "' on block " + block));
    public static final DynamicCommandExceptionType ERROR_EXPECTED_END = new DynamicCommandExceptionType(x -> new LiteralMessage("Expected closing ] for block state properties"));

    public BlockStateArgument(CommandBuildContext context) {}

    public static BlockStateArgument block(CommandBuildContext context) { return new BlockStateArgument(context); }

    public static BlockInput getBlock(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, BlockInput.class);
    }

    @Override
    public BlockInput parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        ResourceLocation id = ResourceLocation.read(reader);
        if (!BuiltInRegistries.BLOCK.containsKey(id)) {
            reader.setCursor(start);
            throw ERROR_UNKNOWN_BLOCK.createWithContext(reader, id.toString());
        }
        Block block = BuiltInRegistries.BLOCK.get(id);
        BlockState state = block.defaultBlockState();
        Set<Property<?>> set = new LinkedHashSet<>();
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            reader.skipWhitespace();
            while (reader.canRead() && reader.peek() != ']') {
                reader.skipWhitespace();
                int propStart = reader.getCursor();
                String name = reader.readString();
                Property<?> property = block.getStateDefinition().getProperty(name);
                if (property == null) {
                    reader.setCursor(propStart);
                    throw ERROR_UNKNOWN_PROPERTY.createWithContext(reader, id.toString(), name);
                }
                if (!set.add(property)) {
                    reader.setCursor(propStart);
                    throw ERROR_DUPLICATE_PROPERTY.createWithContext(reader, id.toString(), name);
                }
                reader.skipWhitespace();
                if (!reader.canRead() || reader.peek() != '=') throw ERROR_EXPECTED_VALUE.createWithContext(reader, id.toString(), name);
                reader.skip();
                reader.skipWhitespace();
                int valueStart = reader.getCursor();
                String value = reader.readString();
                state = withValue(state, property, value, reader, valueStart, id.toString());
                reader.skipWhitespace();
                if (reader.canRead() && reader.peek() == ',') { reader.skip(); continue; }
                if (reader.canRead() && reader.peek() == ']') break;
                throw ERROR_EXPECTED_END.createWithContext(reader, null);
            }
            if (!reader.canRead()) throw ERROR_EXPECTED_END.createWithContext(reader, null);
            reader.skip();
        }
        return new BlockInput(state, set, null);
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value,
                                                                   StringReader reader, int valueStart, String blockId) throws CommandSyntaxException {
        Optional<T> v = property.getValue(value);
        if (v.isEmpty()) {
            reader.setCursor(valueStart);
            throw ERROR_INVALID_VALUE.createWithContext(reader, blockId, property.getName(), value);
        }
        return state.setValue(property, v.get());
    }

    @Override public Collection<String> getExamples() { return EXAMPLES; }
}
