// Stand-in for Minecraft's DataComponents: the custom-data component the punch card keeps its settings in.
package net.minecraft.core.component;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = BuiltInRegistries.DATA_COMPONENT_TYPE.register(
            ResourceLocation.withDefaultNamespace("custom_data"),
            DataComponentType.<CustomData>builder().persistent(CustomData.CODEC).build());

    private DataComponents() {}
}
