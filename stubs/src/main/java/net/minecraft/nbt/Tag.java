// Stand-in for Minecraft's NBT tag: a value that can be nested in a compound tag.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
