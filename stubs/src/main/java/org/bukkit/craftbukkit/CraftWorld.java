// Stand-in for CraftBukkit's CraftWorld: the Bukkit world over a ServerLevel; keeps what is played in it for tests to read.
package org.bukkit.craftbukkit;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import org.bukkit.Chunk;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.TreeType;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.block.CraftBlock;
import org.bukkit.craftbukkit.entity.CraftArrow;
import org.bukkit.craftbukkit.entity.CraftLightningStrike;
import org.bukkit.craftbukkit.entity.CraftMob;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class CraftWorld extends CraftRegionAccessor implements World {
    /** One thing played at a location: an Effect, Particle, Sound or TreeType, with its data. */
    public record Played(Object what, Location location, Object data) {}

    /** What was played in this world (effects, particles, sounds, tree requests), in order; nothing renders it. */
    public final List<Played> played = new CopyOnWriteArrayList<>();
    private final ServerLevel level;
    private Location spawn = new Location(this, 0, 0, 0);

    public CraftWorld(ServerLevel level) { this.level = level; }

    @Override public ServerLevel getHandle() { return level; }
    @Override public String getName() { return level.name; }
    /**
     * The UUID is derived from the name alone, so worlds with the same name share it; CraftBukkit
     * reads a UUID stored with the world's files.
     */
    @Override public UUID getUID() { return UUID.nameUUIDFromBytes(("World:" + level.name).getBytes(StandardCharsets.UTF_8)); }
    @Override public Block getBlockAt(int x, int y, int z) { return new CraftBlock(level, new BlockPos(x, y, z)); }
    /**
     * This gives a new view and loads or generates nothing, where CraftBukkit loads the chunk
     * first.
     */
    @Override public Chunk getChunkAt(int x, int z) { return new CraftChunk(this, x, z); }
    @Override public Location getSpawnLocation() { return spawn.clone(); }

    @Override public boolean setSpawnLocation(int x, int y, int z) {
        spawn = new Location(this, x, y, z);
        return true;
    }

    @Override public Item dropItem(Location at, ItemStack item) {
        ItemEntity e = new ItemEntity(level, at.getX(), at.getY(), at.getZ(), CraftItemStack.asNMSCopy(item));
        level.addFreshEntity(e);
        return (Item) e.getBukkitEntity();
    }

    // Where the game would scatter the drop a little, it lands exactly at the location.
    @Override public Item dropItemNaturally(Location at, ItemStack item) { return dropItem(at, item); }

    // A bare entity of the kind asked for (the chicken is the one mob here) joins the level at the location; no game rules run on it.
    @Override public <T extends Entity> T spawn(Location at, Class<T> type) {
        net.minecraft.world.entity.Entity e;
        if (type == Arrow.class) new CraftArrow(e = new net.minecraft.world.entity.Entity(net.minecraft.world.entity.EntityType.ARROW, level));
        else if (type == LightningStrike.class) new CraftLightningStrike(e = new net.minecraft.world.entity.Entity(net.minecraft.world.entity.EntityType.LIGHTNING_BOLT, level));
        else if (type.isAssignableFrom(CraftMob.class)) e = new Mob(net.minecraft.world.entity.EntityType.CHICKEN, level);
        else throw new IllegalArgumentException("cannot spawn " + type);
        e.setPos(at.getX(), at.getY(), at.getZ());
        level.addFreshEntity(e);
        return type.cast(e.getBukkitEntity());
    }

    @Override public Entity spawnEntity(Location at, EntityType type) {
        // Only CHICKEN is accepted here; Bukkit spawns any spawnable entity type.
        if (type != EntityType.CHICKEN) throw new IllegalArgumentException("cannot spawn " + type);
        return spawn(at, Ageable.class);
    }

    // Shot along the direction at the speed; no spread.
    @Override public Arrow spawnArrow(Location at, Vector direction, float speed, float spread) {
        Arrow arrow = spawn(at, Arrow.class);
        double scale = speed / Math.sqrt(direction.getX() * direction.getX() + direction.getY() * direction.getY() + direction.getZ() * direction.getZ());
        arrow.setVelocity(new Vector(direction.getX() * scale, direction.getY() * scale, direction.getZ() * scale));
        return arrow;
    }

    @Override public LightningStrike strikeLightning(Location at) { return spawn(at, LightningStrike.class); }
    /**
     * This does the same as strikeLightning here; in Bukkit the effect bolt is only visual and
     * does no damage and starts no fire.
     */
    @Override public LightningStrike strikeLightningEffect(Location at) { return spawn(at, LightningStrike.class); }

    // No world generation here: the request is kept, and no tree grows.
    @Override public boolean generateTree(Location at, TreeType type) {
        played.add(new Played(type, at.clone(), null));
        return false;
    }

    @Override public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (net.minecraft.world.entity.Entity e : level.getEntities()) if (type.isInstance(e.getBukkitEntity())) found.add(type.cast(e.getBukkitEntity()));
        return found;
    }

    @Override public Collection<Entity> getNearbyEntities(Location at, double x, double y, double z) {
        List<Entity> found = new ArrayList<>();
        AABB box = new AABB(at.getX() - x, at.getY() - y, at.getZ() - z, at.getX() + x, at.getY() + y, at.getZ() + z);
        for (net.minecraft.world.entity.Entity e : level.getEntities(null, box)) found.add(e.getBukkitEntity());
        return found;
    }

    @Override public void playEffect(Location at, Effect effect, int data) { playEffect(at, effect, (Object) data); }
    /**
     * The radius is dropped, here and in the other radius overload, and an int data is kept boxed
     * as an Integer.
     */
    @Override public void playEffect(Location at, Effect effect, int data, int radius) { playEffect(at, effect, (Object) data); }
    @Override public <T> void playEffect(Location at, Effect effect, T data) { played.add(new Played(effect, at.clone(), data)); }
    @Override public <T> void playEffect(Location at, Effect effect, T data, int radius) { playEffect(at, effect, data); }
    @Override public void spawnParticle(Particle particle, Location at, int count) { played.add(new Played(particle, at.clone(), count)); }
    @Override public void playSound(Location at, Sound sound, float volume, float pitch) { played.add(new Played(sound, at.clone(), List.of(volume, pitch))); }
}
