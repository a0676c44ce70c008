// Stand-in for the Minecraft server's ClientboundRemoveMobEffectPacket: a plain data packet.
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;

public record ClientboundRemoveMobEffectPacket(int entityId, Holder<MobEffect> effect) implements Packet<PacketListener> {}
