// Stand-in for Minecraft's BlockStateParser: parses namespace:path[key=value,...] against a block lookup.
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockStateParser {
    public static BlockResult parseForBlock(HolderLookup<Block> blocks, StringReader reader, boolean allowNbt) throws CommandSyntaxException {
        String idText = readUntil(reader, "[{ ");
        ResourceLocation id = ResourceLocation.tryParse(idText);
        Optional<Block> block = id == null ? Optional.empty() : blocks.getOptional(id);
        if (block.isEmpty()) throw error(reader, "Unknown block type '" + idText + "'");
        BlockState state = block.get().defaultBlockState();
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            while (reader.canRead() && reader.peek() != ']') {
                // No whitespace is skipped here, unlike Minecraft's parser, so a space before a
                // key or value becomes part of it and fails the lookup.
                String key = readUntil(reader, "=");
                Property<?> property = block.get().getProperty(key);
                if (property == null) throw error(reader, "Block " + id + " does not have property '" + key + "'");
                if (!reader.canRead()) throw error(reader, "Expected value for property '" + key + "'");
                reader.skip();
                // A repeated key overrides the earlier value, where Minecraft reports a duplicate
                // property.
                state = withValue(reader, state, property, readUntil(reader, ",]"));
                if (reader.canRead() && reader.peek() == ',') reader.skip();
            }
            if (!reader.canRead()) throw error(reader, "Expected end of properties");
            reader.skip();
        }
        // Minecraft reads the braces as block entity data when allowNbt is set; this stub rejects
        // them either way.
        if (reader.canRead() && reader.peek() == '{') throw error(reader, allowNbt ? "Block entity data is not supported" : "NBT is not allowed here");
        return new BlockResult(state);
    }

    private static <T extends Comparable<T>> BlockState withValue(StringReader reader, BlockState state, Property<T> property,
                                                                  String text) throws CommandSyntaxException {
        Optional<T> value = property.getValue(text);
        if (value.isEmpty()) throw error(reader, "Block property '" + property.getName() + "' cannot take value '" + text + "'");
        return state.setValue(property, value.get());
    }

    private static String readUntil(StringReader reader, String stops) {
        StringBuilder out = new StringBuilder();
        while (reader.canRead() && stops.indexOf(reader.peek()) < 0) out.append(reader.read());
        return out.toString();
    }

    private static CommandSyntaxException error(StringReader reader, String message) {
        return new CommandSyntaxException(message, reader.getString(), reader.getCursor());
    }

    public record BlockResult(BlockState blockState) {
    }

    private BlockStateParser() {}
}
