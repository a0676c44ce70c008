// Stand-in for the Minecraft server's BuiltInRegistries: the built-in registries and their bootstrap (one block per block Material, then Items and DataComponents).
package net.minecraft.core.registries;

import java.lang.invoke.MethodHandles;
import java.util.List;
import java.util.Locale;
import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import org.bukkit.Material;
import org.bukkit.Sound;

public final class BuiltInRegistries {
    public static final MappedRegistry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("root")));
    public static final DefaultedMappedRegistry<Block> BLOCK = add("block", new DefaultedMappedRegistry<>("air", key("block")));
    public static final DefaultedMappedRegistry<Class<? extends Block>> BLOCK_TYPE = add("block_type", new DefaultedMappedRegistry<>("block", key("block_type")));
    public static final DefaultedMappedRegistry<Item> ITEM = add("item", new DefaultedMappedRegistry<>("air", key("item")));
    public static final MappedRegistry<DataComponentType<?>> DATA_COMPONENT_TYPE = add("data_component_type", new MappedRegistry<>(key("data_component_type")));
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = add("entity_type", new MappedRegistry<>(key("entity_type")));
    public static final MappedRegistry<SoundEvent> SOUND_EVENT = add("sound_event", new MappedRegistry<>(key("sound_event")));
    public static final MappedRegistry<MobEffect> MOB_EFFECT = add("mob_effect", new MappedRegistry<>(key("mob_effect")));
    public static final MappedRegistry<MenuType<?>> MENU = add("menu", new MappedRegistry<>(key("menu")));
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add("block_entity_type", new MappedRegistry<>(key("block_entity_type")));

    static {
        Registry.register(BLOCK_TYPE, "block", Block.class);
        for (Sound s : Sound.values()) {
            Identifier id = Identifier.withDefaultNamespace(s.getKey().getKey());
            Registry.register(SOUND_EVENT, id, new SoundEvent(id));
        }
        for (Material m : Material.values()) {
            if (!m.isBlock()) continue;
            // Every block here is a plain Block, where the server registers each block with its
            // own class and properties.
            Block block = Registry.register(BLOCK, m.name().toLowerCase(Locale.ROOT), new Block());
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                Block.BLOCK_STATE_REGISTRY.add(state);
                state.initCache();
            }
        }
        try {
            for (Class<?> c : List.of(Blocks.class, Items.class, DataComponents.class)) MethodHandles.lookup().ensureInitialized(c);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> ResourceKey<Registry<T>> key(String name) { return ResourceKey.createRegistryKey(Identifier.withDefaultNamespace(name)); }

    private static <R extends Registry<?>> R add(String name, R registry) { return Registry.register(REGISTRY, name, registry); }

    /** Freezes the registries whose content the bootstrap above fills (the server calls it on start). */
    public static void freeze() {
        // Only these five are frozen; ENTITY_TYPE, MOB_EFFECT, MENU, BLOCK_ENTITY_TYPE and
        // REGISTRY stay open, unlike the server's freeze, which freezes every built-in registry.
        for (MappedRegistry<?> r : List.of(BLOCK, BLOCK_TYPE, ITEM, DATA_COMPONENT_TYPE, SOUND_EVENT)) r.freeze();
    }
}
