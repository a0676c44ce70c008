// Stand-in for CraftBukkit's CraftSound: Bukkit Sound -> server sound event, by key.
package org.bukkit.craftbukkit;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;

public final class CraftSound {
    public static Holder<SoundEvent> bukkitToMinecraftHolder(Sound sound) {
        NamespacedKey k = sound.getKey();
        return BuiltInRegistries.SOUND_EVENT.getOptional(Identifier.fromNamespaceAndPath(k.getNamespace(), k.getKey()))
                .map(BuiltInRegistries.SOUND_EVENT::wrapAsHolder).orElseThrow();
    }
}
