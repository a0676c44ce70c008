// Stand-in for the server's ShortTag: an immutable short tag.
package net.minecraft.nbt;

/**
 * Unlike the server, valueOf never reuses cached tags for small values.
 */
public record ShortTag(short value) implements NumericTag {
    public static ShortTag valueOf(short v) { return new ShortTag(v); }
    public Number box() { return value; }
}
