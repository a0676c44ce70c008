// Stand-in for the server's CustomData item component: wraps a compound tag.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

public record CustomData(CompoundTag tag) {
    public static CustomData of(CompoundTag tag) { return new CustomData(tag); }
    public CompoundTag getUnsafe() { return tag; }
    public CompoundTag copyTag() { return tag.copy(); }
}
