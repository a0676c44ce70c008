// Stand-in for the Minecraft server's AbstractContainerMenu: id, type, cursor stack, viewers and the player it syncs to.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.bukkit.entity.HumanEntity;

public abstract class AbstractContainerMenu {
    public final MenuType<?> menuType;
    public final int containerId;
    public final List<HumanEntity> viewers = new ArrayList<>();
    public ServerPlayer synchronizer;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }

    /**
     * Here only the two viewer lists change; the server's transferTo instead calls the close hooks
     * of this menu's top and bottom inventories and the open hooks of the other menu's.
     */
    public void transferTo(AbstractContainerMenu other, HumanEntity player) {
        viewers.remove(player);
        other.viewers.add(player);
    }
}
