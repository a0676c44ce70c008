// Stand-in for CraftBukkit's CraftPotionEffectType: a Bukkit effect type over a registered server MobEffect.
package org.bukkit.craftbukkit.potion;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import org.bukkit.potion.PotionEffectType;

public class CraftPotionEffectType extends PotionEffectType {
    private final MobEffect handle;

    public CraftPotionEffectType(MobEffect handle) { this.handle = handle; }

    public static PotionEffectType register(String name) {
        return new CraftPotionEffectType(Registry.register(BuiltInRegistries.MOB_EFFECT, name, new MobEffect()));
    }

    public static Holder<MobEffect> bukkitToMinecraftHolder(PotionEffectType type) {
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(((CraftPotionEffectType) type).handle);
    }
}
