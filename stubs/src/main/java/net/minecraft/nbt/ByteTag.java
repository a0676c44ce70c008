// Stand-in for the server's ByteTag: an immutable byte tag.
package net.minecraft.nbt;

/**
 * Unlike the server, valueOf never reuses cached tags.
 */
public record ByteTag(byte value) implements NumericTag {
    public static ByteTag valueOf(byte v) { return new ByteTag(v); }
    public static ByteTag valueOf(boolean b) { return new ByteTag((byte) (b ? 1 : 0)); }
    public Number box() { return value; }
}
