/*
 * Checks the Ponder scene for the kinetic navigator from start to finish. After the host boots,
 * exactly one storyboard is registered, and playing it builds a level, a caption list and a text
 * record that the test compares with fixed values. A second test calls the scene class's private
 * block-state parser by reflection and feeds it malformed state strings. Both tests boot the host
 * first, so the registries and the storyboard index are filled before anything is read.
 */
package com.zalvatix.navigators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.zalvatix.navigators.navigator.kinetic.KineticNavigatorBlockEntity;
import com.zalvatix.navigators.ponder.ZalvaTixPonderScenes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import standin.Host;

class PonderSceneTest {
    @Test
    void kineticNavigatorSceneIsRegisteredOnClientSetupAndPlaysToTheEnd() {
        // Booting runs the client setup that registers storyboards; without it the index is empty
        // and orElseThrow fails.
        Host.boot();
        PonderIndex.StoryBoardEntry entry = PonderIndex.getStoryBoards().stream().findFirst().orElseThrow();
        assertEquals(1, PonderIndex.getStoryBoards().size());
        assertEquals("cbcnavigators", entry.modId());
        assertEquals(CBCNavigators.resource("kinetic_navigator"), entry.component());
        assertEquals("kinetic_navigator/scene_1", entry.schematicPath());

        // play() runs the whole storyboard at once, so every later check sees the final state at
        // tick 483 rather than a frame in between.
        SceneBuilder scene = entry.play();
        assertTrue(scene.isFinished());
        assertEquals(483, scene.getTime());
        // The layout: the navigator at (1,1,2) faces east toward the mount at (2,1,2), the motor
        // at (0,1,2) faces east into the navigator, the lever sits north of the mount, and the
        // barrel runs along z at height 3 from (2,3,1) to (2,3,3).
        Level level = scene.getLevel();
        // Block states are compared as their id plus the bracketed property list, so a wrong
        // facing, power or direction fails even when the block id is right.
        assertEquals("cbcnavigators:kinetic_navigator[facing=east]", level.getBlockState(new BlockPos(1, 1, 2)).toString());
        assertInstanceOf(KineticNavigatorBlockEntity.class, level.getBlockEntity(new BlockPos(1, 1, 2)));
        assertEquals("createbigcannons:cannon_mount[facing=south,vertical_direction=down]", level.getBlockState(new BlockPos(2, 1, 2)).toString());
        assertEquals("minecraft:lever[face=wall,facing=north,powered=true]", level.getBlockState(new BlockPos(2, 1, 1)).toString());
        assertEquals("createbigcannons:bronze_cannon_chamber[facing=south]", level.getBlockState(new BlockPos(2, 3, 3)).toString());
        assertEquals("createbigcannons:bronze_cannon_end[facing=north]", level.getBlockState(new BlockPos(2, 3, 1)).toString());
        assertEquals("create:creative_motor[facing=east]", level.getBlockState(new BlockPos(0, 1, 2)).toString());

        List<SceneBuilder.Caption> captions = scene.getCaptions();
        assertEquals(List.of(40, 50, 55, 65, 100, 60), captions.stream().map(c -> c.duration).toList());
        // Each caption starts after the previous one ends: 5+40=45 before 55, 55+50=105 before
        // 110, 110+55=165 before 177, 177+65=242 before 282 and 282+100=382 before 383, so no two
        // overlap.
        assertEquals(List.of(5, 55, 110, 177, 282, 383), captions.stream().map(c -> c.start).toList());
        assertEquals(List.of(PonderPalette.WHITE, PonderPalette.WHITE, PonderPalette.WHITE, PonderPalette.GREEN, PonderPalette.GREEN,
                PonderPalette.GREEN), captions.stream().map(SceneBuilder.Caption::getColour).toList());
        // Only the second caption is not a keyframe.
        assertEquals(List.of(true, false, true, true, true, true), captions.stream().map(SceneBuilder.Caption::isKeyframe).toList());
        // Shown from the lang file's ponder keys, not from the English in the storyboard.
        assertTrue(scene.getRecord().contains("title kinetic_navigator: How to use it"));
        assertEquals(List.of("Install the kinetic fire control point facing the gun mount", "Assemble the cannon on the mount",
                "Connect the kinetic fire control point to a source of rotation",
                "Enter the target coordinates, or right-click the navigator with a punch card that already has coordinates punched in (the card is not consumed)",
                "Wait for the calculation to finish",
                "The cannon actually turns both horizontally and vertically to the exact X/Y/Z target - only the elevation is shown here for clarity"),
                captions.stream().map(SceneBuilder.Caption::getText).toList());
        // The elevation swing of -30 on the first component starts on tick 383, the same tick as
        // the last caption; the pivot (2.5, 3.5, 1.5) is the centre of block (2,3,1), where the
        // cannon end sits.
        assertTrue(scene.getRecord().contains("t=383 rotate (2,3,2) + (2,3,3) + (2,3,1) by (-30.0, 0.0, 0.0) over 30 ticks, to (-30.0, 0.0, 0.0)"));
        assertTrue(scene.getRecord().contains("t=282 pivot (2.5, 3.5, 1.5) for (2,3,2) + (2,3,3) + (2,3,1)"));
    }

    @Test
    void aStateStringWithAnUnknownBlockPropertyOrValueFailsTheScene() throws ReflectiveOperationException {
        Host.boot();
        // The parser is private and static, hence getDeclaredMethod, setAccessible and invoke with
        // a null receiver.
        Method state = ZalvaTixPonderScenes.class.getDeclaredMethod("state", HolderLookup.Provider.class, String.class);
        state.setAccessible(true);
        // One case each: an unknown block id, an unknown property, a value the property does not
        // allow, and a missing closing bracket.
        for (String bad : List.of("createbigcannons:nope", "minecraft:lever[colour=red]", "minecraft:lever[powered=maybe]", "minecraft:lever[powered=true")) {
            // Reflection wraps whatever the method throws in InvocationTargetException, so the
            // parser's own exception is read from getCause.
            InvocationTargetException e = assertThrows(InvocationTargetException.class, () -> state.invoke(null, BuiltInRegistries.asLookup(), bad));
            assertInstanceOf(IllegalStateException.class, e.getCause(), bad);
            // The parser's checked CommandSyntaxException comes back as an unchecked
            // IllegalStateException that keeps it as its cause.
            assertInstanceOf(CommandSyntaxException.class, e.getCause().getCause(), bad);
        }
    }
}
