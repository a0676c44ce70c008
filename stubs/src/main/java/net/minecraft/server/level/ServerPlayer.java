// Stand-in for the Minecraft server's ServerPlayer: a player with a connection (netty EmbeddedChannel) and menus.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.craftbukkit.entity.CraftPlayer;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        // Builds its own connection here; on the server the connection is attached after
        // construction.
        connection = new ServerGamePacketListenerImpl(new Connection());
    }

    /** Makes the menu live: it now syncs to this player. */
    public void initMenu(AbstractContainerMenu menu) { menu.synchronizer = this; }

    public void doCloseContainer() {
        containerMenu.transferTo(inventoryMenu, getBukkitEntity());
        containerMenu.synchronizer = null;
        containerMenu = inventoryMenu;
    }

    @Override public CraftPlayer getBukkitEntity() { return (CraftPlayer) super.getBukkitEntity(); }
    @Override protected CraftEntity createBukkitEntity() { return new CraftPlayer((CraftServer) Bukkit.getServer(), this); }
}
