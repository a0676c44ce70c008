// Stand-in for the server's ItemEnchantments item component: enchantment levels by enchantment.
package net.minecraft.world.item.enchantment;

import java.util.Map;
import net.minecraft.core.Holder;

public record ItemEnchantments(Map<Holder<Enchantment>, Integer> enchantments) {}
