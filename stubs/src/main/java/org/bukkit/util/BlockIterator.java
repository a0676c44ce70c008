// Stand-in for Bukkit's BlockIterator: the blocks a living entity's line of sight passes, in order.
package org.bukkit.util;

import java.util.Iterator;
import java.util.NoSuchElementException;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;

/** Walks voxel by voxel from the eye; maxDistance 0 means no limit but the world's height (-64..319). */
public class BlockIterator implements Iterator<Block> {
    private final World world;
    private final int maxDistance;
    private final int[] pos = new int[3], step = new int[3];
    private final double[] next = new double[3], delta = new double[3];
    private double travelled;

    public BlockIterator(LivingEntity entity, int maxDistance) {
        Location eye = entity.getEyeLocation();
        world = eye.getWorld();
        this.maxDistance = maxDistance;
        double yaw = Math.toRadians(eye.getYaw()), pitch = Math.toRadians(eye.getPitch());
        double[] start = {eye.getX(), eye.getY(), eye.getZ()};
        double[] dir = {-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch)};
        for (int i = 0; i < 3; i++) {
            pos[i] = (int) Math.floor(start[i]);
            step[i] = (int) Math.signum(dir[i]);
            delta[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dir[i]);
            next[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : (step[i] > 0 ? pos[i] + 1 - start[i] : start[i] - pos[i]) * delta[i];
        }
    }

    @Override public boolean hasNext() {
        return (maxDistance == 0 || travelled <= maxDistance) && pos[1] >= -64 && pos[1] < 320;
    }

    @Override public Block next() {
        if (!hasNext()) throw new NoSuchElementException();
        Block block = world.getBlockAt(pos[0], pos[1], pos[2]);
        int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
        travelled = next[axis];
        pos[axis] += step[axis];
        next[axis] += delta[axis];
        return block;
    }
}
