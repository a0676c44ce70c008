// Stand-in for the server's Items: registers one item per item Material; AIR and IRON_ORE (tests) are named.
package net.minecraft.world.item;

import java.util.Locale;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import org.bukkit.Material;

public final class Items {
    public static final Item AIR = registerAll();
    public static final Item IRON_ORE = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("iron_ore"));

    private static Item registerAll() {
        Item air = null;
        for (Material m : Material.values()) {
            if (!m.isItem()) continue;
            String name = m.name().toLowerCase(Locale.ROOT);
            // Stack size comes only from this name pattern, so an ender pearl or a potion gets 64
            // here, unlike the server's own value for each item.
            int stack = name.matches(".*(sword|axe|shovel|hoe|helmet|minecart)") ? 1 : 64;
            Item item = m.isBlock() && !m.isAir()
                ? new BlockItem(BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(name)), stack)
                : new Item(stack);
            Registry.register(BuiltInRegistries.ITEM, name, item);
            if (m.isAir()) {
                air = item;
                Item.a.put(BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(name)), item);
            }
        }
        return air;
    }
}
