// Stand-in for the server's StringTag: an immutable string tag.
package net.minecraft.nbt;

import java.util.Optional;

public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String v) { return new StringTag(v); }
    public Optional<String> asString() { return Optional.of(value); }
}
