// Stand-in for the Minecraft server's Goal: only the members this project calls.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public abstract boolean canUse();
}
