// Stand-in for Minecraft's CreativeModeTab; tabs are known here only by their keys (CreativeModeTabs).
package net.minecraft.world.item;

public final class CreativeModeTab {
    private CreativeModeTab() {}
}
