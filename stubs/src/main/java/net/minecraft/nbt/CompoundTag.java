// Stand-in for the server's CompoundTag: a map of named tags.
package net.minecraft.nbt;

import com.mojang.serialization.MapCodec;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    public Tag put(String k, Tag v) { return tags.put(k, v); }
    public void putString(String k, String v) { put(k, StringTag.valueOf(v)); }
    public void putByte(String k, byte v) { put(k, ByteTag.valueOf(v)); }
    public void putShort(String k, short v) { put(k, ShortTag.valueOf(v)); }
    public void putInt(String k, int v) { put(k, IntTag.valueOf(v)); }
    public void putLong(String k, long v) { put(k, LongTag.valueOf(v)); }
    public void putFloat(String k, float v) { put(k, FloatTag.valueOf(v)); }
    public void putDouble(String k, double v) { put(k, DoubleTag.valueOf(v)); }
    public void putBoolean(String k, boolean v) { put(k, ByteTag.valueOf(v)); }
    public void putByteArray(String k, byte[] v) { put(k, new ByteArrayTag(v)); }
    public void putIntArray(String k, int[] v) { put(k, new IntArrayTag(v)); }
    public void putLongArray(String k, long[] v) { put(k, new LongArrayTag(v)); }

    public Tag get(String k) { return tags.get(k); }
    public boolean contains(String k) { return tags.containsKey(k); }
    public Tag remove(String k) { return tags.remove(k); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public int size() { return tags.size(); }
    public Set<String> keySet() { return tags.keySet(); }

    private Optional<Number> number(String k) { return tags.get(k) instanceof NumericTag n ? Optional.of(n.box()) : Optional.empty(); }
    public byte getByteOr(String k, byte d) { return number(k).map(Number::byteValue).orElse(d); }
    public int getIntOr(String k, int d) { return number(k).map(Number::intValue).orElse(d); }
    public double getDoubleOr(String k, double d) { return number(k).map(Number::doubleValue).orElse(d); }
    public Optional<String> getString(String k) { return tags.get(k) instanceof StringTag s ? Optional.of(s.value()) : Optional.empty(); }
    public String getStringOr(String k, String d) { return getString(k).orElse(d); }
    public Optional<CompoundTag> getCompound(String k) { return tags.get(k) instanceof CompoundTag c ? Optional.of(c) : Optional.empty(); }
    public CompoundTag getCompoundOrEmpty(String k) { return getCompound(k).orElseGet(CompoundTag::new); }
    public Optional<ListTag> getList(String k) { return tags.get(k) instanceof ListTag l ? Optional.of(l) : Optional.empty(); }

    public <T> void store(MapCodec<T> codec, T value) { codec.encode(value, this); }
    public <T> Optional<T> read(MapCodec<T> codec) { return codec.decode(this); }

    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.put(k, v.copy()));
        return c;
    }
    public boolean equals(Object o) { return o instanceof CompoundTag c && tags.equals(c.tags); }
    public int hashCode() { return tags.hashCode(); }
    /**
     * Gives the map's own toString form, not the server's SNBT text, so printed output differs
     * from the server's.
     */
    public String toString() { return tags.toString(); }
}
