// Stand-in for Ponder's PonderPalette: caption colours.
package net.createmod.ponder.api;

public enum PonderPalette {
    WHITE, GREEN
}
