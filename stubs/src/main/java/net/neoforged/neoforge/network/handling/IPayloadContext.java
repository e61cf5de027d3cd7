// Stand-in for NeoForge's IPayloadContext: the sender of a payload and the thread its work runs on.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    void enqueueWork(Runnable task);
}
