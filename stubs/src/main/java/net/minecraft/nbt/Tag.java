// Stand-in for the server's NBT Tag: only the members this project calls.
package net.minecraft.nbt;

import java.util.Optional;

public interface Tag {
    default Optional<String> asString() { return Optional.empty(); }
    default Optional<Boolean> asBoolean() { return Optional.empty(); }
    default Optional<Float> asFloat() { return Optional.empty(); }
    default Tag copy() { return this; }
}
