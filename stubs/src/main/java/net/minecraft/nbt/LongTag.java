// Stand-in for the server's LongTag: an immutable long tag.
package net.minecraft.nbt;

/**
 * Unlike the server, valueOf never reuses cached tags for small values.
 */
public record LongTag(long value) implements NumericTag {
    public static LongTag valueOf(long v) { return new LongTag(v); }
    public Number box() { return value; }
}
