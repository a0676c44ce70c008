// Stand-in for Bukkit's PotionEffectType: the effect types tests use.
package org.bukkit.potion;

import org.bukkit.craftbukkit.potion.CraftPotionEffectType;

public abstract class PotionEffectType {
    public static final PotionEffectType SPEED = CraftPotionEffectType.register("speed");
}
