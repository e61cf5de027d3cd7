// Stand-in for Minecraft's SoundType: the sound sets blocks are given.
package net.minecraft.world.level.block;

public enum SoundType {
    STONE, COPPER
}
