// Stand-in for Create's block index: the creative motor the navigators are driven by.
package com.simibubi.create;

import com.simibubi.create.content.kinetics.motor.CreativeMotorBlock;
import com.simibubi.create.content.kinetics.motor.CreativeMotorBlockEntity;
import com.tterrag.registrate.util.entry.BlockEntry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class AllBlocks {
    public static final BlockEntry<CreativeMotorBlock> CREATIVE_MOTOR = new BlockEntry<>(
            ResourceLocation.fromNamespaceAndPath("create", "creative_motor"), new CreativeMotorBlock(BlockBehaviour.Properties.of()));
    /**
     * Create keeps this block entity type in its block entity index, AllBlockEntityTypes, rather
     * than in AllBlocks.
     */
    public static final BlockEntityType<CreativeMotorBlockEntity> CREATIVE_MOTOR_ENTITY = BlockEntityType.Builder
            .of((pos, state) -> new CreativeMotorBlockEntity(AllBlocks.CREATIVE_MOTOR_ENTITY, pos, state), CREATIVE_MOTOR.get())
            .build(null);

    /**
     * Registers the block and its block entity type directly; in Create, this method only makes
     * the class load, and Registrate does the registering.
     */
    public static void register() {
        CREATIVE_MOTOR.register();
        BuiltInRegistries.BLOCK_ENTITY_TYPE.register(CREATIVE_MOTOR.getId(), CREATIVE_MOTOR_ENTITY);
    }

    private AllBlocks() {}
}
