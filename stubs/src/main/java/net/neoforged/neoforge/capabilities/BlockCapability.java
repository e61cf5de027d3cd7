// Stand-in for NeoForge's BlockCapability: a named capability answered by the providers registered for
// a block entity type.
package net.neoforged.neoforge.capabilities;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockCapability<T, C> {
    private final ResourceLocation name;
    private final Map<BlockEntityType<?>, ICapabilityProvider<BlockEntity, C, T>> providers = new LinkedHashMap<>();

    private BlockCapability(ResourceLocation name) { this.name = name; }

    /**
     * Ignores both classes and returns a new object on each call; NeoForge shares one capability
     * per name.
     */
    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        return new BlockCapability<>(name);
    }

    public ResourceLocation name() { return name; }

    public Set<BlockEntityType<?>> getRegisteredTypes() { return Collections.unmodifiableSet(providers.keySet()); }

    @SuppressWarnings("unchecked")
    <BE extends BlockEntity> void register(BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        // Overwrites an earlier provider for the type; NeoForge keeps them all and returns the
        // first non-null answer.
        providers.put(type, (be, context) -> ((ICapabilityProvider<BlockEntity, C, T>) provider).getCapability(be, context));
    }

    @Nullable
    public T getCapability(BlockEntity blockEntity, @Nullable C context) {
        ICapabilityProvider<BlockEntity, C, T> provider = providers.get(blockEntity.getType());
        return provider == null ? null : provider.getCapability(blockEntity, context);
    }
}
