// Stand-in for Bukkit's World: only the members this project calls.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public interface World extends RegionAccessor {
    String getName();
    UUID getUID();
    Block getBlockAt(int x, int y, int z);
    Chunk getChunkAt(int x, int z);
    Location getSpawnLocation();
    boolean setSpawnLocation(int x, int y, int z);
    <T extends Entity> T spawn(Location location, Class<T> type);
    Entity spawnEntity(Location location, EntityType type);
    Arrow spawnArrow(Location location, Vector direction, float speed, float spread);
    LightningStrike strikeLightning(Location location);
    LightningStrike strikeLightningEffect(Location location);
    Item dropItem(Location location, ItemStack item);
    Item dropItemNaturally(Location location, ItemStack item);
    boolean generateTree(Location location, TreeType type);
    <T extends Entity> Collection<T> getEntitiesByClass(Class<T> type);
    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);
    void playEffect(Location location, Effect effect, int data);
    void playEffect(Location location, Effect effect, int data, int radius);
    <T> void playEffect(Location location, Effect effect, T data);
    <T> void playEffect(Location location, Effect effect, T data, int radius);
    void spawnParticle(Particle particle, Location location, int count);
    void playSound(Location location, Sound sound, float volume, float pitch);
}
