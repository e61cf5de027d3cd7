/*
 * Ponder plugin that reports the mod id as its namespace and hands all scene registration to
 * ZalvaTixPonderScenes.registerAll.
 */
package com.zalvatix.navigators.ponder;

import com.zalvatix.navigators.CBCNavigators;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

public class ZalvaTixPonderPlugin implements PonderPlugin {
    @Override
    public String getModId() {
        // Must equal the namespace used in ZalvaTixPonderScenes and the listener's modid.
        return CBCNavigators.MOD_ID;
    }

    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        ZalvaTixPonderScenes.registerAll(helper);
    }
}
