// Stand-in for Minecraft's client: the client player and level, the open screen, and (as the integrated
// server's connection) the logged-in player's server copy.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    /** The GUI size of an 854x480 window at GUI scale 2. */
    public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    @Nullable public Player player;
    @Nullable public Level level;
    @Nullable public Screen screen;
    @Nullable public ServerPlayer serverPlayer;

    public static Minecraft getInstance() { return INSTANCE; }

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }
}
