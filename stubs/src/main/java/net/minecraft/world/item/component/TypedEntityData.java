// Stand-in for the server's TypedEntityData item component: an entity or block entity type with its data.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

public record TypedEntityData<T>(T type, CompoundTag tag) {}
