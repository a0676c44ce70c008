// Stand-in for the server's IntTag: an immutable int tag.
package net.minecraft.nbt;

/**
 * Unlike the server, valueOf never reuses cached tags for small values.
 */
public record IntTag(int value) implements NumericTag {
    public static IntTag valueOf(int v) { return new IntTag(v); }
    public Number box() { return value; }
}
