// Stand-in for the Minecraft server's Entity: position, rotation, velocity, and flags; no physics.
package net.minecraft.world.entity;

import java.util.Collections;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.bukkit.craftbukkit.entity.CraftEntity;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    public final EntityType<?> type;
    private Level level;
    private double x, y, z;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    public float yRot, xRot;
    public boolean noPhysics, horizontalCollision, verticalCollision, spawnedViaMobSpawner, persist = true;
    public boolean wasTouchingWater;
    public final Random random = new Random();
    private CraftEntity bukkitEntity;

    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public boolean isInWater() { return wasTouchingWater; }
    public float maxUpStep() { return 0; }
    public float getYHeadRot() { return 0; }

    public float distanceTo(Entity other) {
        double ax = x - other.x, ay = y - other.y, az = z - other.z;
        return (float) Math.sqrt(ax * ax + ay * ay + az * az);
    }

    public AABB getBoundingBox() {
        double w = type.width / 2;
        return new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
    }

    /** Writes "Pos", "Motion" and "Rotation" as lists, as the server saves them. */
    public boolean save(ValueOutput output) {
        // Only these three lists are written, where the server also saves the UUID, fire, air,
        // on-ground and other state.
        CompoundTag tag = ((TagValueOutput) output).buildResult();
        tag.put("Pos", list(DoubleTag.valueOf(x), DoubleTag.valueOf(y), DoubleTag.valueOf(z)));
        tag.put("Motion", list(DoubleTag.valueOf(deltaMovement.x), DoubleTag.valueOf(deltaMovement.y), DoubleTag.valueOf(deltaMovement.z)));
        tag.put("Rotation", list(FloatTag.valueOf(yRot), FloatTag.valueOf(xRot)));
        return true;
    }

    /** Reads back what save writes; missing entries keep their current values. */
    public void load(ValueInput input) {
        CompoundTag tag = ((TagValueInput) input).tag;
        double[] pos = read(tag, "Pos", x, y, z), motion = read(tag, "Motion", deltaMovement.x, deltaMovement.y, deltaMovement.z),
            rotation = read(tag, "Rotation", yRot, xRot);
        setPos(pos[0], pos[1], pos[2]);
        deltaMovement = new Vec3(motion[0], motion[1], motion[2]);
        yRot = (float) rotation[0];
        xRot = (float) rotation[1];
    }

    private static ListTag list(Tag... tags) {
        ListTag list = new ListTag();
        Collections.addAll(list, tags);
        return list;
    }

    private static double[] read(CompoundTag tag, String key, double... values) {
        ListTag list = tag.getList(key).orElse(null);
        if (list != null && list.size() == values.length)
            for (int i = 0; i < values.length; i++) if (list.get(i) instanceof NumericTag n) values[i] = n.box().doubleValue();
        return values;
    }

    public float getEyeHeight() { return type.height * 0.85f; }

    /**
     * When no view was set, each call builds a new view and keeps none, unlike CraftBukkit, which
     * creates it once and reuses it.
     */
    public CraftEntity getBukkitEntity() { return bukkitEntity != null ? bukkitEntity : createBukkitEntity(); }
    public void setBukkitEntity(CraftEntity view) { bukkitEntity = view; }
    protected CraftEntity createBukkitEntity() { return new CraftEntity(this); }
}
