// Stand-in for the Minecraft server's EntityType: the types this project and its tests use, with their sizes, registered in BuiltInRegistries.ENTITY_TYPE.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> ITEM = register("item", 0.25f, 0.25f);
    public static final EntityType<Player> PLAYER = register("player", 0.6f, 1.8f);
    public static final EntityType<Mob> CHICKEN = register("chicken", 0.4f, 0.7f);
    public static final EntityType<Entity> ARROW = register("arrow", 0.5f, 0.5f), LIGHTNING_BOLT = register("lightning_bolt", 0f, 0f);
    public final float width, height;

    public EntityType(float width, float height) { this.width = width; this.height = height; }

    private static <T extends Entity> EntityType<T> register(String name, float width, float height) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, name, new EntityType<>(width, height));
    }
}
