// Stand-in for the Minecraft server's Mob: its goal selectors, baby and no-AI flags; no AI runs.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.craftbukkit.entity.CraftMob;

public class Mob extends LivingEntity {
    public GoalSelector goalSelector = new GoalSelector(), targetSelector = new GoalSelector();
    private boolean baby, noAi;

    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public boolean isBaby() { return baby; }
    public void setBaby(boolean baby) { this.baby = baby; }
    public boolean isNoAi() { return noAi; }
    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    @Override protected CraftEntity createBukkitEntity() { return new CraftMob(this); }
}
