// Stand-in for the server's ByteArrayTag: a tag holding a byte array.
package net.minecraft.nbt;

import java.util.Arrays;

public final class ByteArrayTag implements Tag {
    private final byte[] data;
    public ByteArrayTag(byte[] data) { this.data = data; }
    public byte[] getAsByteArray() { return data; }
    public Tag copy() { return new ByteArrayTag(data.clone()); }
    public boolean equals(Object o) { return o instanceof ByteArrayTag t && Arrays.equals(data, t.data); }
    public int hashCode() { return Arrays.hashCode(data); }
    /**
     * Gives the Arrays.toString form, not the server's SNBT text.
     */
    public String toString() { return Arrays.toString(data); }
}
