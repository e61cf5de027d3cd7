// Stand-in for Minecraft's AttachFace: which surface a lever or button hangs on.
package net.minecraft.world.level.block.state.properties;

public enum AttachFace {
    FLOOR, WALL, CEILING
}
