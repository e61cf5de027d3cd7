/*
 * Client screen where the player types an integer target coordinate for the navigator at a fixed
 * position, sends it to the server, and then watches the results. init builds three filtered
 * number boxes, prefilled from the last target or the player's position, plus a calculate button
 * and a done button. The calculate button parses all three boxes and sends one target packet, or
 * sets an error line when parsing fails. render re-reads the navigator block entity from the
 * client level every frame, so mount status and the latest recommendation update whenever the
 * client copy changes, without reopening the screen.
 */
package com.zalvatix.navigators.navigator.kinetic;

import com.zalvatix.navigators.navigator.AbstractNavigatorBlockEntity;
import com.zalvatix.navigators.network.ServerboundSetNavigatorTargetPacket;
import com.zalvatix.navigators.util.ZalvaTixLocalization;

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
 * Client GUI for the Kinetic Navigator: inputs only the target block
 * coordinate. The navigator does the rest of the math.
 */
public class KineticNavigatorScreen extends Screen {

    private final BlockPos navigatorPos;

    /**
     * May be null; init then prefills from the player's block position, or from the origin when
     * there is no player.
     */
    @Nullable private final BlockPos initialTarget;

    private EditBox xBox;
    private EditBox yBox;
    private EditBox zBox;
    /**
     * Null means no error line is drawn; trySendTarget sets it when parsing fails and clears it
     * after a successful send.
     */
    private Component errorMessage;

    public KineticNavigatorScreen(BlockPos navigatorPos, @Nullable BlockPos initialTarget) {
        super(Component.translatable("cbcnavigators.kinetic_navigator.screen.title"));
        this.navigatorPos = navigatorPos;
        this.initialTarget = initialTarget;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int top = this.height / 2 - 90;
        int fieldWidth = 70;

        xBox = new EditBox(this.font, centerX - 110, top, fieldWidth, 20, Component.literal("X"));
        yBox = new EditBox(this.font, centerX - 35, top, fieldWidth, 20, Component.literal("Y"));
        zBox = new EditBox(this.font, centerX + 40, top, fieldWidth, 20, Component.literal("Z"));

        // Example: with initialTarget (10, 64, -3), the boxes show "10", "64" and "-3"; with no
        // target and a player standing at (5, 70, 8), they show that position instead.
        BlockPos prefill = initialTarget != null
                ? initialTarget
                : (minecraft != null && minecraft.player != null
                        ? minecraft.player.blockPosition()
                        : BlockPos.ZERO);
        for (EditBox box : List.of(xBox, yBox, zBox)) {
            box.setMaxLength(8);
            // The filter also accepts "" and a lone "-" so typing can start a negative number;
            // such values still reach trySendTarget and fail there. A length of 8 holds values
            // such as "-9999999", which fit in an int.
            box.setFilter(s -> s.isEmpty() || s.equals("-") || s.matches("-?\\d*"));
            this.addRenderableWidget(box);
        }
        xBox.setValue(String.valueOf(prefill.getX()));
        yBox.setValue(String.valueOf(prefill.getY()));
        zBox.setValue(String.valueOf(prefill.getZ()));

        this.addRenderableWidget(Button.builder(
                Component.translatable("cbcnavigators.navigator.screen.calculate"),
                btn -> trySendTarget()
        ).bounds(centerX - 60, top + 30, 120, 20).build());

        this.addRenderableWidget(Button.builder(
                Component.translatable("gui.done"),
                btn -> onClose()
        ).bounds(centerX - 60, this.height / 2 + 110, 120, 20).build());

        // Typing goes straight into the X box when the screen opens.
        this.setInitialFocus(xBox);
    }

    /**
     * All three boxes are parsed before anything is sent, so one bad box, such as an empty Z,
     * sends no packet and only shows the error line. The packet carries navigatorPos so the server
     * can find the block to update.
     */
    private void trySendTarget() {
        try {
            int x = Integer.parseInt(xBox.getValue().trim());
            int y = Integer.parseInt(yBox.getValue().trim());
            int z = Integer.parseInt(zBox.getValue().trim());
            PacketDistributor.sendToServer(new ServerboundSetNavigatorTargetPacket(
                    navigatorPos, x, y, z));
            errorMessage = null;
        } catch (NumberFormatException e) {
            errorMessage = Component.translatable("cbcnavigators.navigator.screen.invalid_number");
        }
    }

    /**
     * Returns null when there is no client level, or when the block at navigatorPos is not a
     * kinetic navigator, for example after it has been broken.
     */
    @Nullable
    private KineticNavigatorBlockEntity getNav() {
        if (minecraft == null || minecraft.level == null) return null;
        return minecraft.level.getBlockEntity(navigatorPos) instanceof KineticNavigatorBlockEntity nav ? nav : null;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        int top = this.height / 2 - 90;
        graphics.drawCenteredString(this.font, this.title, centerX, top - 20, 0xFFFFFF);

        if (errorMessage != null) {
            graphics.drawCenteredString(this.font, errorMessage, centerX, top + 55, 0xFF5555);
        }

        KineticNavigatorBlockEntity nav = getNav();
        int lineY = top + 75;
        int lineHeight = 12;
        int left = centerX - 110;

        // With no block entity there is nothing to show, so only the no-data line is drawn.
        if (nav == null) {
            graphics.drawString(this.font, Component.translatable("cbcnavigators.kinetic_navigator.screen.no_data"),
                    left, lineY, 0xAAAAAA, false);
            return;
        }

        // At most one status line is drawn. The cached mount flags come first, and calculating is
        // shown only when the mount is present and assembled.
        AbstractNavigatorBlockEntity.State state = nav.getState();
        if (!nav.isMountFound()) {
            graphics.drawString(this.font, Component.translatable(
                    "cbcnavigators.kinetic_navigator.state.no_mount"), left, lineY, 0xFF5555, false);
            lineY += lineHeight;
        } else if (!nav.isMountAssembled()) {
            graphics.drawString(this.font, Component.translatable(
                    "cbcnavigators.kinetic_navigator.state.not_assembled"), left, lineY, 0xFFAA55, false);
            lineY += lineHeight;
        } else if (state == AbstractNavigatorBlockEntity.State.CALCULATING) {
            graphics.drawString(this.font, Component.translatable(
                    "cbcnavigators.navigator.state.calculating"), left, lineY, 0xFFFF55, false);
            lineY += lineHeight;
        }

        // A charge count of 0 means no calculation has stored a result yet, so the recommendation
        // block stays hidden until then.
        if (state == AbstractNavigatorBlockEntity.State.READY && nav.getLastChargesUsed() > 0) {
            // Fallback order: the solver's pick, then the player's projectile override, then the
            // unset text.
            Component recommendProjectileName = nav.getLastRecommendedProjectileId() != null
                    ? ZalvaTixLocalization.describeBlockIdOrRaw(nav.getLastRecommendedProjectileId())
                    : nav.getProjectileId() != null
                            ? ZalvaTixLocalization.describeBlockIdOrRaw(nav.getProjectileId())
                            : Component.translatable("cbcnavigators.kinetic_navigator.screen.projectile_unset");
            lineY += 4;
            graphics.drawString(this.font, Component.translatable(
                    "cbcnavigators.kinetic_navigator.screen.recommend_header"),
                    left, lineY, 0xFFD700, false);
            lineY += lineHeight;
            graphics.drawString(this.font, Component.translatable(
                    "cbcnavigators.kinetic_navigator.screen.recommend_charges",
                    nav.getLastChargesUsed()),
                    left, lineY, 0xFFFF55, false);
            lineY += lineHeight;
            graphics.drawString(this.font, Component.translatable(
                    "cbcnavigators.kinetic_navigator.screen.recommend_projectile",
                    recommendProjectileName),
                    left, lineY, 0x88FFAA, false);
            lineY += lineHeight;
            // Green at or below 1 block, the same threshold the navigator uses to decide that a
            // shot counts as a hit.
            int missColor = nav.getLastMissDistance() <= 1.0f ? 0x55FF55 : 0xFF5555;
            graphics.drawString(this.font, Component.translatable(
                    "cbcnavigators.kinetic_navigator.goggles.miss",
                    String.format("%.2f", nav.getLastMissDistance())),
                    left, lineY, missColor, false);
        }
    }

    /**
     * The world keeps running while the screen is open, so the block entity can keep ticking and
     * syncing.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /** Opens this screen for the given navigator. */
    public static void open(BlockPos navigatorPos, @Nullable BlockPos initialTarget) {
        Minecraft.getInstance().setScreen(
                new KineticNavigatorScreen(navigatorPos, initialTarget));
    }
}
