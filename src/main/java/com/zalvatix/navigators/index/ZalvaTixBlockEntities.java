/*
 * Registers one block entity type per navigator tier, each valid on exactly one navigator block.
 * The types are built lazily when the registry event fires, after the blocks exist, so the block
 * holders resolve inside the suppliers.
 */
package com.zalvatix.navigators.index;

import com.zalvatix.navigators.CBCNavigators;
import com.zalvatix.navigators.navigator.kinetic.KineticNavigatorBlockEntity;
import com.zalvatix.navigators.navigator.mechanical.MechanicalNavigatorBlockEntity;
import com.zalvatix.navigators.navigator.pneumatic.PneumaticNavigatorBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ZalvaTixBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, CBCNavigators.MOD_ID);

    /**
     * The factory reads its own holder; that works because block entities are only created after
     * registration has filled it, never while the type is being built.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MechanicalNavigatorBlockEntity>>
            MECHANICAL_NAVIGATOR = BLOCK_ENTITIES.register("mechanical_navigator",
            () -> BlockEntityType.Builder
                    .of((pos, state) -> new MechanicalNavigatorBlockEntity(ZalvaTixBlockEntities.MECHANICAL_NAVIGATOR.get(), pos, state),
                            ZalvaTixBlocks.MECHANICAL_NAVIGATOR.get())
                    .build(null));

    /**
     * build(null) passes no data-fixer type; the same self-referencing factory pattern as above
     * applies.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PneumaticNavigatorBlockEntity>>
            PNEUMATIC_NAVIGATOR = BLOCK_ENTITIES.register("pneumatic_navigator",
            () -> BlockEntityType.Builder
                    .of((pos, state) -> new PneumaticNavigatorBlockEntity(ZalvaTixBlockEntities.PNEUMATIC_NAVIGATOR.get(), pos, state),
                            ZalvaTixBlocks.PNEUMATIC_NAVIGATOR.get())
                    .build(null));

    /**
     * Adding a tier means a new holder here plus its block in ZalvaTixBlocks, both under the same
     * id string.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<KineticNavigatorBlockEntity>>
            KINETIC_NAVIGATOR = BLOCK_ENTITIES.register("kinetic_navigator",
            () -> BlockEntityType.Builder
                    .of((pos, state) -> new KineticNavigatorBlockEntity(ZalvaTixBlockEntities.KINETIC_NAVIGATOR.get(), pos, state),
                            ZalvaTixBlocks.KINETIC_NAVIGATOR.get())
                    .build(null));

    /**
     * Holder class only; never instantiated.
     */
    private ZalvaTixBlockEntities() {}
}
