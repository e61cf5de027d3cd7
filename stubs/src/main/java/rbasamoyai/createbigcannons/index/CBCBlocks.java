// Stand-in for CBC's block index: the mounts, a propellant and the cannon blocks the mod and its scene use.
package rbasamoyai.createbigcannons.index;

import com.tterrag.registrate.util.entry.BlockEntry;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlock;
import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlockEntity;
import rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount.FixedCannonMountBlock;
import rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount.FixedCannonMountBlockEntity;
import rbasamoyai.createbigcannons.munitions.big_cannon.propellant.BigCannonPropellantBlock;

public final class CBCBlocks {
    public static final BlockEntry<CannonMountBlock> CANNON_MOUNT = entry("cannon_mount", new CannonMountBlock(BlockBehaviour.Properties.of()));
    public static final BlockEntry<FixedCannonMountBlock> FIXED_CANNON_MOUNT =
            entry("fixed_cannon_mount", new FixedCannonMountBlock(BlockBehaviour.Properties.of()));
    public static final BlockEntry<BigCannonPropellantBlock> POWDER_CHARGE =
            entry("powder_charge", new BigCannonPropellantBlock(BlockBehaviour.Properties.of(), 2.0F));
    public static final BlockEntry<Block> BRONZE_CANNON_CHAMBER = entry("bronze_cannon_chamber", facingBlock());
    public static final BlockEntry<Block> BRONZE_CANNON_END = entry("bronze_cannon_end", facingBlock());

    public static final BlockEntityType<CannonMountBlockEntity> CANNON_MOUNT_ENTITY = BlockEntityType.Builder
            .of((pos, state) -> new CannonMountBlockEntity(CBCBlocks.CANNON_MOUNT_ENTITY, pos, state), CANNON_MOUNT.get())
            .build(null);
    public static final BlockEntityType<FixedCannonMountBlockEntity> FIXED_CANNON_MOUNT_ENTITY = BlockEntityType.Builder
            .of((pos, state) -> new FixedCannonMountBlockEntity(CBCBlocks.FIXED_CANNON_MOUNT_ENTITY, pos, state), FIXED_CANNON_MOUNT.get())
            .build(null);

    /**
     * In the game, Registrate registers its entries itself during NeoForge's RegisterEvent. This
     * stub registers them by direct calls, and it adds both block entity types under the mounts'
     * own block ids.
     */
    public static void register() {
        for (BlockEntry<?> entry : List.of(CANNON_MOUNT, FIXED_CANNON_MOUNT, POWDER_CHARGE, BRONZE_CANNON_CHAMBER, BRONZE_CANNON_END)) {
            entry.register();
        }
        BuiltInRegistries.BLOCK_ENTITY_TYPE.register(CANNON_MOUNT.getId(), CANNON_MOUNT_ENTITY);
        BuiltInRegistries.BLOCK_ENTITY_TYPE.register(FIXED_CANNON_MOUNT.getId(), FIXED_CANNON_MOUNT_ENTITY);
    }

    private static <T extends Block> BlockEntry<T> entry(String path, T block) {
        return new BlockEntry<>(ResourceLocation.fromNamespaceAndPath("createbigcannons", path), block);
    }

    /**
     * The bronze chamber and end are plain blocks carrying only FACING, with no block entity or
     * cannon behaviour, unlike CBC's cannon blocks.
     */
    private static Block facingBlock() {
        return new Block(BlockBehaviour.Properties.of()) {
            @Override
            protected void createBlockStateDefinition(List<Property<?>> builder) {
                builder.add(BlockStateProperties.FACING);
            }
        };
    }

    private CBCBlocks() {}
}
