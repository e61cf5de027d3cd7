/*
 * Loads a hand-written server TOML into the navigator config and checks which values are taken:
 * in-range entries replace defaults, while invalid or absent ones keep theirs. It then shows a
 * loaded value reaching both gameplay and tooltips, and shows that a failed load from a folder
 * with no file puts the mechanical range back to 400. After each test, the spec is reset and shift
 * is released, since both are global.
 */
package com.zalvatix.navigators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvatix.navigators.index.ZalvaTixBlocks;
import com.zalvatix.navigators.index.ZalvaTixConfig;
import com.zalvatix.navigators.navigator.AbstractNavigatorBlockEntity;
import com.zalvatix.navigators.navigator.AbstractNavigatorBlockEntity.State;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;

import standin.Host;

class ServerConfigTest {
    @TempDir
    Path dir;
    private final TestWorld world = new TestWorld();

    @AfterEach
    void backToDefaults() {
        ZalvaTixConfig.SPEC.load(null);
        Screen.setShiftDown(false);
    }

    @Test
    void theServerFileTunesTheTiersAndInvalidOrMissingValuesKeepTheirDefaults() throws IOException {
        ModConfig config = Host.container().getConfigs().get(0);
        // The file name resolves under the host's config folder as
        // config/cbcnavigators-server.toml, while the test itself writes the file into a temporary
        // folder.
        assertEquals(Path.of("config", "cbcnavigators-server.toml"), Host.CONFIG_DIR.resolve(config.getFileName()));
        // baseCalcTicksPerRpm = 5 and gravity = 5.0 are rejected and keep their defaults, and the
        // drag list holds one entry with an empty id.
        Files.writeString(dir.resolve(config.getFileName()), """
                [mechanical_navigator]
                maxRange = 50
                baseCalcTicksPerRpm = 5
                [pneumatic_navigator]
                gravity = 5.0
                projectileDragMultipliers = ["createbigcannons:he_shell=2.0", "=1.0"]
                [kinetic_navigator]
                maxCharges = 3
                """);
        assertTrue(config.load(dir));
        assertEquals(50, ZalvaTixConfig.MECHANICAL_MAX_RANGE.get());
        assertEquals(16000, ZalvaTixConfig.MECHANICAL_BASE_CALC_TICKS.get());
        assertEquals(-0.05, ZalvaTixConfig.PNEUMATIC_GRAVITY.get());
        // A size of 9 matches neither the file's two entries nor its one well-formed entry, so the
        // whole list keeps its default.
        assertEquals(9, ZalvaTixConfig.PNEUMATIC_PROJECTILE_DRAG_MULTIPLIERS.get().size());
        assertEquals(3, ZalvaTixConfig.KINETIC_MAX_CHARGES.get());
        // Keys absent from the file, such as the kinetic max range, keep their defaults.
        assertEquals(1200, ZalvaTixConfig.KINETIC_MAX_RANGE.get());

        // The navigator sits at (0,64,9), so the target at z=110 is 101 blocks away. That is
        // within the default 400 but beyond the loaded 50, so OUT_OF_RANGE can only come from the
        // file.
        AbstractNavigatorBlockEntity nav = world.fixedMountScene(ZalvaTixBlocks.MECHANICAL_NAVIGATOR_ITEM.get(), 16000);
        nav.setTarget(new BlockPos(0, 64, 110));
        world.sp.tick(11);
        assertEquals(State.OUT_OF_RANGE, nav.getState());
        Screen.setShiftDown(true);
        assertEquals("Max range: 50 blocks", TestWorld.tooltip(new ItemStack(ZalvaTixBlocks.MECHANICAL_NAVIGATOR_ITEM.get())).get(2));
        assertEquals("Picks charges automatically (up to 3)", TestWorld.tooltip(new ItemStack(ZalvaTixBlocks.KINETIC_NAVIGATOR_ITEM.get())).get(3));

        // Loading from a folder with no file fails and resets values to their defaults, here 400.
        assertFalse(config.load(dir.resolve("elsewhere")));
        assertEquals(400, ZalvaTixConfig.MECHANICAL_MAX_RANGE.get());
    }
}
