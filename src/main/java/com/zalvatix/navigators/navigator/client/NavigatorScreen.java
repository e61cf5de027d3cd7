/*
 * Lets the player type integer X/Y/Z target coordinates for the navigator at a given position.
 * init builds three filtered fields, prefilled from the existing target, else the player's block
 * position, else the origin. The button runs trySendTarget, which parses all three fields before
 * sending anything. A parse failure keeps the screen open and stores an error that render draws
 * below the button.
 */
package com.zalvatix.navigators.navigator.client;

import com.zalvatix.navigators.network.ServerboundSetNavigatorTargetPacket;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side navigator GUI: three numeric X/Y/Z fields plus a Calculate
 * button. On commit, fires a {@link ServerboundSetNavigatorTargetPacket} and closes the screen.
 */
public class NavigatorScreen extends Screen {

    /**
     * Carried unchanged into the packet so the server knows which navigator block to update.
     */
    private final BlockPos navigatorPos;
    @Nullable private final BlockPos initialTarget;

    private EditBox xBox, yBox, zBox;
    /**
     * Null until a parse fails; nothing here clears it, so it stays drawn for the rest of this
     * screen's life.
     */
    private Component errorMessage;

    public NavigatorScreen(BlockPos navigatorPos, @Nullable BlockPos initialTarget) {
        super(Component.translatable("cbcnavigators.navigator.screen.title"));
        this.navigatorPos = navigatorPos;
        this.initialTarget = initialTarget;
    }

    @Override
    protected void init() {
        int cx = width / 2;
        int cy = height / 2;
        // The fields span cx-110..cx-40, cx-35..cx+35 and cx+40..cx+110, leaving 5-pixel gaps and
        // centring the 220-pixel row.
        int fieldW = 70;

        xBox = new EditBox(font, cx - 110, cy - 10, fieldW, 20, Component.literal("X"));
        yBox = new EditBox(font, cx - 35, cy - 10, fieldW, 20, Component.literal("Y"));
        zBox = new EditBox(font, cx + 40, cy - 10, fieldW, 20, Component.literal("Z"));

        // Prefill with the existing target, else the player's position.
        BlockPos prefill = initialTarget != null ? initialTarget
                : (minecraft != null && minecraft.player != null ? minecraft.player.blockPosition() : BlockPos.ZERO);

        for (EditBox box : List.of(xBox, yBox, zBox)) {
            // Eight characters caps a typed value at 99999999, well inside int range, so parseInt
            // can't overflow.
            box.setMaxLength(8);
            // Only an optional leading minus followed by digits passes; an empty box or a lone "-"
            // is accepted so a negative number can be typed, but it later fails parseInt.
            box.setFilter(s -> s.isEmpty() || s.equals("-") || s.matches("-?\\d*"));
            addRenderableWidget(box);
        }
        xBox.setValue(String.valueOf(prefill.getX()));
        yBox.setValue(String.valueOf(prefill.getY()));
        zBox.setValue(String.valueOf(prefill.getZ()));

        addRenderableWidget(Button.builder(Component.translatable("cbcnavigators.navigator.screen.calculate"), btn -> trySendTarget())
                .bounds(cx - 60, cy + 25, 120, 20)
                .build());

        setInitialFocus(xBox);
    }

    private void trySendTarget() {
        try {
            // Any field that is empty or just "-" throws here, so no packet is sent unless all
            // three parse.
            int x = Integer.parseInt(xBox.getValue().trim());
            int y = Integer.parseInt(yBox.getValue().trim());
            int z = Integer.parseInt(zBox.getValue().trim());
            PacketDistributor.sendToServer(new ServerboundSetNavigatorTargetPacket(navigatorPos, x, y, z));
            // The screen closes only after the packet has been sent.
            onClose();
        } catch (NumberFormatException e) {
            // The screen stays open, so the player can correct the fields and press the button
            // again.
            errorMessage = Component.translatable("cbcnavigators.navigator.screen.invalid_number");
        }
    }

    @Override
    public void render(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background, then widgets. The title and error are drawn last so
        // they sit on top.
        super.render(gfx, mouseX, mouseY, partialTick);
        gfx.drawCenteredString(font, title, width / 2, height / 2 - 40, 0xFFFFFF);
        if (errorMessage != null) {
            gfx.drawCenteredString(font, errorMessage, width / 2, height / 2 + 50, 0xFF5555);
        }
    }

    @Override
    public boolean isPauseScreen() { return false; }

    /** Static helper for clients to open with explicit params. */
    public static void open(BlockPos navigatorPos, @Nullable BlockPos initialTarget) {
        Minecraft.getInstance().setScreen(new NavigatorScreen(navigatorPos, initialTarget));
    }
}
