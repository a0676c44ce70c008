// Stand-in for the server's NumericTag: a tag holding one number.
package net.minecraft.nbt;

import java.util.Optional;

public interface NumericTag extends Tag {
    Number box();
    default Optional<Boolean> asBoolean() { return Optional.of(box().byteValue() != 0); }
    default Optional<Float> asFloat() { return Optional.of(box().floatValue()); }
}
