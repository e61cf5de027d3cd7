// Stand-in for Minecraft's Screen: a titled GUI of widgets, sized and initialised when opened.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private static boolean shiftDown;

    protected final Component title;
    @Nullable protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    @Nullable private AbstractWidget focused;

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<AbstractWidget> children() { return widgets; }

    protected void setInitialFocus(AbstractWidget widget) { this.focused = widget; }

    @Nullable
    public AbstractWidget getFocused() { return focused; }

    /** Draws the background, then the widgets. */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (AbstractWidget widget : widgets) widget.render(graphics, font);
    }

    /** The game blurs and darkens the world behind the screen; the stand-in counts the blur on the frame. */
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blurBackground();
    }

    public boolean isPauseScreen() { return true; }

    public void onClose() {
        if (minecraft != null) minecraft.setScreen(null);
    }

    public static boolean hasShiftDown() { return shiftDown; }

    /** The host's keyboard: whether a Shift key is held. */
    public static void setShiftDown(boolean down) { shiftDown = down; }
}
