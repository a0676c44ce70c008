// Stand-in for the Minecraft server's Player: profile, inventory, menus and dropping items.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.function.Consumer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.bukkit.event.player.PlayerDropItemEvent;

public class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;

    public Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        gameProfile = profile;
        uuid = profile.getId();
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public ItemStack getMainHandItem() { return inventory.getSelectedItem(); }
    /**
     * Fixed at 1.62, where the server lowers eye height for crouching, swimming or sleeping poses.
     */
    @Override public float getEyeHeight() { return 1.62f; }

    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        return drop(stack, dropAround, includeThrowerName, true, null);
    }

    /** Drops the stack from eye height into the level, no throw motion (no physics here); a cancelled drop event drops nothing. */
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName, boolean callEvent, Consumer<org.bukkit.entity.Item> entityOperation) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getY() + getEyeHeight() - 0.3, getZ(), stack);
        item.pickupDelay = 40;
        // A cancelled drop just returns null here; CraftBukkit also puts the stack back into the
        // player's inventory.
        if (callEvent && !new PlayerDropItemEvent((org.bukkit.entity.Player) getBukkitEntity()).callEvent()) return null;
        if (entityOperation != null) entityOperation.accept((org.bukkit.entity.Item) item.getBukkitEntity());
        level().addFreshEntity(item);
        return item;
    }
}
