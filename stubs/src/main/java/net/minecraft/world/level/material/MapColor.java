// Stand-in for Minecraft's MapColor: the map colours blocks are given.
package net.minecraft.world.level.material;

public enum MapColor {
    NONE, METAL, COLOR_YELLOW, COLOR_CYAN
}
