// Stand-in for Minecraft's GuiGraphics: records each text drawn (resolved string, position, colour)
// and counts background blurs instead of rendering them.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final List<DrawnText> drawn = new ArrayList<>();
    private int blurs;

    public void blurBackground() { blurs++; }

    public int getBlurs() { return blurs; }

    public void drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        drawn.add(new DrawnText(text.getString(), x, y, color));
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        String string = text.getString();
        drawn.add(new DrawnText(string, centerX - font.width(string) / 2, y, color));
    }

    public List<DrawnText> getDrawn() { return drawn; }

    public record DrawnText(String text, int x, int y, int color) {
    }
}
