// Stand-in for the server's DoubleTag: an immutable double tag.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    public static DoubleTag valueOf(double v) { return new DoubleTag(v); }
    public Number box() { return value; }
}
