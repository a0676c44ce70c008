// Stand-in for the Minecraft server's MenuType: the chest menu types this project names, registered in BuiltInRegistries.MENU.
package net.minecraft.world.inventory;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<AbstractContainerMenu> GENERIC_9x1 = register("generic_9x1", 1), GENERIC_9x2 = register("generic_9x2", 2),
        GENERIC_9x3 = register("generic_9x3", 3), GENERIC_9x4 = register("generic_9x4", 4), GENERIC_9x5 = register("generic_9x5", 5),
        GENERIC_9x6 = register("generic_9x6", 6);
    /**
     * A row count takes the place of the server's menu factory, so nothing here can build a menu.
     */
    public final int rows;

    public MenuType(int rows) { this.rows = rows; }

    private static MenuType<AbstractContainerMenu> register(String name, int rows) { return Registry.register(BuiltInRegistries.MENU, name, new MenuType<>(rows)); }
}
