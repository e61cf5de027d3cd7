// Stand-in for Minecraft's Component: text that resolves through the loaded language.
package net.minecraft.network.chat;

public interface Component {
    /** The text as the player reads it. */
    String getString();

    MutableComponent copy();

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, null, args); }

    static MutableComponent literal(String text) { return new MutableComponent(null, text, new Object[0]); }

    static MutableComponent empty() { return literal(""); }
}
