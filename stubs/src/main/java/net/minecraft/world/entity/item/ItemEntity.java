// Stand-in for the Minecraft server's ItemEntity: a dropped stack with its pickup delay.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.craftbukkit.entity.CraftItem;

public class ItemEntity extends Entity {
    private final ItemStack item;
    public int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityType.ITEM, level);
        this.item = item;
        // The server also gives a new item a small random motion; here it starts still.
        setPos(x, y, z);
    }

    public ItemStack getItem() { return item; }
    @Override protected CraftEntity createBukkitEntity() { return new CraftItem(this); }
}
