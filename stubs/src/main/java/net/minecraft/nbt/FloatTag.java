// Stand-in for the server's FloatTag: an immutable float tag.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    public static FloatTag valueOf(float v) { return new FloatTag(v); }
    public Number box() { return value; }
}
