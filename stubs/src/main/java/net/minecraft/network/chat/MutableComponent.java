// Stand-in for Minecraft's MutableComponent: a translatable or literal text with a colour.
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    @Nullable private final String key;
    @Nullable private final String text;
    private final Object[] args;
    @Nullable private ChatFormatting style;

    MutableComponent(@Nullable String key, @Nullable String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        // Replaces any earlier format here; the game's withStyle adds the format to the existing
        // style instead.
        this.style = format;
        return this;
    }

    @Nullable
    public ChatFormatting getStyle() { return style; }

    @Override
    public String getString() {
        return key == null ? text : Language.getInstance().format(key, args);
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(key, text, args.clone());
        copy.style = style;
        return copy;
    }

    @Override
    public String toString() { return getString(); }
}
