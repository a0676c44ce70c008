// Stand-in for CraftBukkit's CraftEntity: the Bukkit view of a server entity.
package org.bukkit.craftbukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class CraftEntity implements org.bukkit.entity.Entity {
    protected final Entity entity;
    private final org.bukkit.craftbukkit.persistence.CraftPersistentDataContainer persistentData = new org.bukkit.craftbukkit.persistence.CraftPersistentDataContainer();

    public CraftEntity(Entity entity) {
        this.entity = entity;
        entity.setBukkitEntity(this);
    }

    public Entity getHandle() { return entity; }
    @Override public org.bukkit.persistence.PersistentDataContainer getPersistentDataContainer() { return persistentData; }
    @Override public int getEntityId() { return entity.getId(); }
    @Override public UUID getUniqueId() { return entity.getUUID(); }
    @Override public World getWorld() { return ((ServerLevel) entity.level()).getWorld(); }
    @Override public Location getLocation() { return new Location(getWorld(), getX(), getY(), getZ(), getYaw(), getPitch()); }
    @Override public double getX() { return entity.getX(); }
    @Override public double getY() { return entity.getY(); }
    @Override public double getZ() { return entity.getZ(); }
    @Override public float getYaw() { return entity.yRot; }
    @Override public float getPitch() { return entity.xRot; }

    @Override public Vector getVelocity() {
        Vec3 v = entity.getDeltaMovement();
        return new Vector(v.x, v.y, v.z);
    }

    @Override public void setVelocity(Vector v) { entity.setDeltaMovement(new Vec3(v.getX(), v.getY(), v.getZ())); }

    /** Moves the entity, into the location's world if it is another one. */
    @Override public boolean teleport(Location location) {
        // Always returns true, whereas CraftBukkit's teleport returns false for an entity that has
        // been removed or is carrying passengers.
        ServerLevel target = ((CraftWorld) location.getWorld()).getHandle();
        if (target != entity.level()) {
            entity.level().getEntities().remove(entity);
            entity.setLevel(target);
            target.addFreshEntity(entity);
        }
        entity.setPos(location.getX(), location.getY(), location.getZ());
        entity.yRot = location.getYaw();
        entity.xRot = location.getPitch();
        return true;
    }

    /** Every other player in the same level: there are no view distances here. */
    @Override public Set<Player> getTrackedBy() {
        Set<Player> players = new HashSet<>();
        for (Entity e : entity.level().getEntities()) if (e instanceof ServerPlayer p && p != entity) players.add(p.getBukkitEntity());
        return players;
    }

    @Override public boolean equals(Object o) { return o instanceof CraftEntity other && other.getEntityId() == getEntityId(); }
    @Override public int hashCode() { return getEntityId(); }
}
