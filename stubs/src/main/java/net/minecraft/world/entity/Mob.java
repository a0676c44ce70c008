// Stand-in for the Minecraft server's Mob: its goal selectors and baby flag; no AI runs.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.craftbukkit.entity.CraftMob;

public class Mob extends LivingEntity {
    public GoalSelector goalSelector = new GoalSelector(), targetSelector = new GoalSelector();
    private boolean baby;

    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public boolean isBaby() { return baby; }
    public void setBaby(boolean baby) { this.baby = baby; }
    @Override protected CraftEntity createBukkitEntity() { return new CraftMob(this); }
}
