// Stand-in for the server's DataComponentType: a key of an item component, with its NBT form when it has one.
package net.minecraft.core.component;

import java.util.function.Function;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.Tag;

/**
 * Plain tag functions do the saving here, where the server's type holds a Codec.
 */
public final class DataComponentType<T> {
    final Function<T, Tag> encoder;
    final Function<Tag, T> decoder;

    DataComponentType(Function<T, Tag> encoder, Function<Tag, T> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public boolean isTransient() { return encoder == null; }
    @SuppressWarnings("unchecked")
    public Tag encode(Object value) { return encoder.apply((T) value); }
    public T decode(Tag tag) { return decoder.apply(tag); }
    public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }
}
