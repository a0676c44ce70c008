// Stand-in for the Minecraft server's ServerLevel: a named level of the server, seen by Bukkit as its CraftWorld.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import org.bukkit.craftbukkit.CraftWorld;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    public final String name;
    private final CraftWorld world;

    public ServerLevel(MinecraftServer server, String name) {
        this.server = server;
        this.name = name;
        this.world = new CraftWorld(this);
        // Unlike the server, which creates its own levels, each level built here adds itself to
        // the server's list.
        server.levels.add(this);
    }

    public MinecraftServer getServer() { return server; }
    public CraftWorld getWorld() { return world; }

    public Entity getEntity(UUID id) {
        for (Entity e : getEntities()) if (e.getUUID().equals(id)) return e;
        return null;
    }

    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> found = new ArrayList<>();
        for (Entity e : getEntities()) if (e instanceof ServerPlayer p && filter.test(p)) found.add(p);
        return found;
    }
}
