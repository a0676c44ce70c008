// Stand-in for the Minecraft server's LivingEntity: the item in use (field "by", as reflected) and the living flags.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.craftbukkit.entity.CraftLivingEntity;

public class LivingEntity extends Entity {
    public ItemStack by = ItemStack.EMPTY;
    public int useItemRemaining;
    public byte livingEntityFlags;

    public LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    public void setLivingEntityFlag(int flag, boolean on) {
        livingEntityFlags = (byte) (on ? livingEntityFlags | flag : livingEntityFlags & ~flag);
    }

    @Override public float maxUpStep() { return 0.6f; }
    @Override protected CraftEntity createBukkitEntity() { return new CraftLivingEntity(this); }
}
