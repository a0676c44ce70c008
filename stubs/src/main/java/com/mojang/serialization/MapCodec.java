// Stand-in for DataFixerUpper's MapCodec: writes a value into, and reads it back from, a compound tag.
package com.mojang.serialization;

import java.util.Optional;
import net.minecraft.nbt.CompoundTag;

public interface MapCodec<A> {
    void encode(A value, CompoundTag into);
    Optional<A> decode(CompoundTag from);
}
