// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Optional;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** A block id (namespace optional) with optional [property=value,...], resolved through BuiltInRegistries.BLOCK. */
public class BlockStateArgument implements ArgumentType<BlockInput> {
    private static final DynamicCommandExceptionType ERROR_UNKNOWN_BLOCK = new DynamicCommandExceptionType(id -> new LiteralMessage("Unknown block type '" + id + "'"));
    private static final DynamicCommandExceptionType ERROR_UNKNOWN_PROPERTY = new DynamicCommandExceptionType(property -> new LiteralMessage("Block does not have property '" + property + "'"));
    private static final Dynamic2CommandExceptionType ERROR_INVALID_VALUE = new Dynamic2CommandExceptionType(
            (property, value) -> new LiteralMessage("Block does not accept '" + value + "' for " + property + " property"));
    private static final SimpleCommandExceptionType ERROR_EXPECTED_END = new SimpleCommandExceptionType(new LiteralMessage("Expected closing ] for block state properties"));

    /**
     * The build context is ignored here; the game's class looks blocks up through it, while this
     * stub always reads BuiltInRegistries.BLOCK.
     */
    public BlockStateArgument(CommandBuildContext context) {}

    public static BlockStateArgument block(CommandBuildContext context) { return new BlockStateArgument(context); }

    public static BlockInput getBlock(CommandContext<CommandSourceStack> context, String name) { return context.getArgument(name, BlockInput.class); }

    @Override
    public BlockInput parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        ResourceLocation id = ResourceLocation.read(reader);
        if (!BuiltInRegistries.BLOCK.containsKey(id)) {
            reader.setCursor(start);
            throw ERROR_UNKNOWN_BLOCK.createWithContext(reader, id);
        }
        Block block = BuiltInRegistries.BLOCK.get(id);
        BlockState state = block.defaultBlockState();
        // Only a [..] property list may follow the id; a {..} block-entity tag, which the game's
        // parser accepts here, is left unread.
        if (!reader.canRead() || reader.peek() != '[') return new BlockInput(state);
        int end = reader.getString().indexOf(']', reader.getCursor());
        if (end < 0) throw ERROR_EXPECTED_END.createWithContext(reader);
        // Errors in the [name=value,...] list point at its opening bracket.
        for (String pair : reader.getString().substring(reader.getCursor() + 1, end).split(",")) {
            if (pair.isBlank()) continue;
            String[] nameAndValue = pair.split("=", 2);
            Property<?> property = block.getStateDefinition().getProperty(nameAndValue[0].trim());
            if (property == null) throw ERROR_UNKNOWN_PROPERTY.createWithContext(reader, nameAndValue[0].trim());
            // A property named twice simply takes its last value here, where the game's parser
            // rejects the repeat as a duplicate.
            state = withValue(state, property, nameAndValue.length < 2 ? "" : nameAndValue[1].trim(), reader);
        }
        reader.setCursor(end + 1);
        return new BlockInput(state);
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value, StringReader reader)
            throws CommandSyntaxException {
        Optional<T> parsed = property.getValue(value);
        if (parsed.isEmpty()) throw ERROR_INVALID_VALUE.createWithContext(reader, property.getName(), value);
        return state.setValue(property, parsed.get());
    }
}
