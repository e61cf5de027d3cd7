// Stand-in for Ponder's PonderPalette: caption colours.
package net.createmod.ponder.api;

public enum PonderPalette {
    WHITE(0xEEEEEE), GREEN(0x8CBA51), RED(0xFF5D6C), BLUE(0x5F6CAF);

    private final int color;

    PonderPalette(int color) { this.color = color; }

    public int getColor() { return color; }
}
