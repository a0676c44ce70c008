// Stand-in for Bukkit's PersistentDataType: the types this project names, each stored as its NBT tag.
package org.bukkit.persistence;

import java.util.function.Function;
import net.minecraft.nbt.*;
import org.bukkit.craftbukkit.persistence.CraftPersistentDataContainer;

public interface PersistentDataType<P, C> {
    Tag toTag(C value);
    C fromTag(Tag tag);

    PersistentDataType<Byte, Byte> BYTE = of(ByteTag.class, ByteTag::valueOf, ByteTag::value);
    PersistentDataType<Short, Short> SHORT = of(ShortTag.class, ShortTag::valueOf, ShortTag::value);
    PersistentDataType<Integer, Integer> INTEGER = of(IntTag.class, IntTag::valueOf, IntTag::value);
    PersistentDataType<Long, Long> LONG = of(LongTag.class, LongTag::valueOf, LongTag::value);
    PersistentDataType<Float, Float> FLOAT = of(FloatTag.class, FloatTag::valueOf, FloatTag::value);
    PersistentDataType<Double, Double> DOUBLE = of(DoubleTag.class, DoubleTag::valueOf, DoubleTag::value);
    PersistentDataType<Byte, Boolean> BOOLEAN = of(ByteTag.class, b -> ByteTag.valueOf((boolean) b), t -> t.value() != 0);
    PersistentDataType<String, String> STRING = of(StringTag.class, StringTag::valueOf, StringTag::value);
    PersistentDataType<byte[], byte[]> BYTE_ARRAY = of(ByteArrayTag.class, ByteArrayTag::new, ByteArrayTag::getAsByteArray);
    PersistentDataType<int[], int[]> INTEGER_ARRAY = of(IntArrayTag.class, IntArrayTag::new, IntArrayTag::getAsIntArray);
    PersistentDataType<long[], long[]> LONG_ARRAY = of(LongArrayTag.class, LongArrayTag::new, LongArrayTag::getAsLongArray);
    PersistentDataType<PersistentDataContainer, PersistentDataContainer> TAG_CONTAINER = of(CompoundTag.class,
        c -> ((CraftPersistentDataContainer) c).toTagCompound(), t -> new CraftPersistentDataContainer(t));

    private static <P, C, T extends Tag> PersistentDataType<P, C> of(Class<T> tagType, Function<C, T> to, Function<T, C> from) {
        return new PersistentDataType<>() {
            public Tag toTag(C value) { return to.apply(value); }
            public C fromTag(Tag tag) {
                if (!tagType.isInstance(tag)) throw new IllegalArgumentException("The found tag instance (" + tag.getClass().getSimpleName() + ") cannot store " + tagType.getSimpleName());
                return from.apply(tagType.cast(tag));
            }
        };
    }
}
