/*
 * Gives Kotlin shortcuts for reading and writing persistent data on Bukkit containers and holders,
 * at two levels. The low level casts a container to CraftPersistentDataContainer and works on its
 * raw map of string keys to NBT tags: typed getters cast the tag they find, and putters wrap a
 * value in the matching tag. The high level turns a plain string into a NamespacedKey in the
 * "internal" namespace and goes through Bukkit's get, set, has and remove with a
 * PersistentDataType. Typed pairs of getters and setters exist for both receivers, and each holder
 * version works on the holder's persistentDataContainer.
 */
package net.sellaro.common.misc

import net.minecraft.nbt.ByteArrayTag
import net.minecraft.nbt.ByteTag
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.DoubleTag
import net.minecraft.nbt.FloatTag
import net.minecraft.nbt.IntArrayTag
import net.minecraft.nbt.IntTag
import net.minecraft.nbt.ListTag
import net.minecraft.nbt.LongArrayTag
import net.minecraft.nbt.LongTag
import net.minecraft.nbt.ShortTag
import net.minecraft.nbt.StringTag
import net.minecraft.nbt.Tag
import org.bukkit.NamespacedKey
import org.bukkit.craftbukkit.persistence.CraftPersistentDataContainer
import org.bukkit.persistence.PersistentDataContainer
import org.bukkit.persistence.PersistentDataHolder
import org.bukkit.persistence.PersistentDataType

/**
 * This is an unchecked cast, so a container of any other implementation makes it throw
 * ClassCastException, and every raw helper below depends on it.
 */
inline val PersistentDataContainer.handler get() = this as CraftPersistentDataContainer
inline val PersistentDataHolder.handler get() = this.persistentDataContainer as CraftPersistentDataContainer

/**
 * The returned map is the live backing store, so changes made through it change the container
 * directly, with no type conversion and no namespace handling.
 */
inline val PersistentDataContainer.raw: MutableMap<String, Tag> get() = handler.raw
inline val PersistentDataHolder.raw: MutableMap<String, Tag> get() = handler.raw

/**
 * Keys are used exactly as given, with no namespace added. An absent key gives null, but a key
 * that holds another tag type throws; for example, after putInt("a", 5), getString("a") fails
 * because an IntTag is not a StringTag.
 */
fun CraftPersistentDataContainer.getCompound(key: String) = this.getTag(key) as CompoundTag?
fun CraftPersistentDataContainer.getString(key: String) = this.getTag(key) as StringTag?
fun CraftPersistentDataContainer.getByte(key: String) = this.getTag(key) as ByteTag?
fun CraftPersistentDataContainer.getShort(key: String) = this.getTag(key) as ShortTag?
fun CraftPersistentDataContainer.getInt(key: String) = this.getTag(key) as IntTag?
fun CraftPersistentDataContainer.getLong(key: String) = this.getTag(key) as LongTag?
fun CraftPersistentDataContainer.getFloat(key: String) = this.getTag(key) as FloatTag?
fun CraftPersistentDataContainer.getDouble(key: String) = this.getTag(key) as DoubleTag?
fun CraftPersistentDataContainer.getByteArray(key: String) = this.getTag(key) as ByteArrayTag?
fun CraftPersistentDataContainer.getIntArray(key: String) = this.getTag(key) as IntArrayTag?
fun CraftPersistentDataContainer.getLongArray(key: String) = this.getTag(key) as LongArrayTag?
fun CraftPersistentDataContainer.getList(key: String) = this.getTag(key) as ListTag?

fun CraftPersistentDataContainer.remove(key: String): Tag? = this.raw.remove(key)
/**
 * This checks presence only, so it is true whatever tag type is stored; pair it with the matching
 * getter to avoid a cast failure.
 */
fun CraftPersistentDataContainer.hasTag(key: String) = this.raw.containsKey(key)

/**
 * Overwrites any existing entry under the key, whatever its tag type, and skips PersistentDataType
 * conversion entirely.
 */
fun CraftPersistentDataContainer.putTag(key: String, value: Tag) {
    this.raw[key] = value
}
/**
 * Each putter wraps the value in its NBT tag and stores it through putTag, using valueOf for
 * single numbers and strings and the array tag constructors for arrays.
 */
fun CraftPersistentDataContainer.putString(key: String, value: String) = putTag(key, StringTag.valueOf(value))
fun CraftPersistentDataContainer.putByte(key: String, value: Byte) = putTag(key, ByteTag.valueOf(value))
fun CraftPersistentDataContainer.putShort(key: String, value: Short) = putTag(key, ShortTag.valueOf(value))
fun CraftPersistentDataContainer.putInt(key: String, value: Int) = putTag(key, IntTag.valueOf(value))
fun CraftPersistentDataContainer.putLong(key: String, value: Long) = putTag(key, LongTag.valueOf(value))
fun CraftPersistentDataContainer.putFloat(key: String, value: Float) = putTag(key, FloatTag.valueOf(value))
fun CraftPersistentDataContainer.putDouble(key: String, value: Double) = putTag(key, DoubleTag.valueOf(value))
fun CraftPersistentDataContainer.putByteArray(key: String, value: ByteArray) = putTag(key, ByteArrayTag(value))
fun CraftPersistentDataContainer.putIntArray(key: String, value: IntArray) = putTag(key, IntArrayTag(value))
fun CraftPersistentDataContainer.putLongArray(key: String, value: LongArray) = putTag(key, LongArrayTag(value))

// All string keys are stored under the "internal" namespace
fun <K : Any, V : Any> PersistentDataContainer.getData(key: String, type: PersistentDataType<K, V>): V? {
    // NamespacedKey rejects keys with characters it does not allow, so an unsuitable key throws
    // here instead of being looked up; an absent key yields null.
    return this.get(NamespacedKey("internal", key), type)
}

/**
 * Bukkit converts the value with the given type before storing it, replacing any earlier value
 * under the same namespaced key.
 */
fun <K : Any, C : Any> PersistentDataContainer.setData(key: String, type: PersistentDataType<K, C>, value: C) {
    this.set(NamespacedKey("internal", key), type, value)
}

/**
 * The NamespacedKey argument selects Bukkit's member has, so this call does not recurse into this
 * extension.
 */
fun PersistentDataContainer.has(key: String): Boolean {
    return this.has(NamespacedKey("internal", key))
}

/**
 * Returns nothing, unlike the raw remove extension, which hands back the removed tag.
 */
fun PersistentDataContainer.remove(key: String) {
    this.remove(NamespacedKey("internal", key))
}

/**
 * Short alias for the holder's container, for calling the container extensions directly.
 */
inline val PersistentDataHolder.pdc: PersistentDataContainer get() = persistentDataContainer

/**
 * Builds the same internal namespaced key as the container version, so values written through a
 * holder and through its container are interchangeable.
 */
fun <K : Any, V : Any> PersistentDataHolder.getData(key: String, type: PersistentDataType<K, V>): V? {
    return persistentDataContainer.get(NamespacedKey("internal", key), type)
}

fun <K : Any, C : Any> PersistentDataHolder.setData(key: String, type: PersistentDataType<K, C>, value: C) {
    persistentDataContainer.set(NamespacedKey("internal", key), type, value)
}

fun PersistentDataHolder.hasData(key: String): Boolean {
    // The String argument resolves to the PersistentDataContainer.has(String) extension and not to
    // Bukkit's own has, so the lookup uses the "internal" namespace, the same as getData and setData.
    return persistentDataContainer.has(key)
}

fun PersistentDataHolder.removeData(key: String) {
    // This resolves to the PersistentDataContainer.remove(String) extension, because the static
    // type here is PersistentDataContainer. The raw-map remove applies only to
    // CraftPersistentDataContainer receivers.
    persistentDataContainer.remove(key)
}

/**
 * Stores a whole nested container as one value, so a group of keys can be read or replaced
 * together under one internal key.
 */
fun PersistentDataContainer.getContainerData(key: String)
    = this.getData(key, PersistentDataType.TAG_CONTAINER)

fun PersistentDataContainer.setContainerData(key: String, value: PersistentDataContainer)
    = this.setData(key, PersistentDataType.TAG_CONTAINER, value)

/**
 * Delegates to the holder getData, so the nested container is read from the holder's own
 * persistentDataContainer.
 */
fun PersistentDataHolder.getContainerData(key: String)
    = this.getData(key, PersistentDataType.TAG_CONTAINER)

fun PersistentDataHolder.setContainerData(key: String, value: PersistentDataContainer)
        = this.setData(key, PersistentDataType.TAG_CONTAINER, value)

/**
 * Each typed pair from here on only fixes the PersistentDataType, so the stored form matches the
 * Kotlin type of the argument or result.
 */
fun PersistentDataContainer.getStringData(key: String) = this.getData(key, PersistentDataType.STRING)

fun PersistentDataContainer.setStringData(key: String, value: String)
        = this.setData(key, PersistentDataType.STRING, value)

fun PersistentDataHolder.getStringData(key: String) = this.getData(key, PersistentDataType.STRING)

fun PersistentDataHolder.setStringData(key: String, value: String)
        = this.setData(key, PersistentDataType.STRING, value)

fun PersistentDataContainer.getByteData(key: String) = this.getData(key, PersistentDataType.BYTE)

fun PersistentDataContainer.setByteData(key: String, value: Byte)
        = this.setData(key, PersistentDataType.BYTE, value)

fun PersistentDataHolder.getByteData(key: String) = this.getData(key, PersistentDataType.BYTE)

fun PersistentDataHolder.setByteData(key: String, value: Byte)
        = this.setData(key, PersistentDataType.BYTE, value)

fun PersistentDataContainer.getShortData(key: String) = this.getData(key, PersistentDataType.SHORT)

fun PersistentDataContainer.setShortData(key: String, value: Short)
        = this.setData(key, PersistentDataType.SHORT, value)

fun PersistentDataHolder.getShortData(key: String) = this.getData(key, PersistentDataType.SHORT)

fun PersistentDataHolder.setShortData(key: String, value: Short)
        = this.setData(key, PersistentDataType.SHORT, value)

/**
 * INTEGER maps to Kotlin Int, so a value written with setIntData must be read back with an Int
 * getter and not a Long one.
 */
fun PersistentDataContainer.getIntData(key: String) = this.getData(key, PersistentDataType.INTEGER)

fun PersistentDataContainer.setIntData(key: String, value: Int)
        = this.setData(key, PersistentDataType.INTEGER, value)

fun PersistentDataHolder.getIntData(key: String) = this.getData(key, PersistentDataType.INTEGER)

fun PersistentDataHolder.setIntData(key: String, value: Int)
        = this.setData(key, PersistentDataType.INTEGER, value)

fun PersistentDataContainer.getLongData(key: String) = this.getData(key, PersistentDataType.LONG)

fun PersistentDataContainer.setLongData(key: String, value: Long)
        = this.setData(key, PersistentDataType.LONG, value)

fun PersistentDataHolder.getLongData(key: String) = this.getData(key, PersistentDataType.LONG)

fun PersistentDataHolder.setLongData(key: String, value: Long)
        = this.setData(key, PersistentDataType.LONG, value)

fun PersistentDataContainer.getFloatData(key: String) = this.getData(key, PersistentDataType.FLOAT)

fun PersistentDataContainer.setFloatData(key: String, value: Float)
        = this.setData(key, PersistentDataType.FLOAT, value)

fun PersistentDataHolder.getFloatData(key: String) = this.getData(key, PersistentDataType.FLOAT)

fun PersistentDataHolder.setFloatData(key: String, value: Float)
        = this.setData(key, PersistentDataType.FLOAT, value)

fun PersistentDataContainer.getDoubleData(key: String) = this.getData(key, PersistentDataType.DOUBLE)

fun PersistentDataContainer.setDoubleData(key: String, value: Double)
        = this.setData(key, PersistentDataType.DOUBLE, value)

fun PersistentDataHolder.getDoubleData(key: String) = this.getData(key, PersistentDataType.DOUBLE)

fun PersistentDataHolder.setDoubleData(key: String, value: Double)
        = this.setData(key, PersistentDataType.DOUBLE, value)

/**
 * This returns Boolean?, which is null when the key is absent, unlike the holder version.
 */
fun PersistentDataContainer.getBooleanData(key: String) = this.getData(key, PersistentDataType.BOOLEAN)

fun PersistentDataContainer.setBooleanData(key: String, value: Boolean)
        = this.setData(key, PersistentDataType.BOOLEAN, value)

/**
 * Turns null into false: an absent key and a stored false both give false, and only a stored true
 * gives true, so this result cannot show whether the key is present; use hasData for that.
 */
fun PersistentDataHolder.getBooleanData(key: String) = this.getData(key, PersistentDataType.BOOLEAN) == true

fun PersistentDataHolder.setBooleanData(key: String, value: Boolean)
        = this.setData(key, PersistentDataType.BOOLEAN, value)

/**
 * Array getters return the array Bukkit produces from the stored value, or null when the key is
 * absent.
 */
fun PersistentDataContainer.getByteArrayData(key: String) = this.getData(key, PersistentDataType.BYTE_ARRAY)

fun PersistentDataContainer.setByteArrayData(key: String, value: ByteArray)
        = this.setData(key, PersistentDataType.BYTE_ARRAY, value)

fun PersistentDataHolder.getByteArrayData(key: String) = this.getData(key, PersistentDataType.BYTE_ARRAY)

fun PersistentDataHolder.setByteArrayData(key: String, value: ByteArray)
        = this.setData(key, PersistentDataType.BYTE_ARRAY, value)

fun PersistentDataContainer.getIntArrayData(key: String) = this.getData(key, PersistentDataType.INTEGER_ARRAY)

fun PersistentDataContainer.setIntArrayData(key: String, value: IntArray)
        = this.setData(key, PersistentDataType.INTEGER_ARRAY, value)

fun PersistentDataHolder.getIntArrayData(key: String) = this.getData(key, PersistentDataType.INTEGER_ARRAY)

fun PersistentDataHolder.setIntArrayData(key: String, value: IntArray)
        = this.setData(key, PersistentDataType.INTEGER_ARRAY, value)

/**
 * Last of the typed pairs; the holder and container versions agree on key and type, so either side
 * reads what the other writes.
 */
fun PersistentDataContainer.getLongArrayData(key: String) = this.getData(key, PersistentDataType.LONG_ARRAY)

fun PersistentDataContainer.setLongArrayData(key: String, value: LongArray)
        = this.setData(key, PersistentDataType.LONG_ARRAY, value)

fun PersistentDataHolder.getLongArrayData(key: String) = this.getData(key, PersistentDataType.LONG_ARRAY)

fun PersistentDataHolder.setLongArrayData(key: String, value: LongArray)
        = this.setData(key, PersistentDataType.LONG_ARRAY, value)
