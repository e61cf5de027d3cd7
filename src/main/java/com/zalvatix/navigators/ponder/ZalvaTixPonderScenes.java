/*
 * Builds the one Ponder storyboard for the kinetic navigator. It is a timed script that places a
 * navigator, a cannon mount with a powered lever, a three-block cannon and a motor, alternating
 * overlay text with idle pauses. At the end it tilts the cannon as a separate element. Blocks from
 * other mods are built from command-style block-state strings through the scene's registry lookup,
 * and a string that fails to parse aborts scene building with an exception.
 */
package com.zalvatix.navigators.ponder;

import com.zalvatix.navigators.CBCNavigators;
import com.zalvatix.navigators.index.ZalvaTixBlocks;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class ZalvaTixPonderScenes {
    public static void registerAll(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        // The first argument is the storyboard's id, the second names the structure template the
        // scene starts from, and the method reference supplies the script.
        helper.addStoryBoard(
                CBCNavigators.resource("kinetic_navigator"),
                "kinetic_navigator/scene_1",
                ZalvaTixPonderScenes::kineticNavigator
        );
    }

    public static void kineticNavigator(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("kinetic_navigator", "How to use it");
        // A 5x5 plate anchored at (0, 0). Showing layers from y = 1 then reveals everything above
        // the plate at once.
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(5);

        scene.world().showSection(util.select().layersFrom(1), Direction.DOWN);
        scene.addKeyframe();

        // Registry lookup used by every state() call below to resolve block ids.
        HolderLookup.Provider registries = scene.world().getHolderLookupProvider();

        BlockPos navigatorPos = util.grid().at(1, 1, 2);
        // The final false places the block without particles; the lever below passes true.
        scene.world().setBlock(navigatorPos, ZalvaTixBlocks.KINETIC_NAVIGATOR.get().defaultBlockState()
                .setValue(BlockStateProperties.FACING, Direction.EAST), false);
        // Text durations are in ticks. Each idle that follows is at least as long, so the next
        // step waits until the text has run its course.
        scene.overlay().showText(40)
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(util.vector().of(1.5, 1, 2.5))
                .text("Install the kinetic fire control point facing the gun mount");
        scene.idle(50);

        // Gun mount next to the navigator
        BlockPos mountPos = util.grid().at(2, 1, 2);
        scene.world().setBlock(mountPos, state(registries, "createbigcannons:cannon_mount[facing=south,vertical_direction=down]"), false);

        // Powered lever on the side of the mount
        BlockPos leverPos = util.grid().at(2, 1, 1);
        scene.world().setBlock(leverPos, state(registries, "minecraft:lever[face=wall,facing=north,powered=true]"), true);

        scene.overlay().showText(50)
                .placeNearTarget()
                .pointAt(util.vector().of(2.5, 0, 2.5))
                .text("Assemble the cannon on the mount");
        scene.idle(55);

        // Cannon on the mount: two chambers and an end
        BlockPos chamber1 = util.grid().at(2, 3, 2);
        BlockPos chamber2 = util.grid().at(2, 3, 3);
        BlockPos cannonEnd = util.grid().at(2, 3, 1);
        scene.world().setBlock(chamber1, state(registries, "createbigcannons:bronze_cannon_chamber[facing=south]"), false);
        scene.world().setBlock(chamber2, state(registries, "createbigcannons:bronze_cannon_chamber[facing=south]"), false);
        scene.world().setBlock(cannonEnd, state(registries, "createbigcannons:bronze_cannon_end[facing=north]"), false);
        scene.overlay().showText(55)
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(util.vector().of(0, 1.5, 2.5))
                .text("Connect the kinetic fire control point to a source of rotation");
        // Creative motor to drive the navigator
        BlockPos motorPos = util.grid().at(0, 1, 2);
        scene.world().setBlock(motorPos, state(registries, "create:creative_motor[facing=east]"), false);

        scene.idle(67);
        scene.overlay().showText(65)
                .attachKeyFrame()
                .colored(PonderPalette.GREEN)
                .placeNearTarget()
                .pointAt(util.vector().of(1.5, 1, 2.5))
                .text("Enter the target coordinates, or right-click the navigator with a punch card that already has coordinates punched in (the card is not consumed)");
        scene.idle(105);

        // The two chambers and the end are grouped into one selection so they move together.
        Selection cannonSelection = util.select().position(chamber1)
                .add(util.select().position(chamber2))
                .add(util.select().position(cannonEnd));
        // Detaching the cannon into its own section element lets it rotate while the mount and
        // navigator stay still.
        ElementLink<WorldSectionElement> cannonLink = scene.world().makeSectionIndependent(cannonSelection);
        // pivot so pitch swings the cannon vertically
        scene.world().configureCenterOfRotation(cannonLink, util.vector().of(2.5, 3.5, 1.5));

        scene.overlay().showText(100)
                .attachKeyFrame()
                .colored(PonderPalette.GREEN)
                .placeNearTarget()
                .pointAt(util.vector().of(1.5, 1, 2.5))
                .text("Wait for the calculation to finish");
        scene.idle(101);

        // Fixed elevation only, for illustration
        scene.world().rotateSection(cannonLink, -30, 0, 0, 30);

        scene.overlay().showText(60)
                .attachKeyFrame()
                .colored(PonderPalette.GREEN)
                .placeNearTarget()
                .pointAt(util.vector().of(2, 3.5, 3.5))
                .text("The cannon actually turns both horizontally and vertically to the exact X/Y/Z target - only the elevation is shown here for clarity");

        scene.idle(100);
        scene.markAsFinished();
    }

    /**
     * Parses strings like "namespace:block[prop=value]" against the block registry. The false
     * argument disallows NBT data. A syntax error is rethrown as an IllegalStateException that
     * includes the offending string.
     */
    private static BlockState state(HolderLookup.Provider registries, String str) {
        try {
            return BlockStateParser.parseForBlock(registries.lookupOrThrow(Registries.BLOCK), new StringReader(str), false).blockState();
        } catch (CommandSyntaxException e) {
            throw new IllegalStateException("Invalid block state in ponder scene: " + str, e);
        }
    }
}
