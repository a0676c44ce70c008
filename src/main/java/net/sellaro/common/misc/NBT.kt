/*
 * Kotlin helpers for building and reading Minecraft NBT trees: a CompoundTag can be wrapped as a
 * ValueInput or ValueOutput, ListTags are walked by index, and typed overloads pick the matching
 * tag class for each primitive value. The builder helpers run a lambda on a new compound or list
 * before storing it. The toNBTTag and nbtListOf functions turn Kotlin collections and varargs into
 * ListTags in iteration order.
 */
package net.sellaro.common.misc

import kotlin.jvm.JvmName
import kotlin.jvm.optionals.getOrNull
import net.minecraft.nbt.ByteArrayTag
import net.minecraft.nbt.ByteTag
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.DoubleTag
import net.minecraft.nbt.FloatTag
import net.minecraft.nbt.IntArrayTag
import net.minecraft.nbt.IntTag
import net.minecraft.nbt.ListTag
import net.minecraft.nbt.LongTag
import net.minecraft.nbt.NumericTag
import net.minecraft.nbt.ShortTag
import net.minecraft.nbt.StringTag
import net.minecraft.nbt.Tag
import net.minecraft.util.ProblemReporter
import net.minecraft.world.level.storage.TagValueInput
import net.minecraft.world.level.storage.TagValueOutput
import net.minecraft.world.level.storage.ValueInput

/**
 * ProblemReporter.DISCARDING drops any problems reported while writing, so callers get no report
 * of them.
 */
fun CompoundTag.toValueOutput(): TagValueOutput = TagValueOutput.createWrappingGlobal(
    ProblemReporter.DISCARDING,
    this
)

/**
 * Read problems are also discarded, so a missing or mistyped field gives no report.
 */
fun CompoundTag.toValueInput(): ValueInput = TagValueInput.createGlobal(
    ProblemReporter.DISCARDING,
    this
)

/**
 * repeat reads size once before looping, so elements the action adds are not visited, and removing
 * elements shifts later indexes.
 */
inline fun ListTag.forEach(action: (Tag) -> Unit) = repeat(size) {
    val tag = get(it)
    action(tag)
}

inline fun ListTag.forEachIndexed(action: (Int, Tag) -> Unit) = repeat(size) {
    val tag = get(it)
    action(it, tag)
}

/**
 * getCompound returns an Optional, so elements that are not compounds are skipped silently.
 */
inline fun ListTag.forEachCompound(action: (CompoundTag) -> Unit) = repeat(size) {
    getCompound(it).getOrNull()?.let(action)
}

/**
 * The index is the element's position in the whole list, not a count of compounds: for [string,
 * compound] the action gets (1, compound).
 */
inline fun ListTag.forEachCompoundIndexed(action: (Int, CompoundTag) -> Unit) = repeat(size) {
    getCompound(it).getOrNull()?.let { tag -> action(it, tag) }
}

/**
 * Kotlin picks the overload by argument type: set("k", 1) stores an IntTag, 1.0 a DoubleTag, and a
 * Float needs 1f.
 */
inline fun CompoundTag.set(key: String, value: Boolean) = putBoolean(key, value)
inline fun CompoundTag.set(key: String, value: Byte) = putByte(key, value)
inline fun CompoundTag.set(key: String, value: Short) = putShort(key, value)
inline fun CompoundTag.set(key: String, value: Int) = putInt(key, value)
inline fun CompoundTag.set(key: String, value: Long) = putLong(key, value)
inline fun CompoundTag.set(key: String, value: Float) = putFloat(key, value)
inline fun CompoundTag.set(key: String, value: Double) = putDouble(key, value)
inline fun CompoundTag.set(key: String, value: String) = putString(key, value)
inline fun CompoundTag.set(key: String, value: ByteArray) = putByteArray(key, value)
inline fun CompoundTag.set(key: String, value: IntArray) = putIntArray(key, value)

/**
 * The builder fills a fresh compound before put, so it cannot see the tag already under key, which
 * is replaced.
 */
inline fun CompoundTag.setCompound(key: String, builder: CompoundTag.() -> Unit): Tag? {
    val tag = CompoundTag().apply(builder)
    return put(key, tag)
}

inline fun CompoundTag.setList(key: String, builder: ListTag.() -> Unit): Tag? {
    val tag = ListTag().apply(builder)
    return put(key, tag)
}

// Returns null when the element at index is not a T
@JvmName("getTagAs")
inline fun <reified T : Tag> ListTag.getTag(index: Int): T? = get(index) as? T
/**
 * Returns null for non-numeric elements such as a StringTag.
 */
fun ListTag.getNumber(index: Int): NumericTag? = get(index) as? NumericTag

inline fun ListTag.add(value: Byte) = add(ByteTag.valueOf(value))
inline fun ListTag.add(value: Short) = add(ShortTag.valueOf(value))
/**
 * An unsuffixed integer literal resolves here, so bytes and shorts need an explicit toByte or
 * toShort.
 */
inline fun ListTag.add(value: Int) = add(IntTag.valueOf(value))
inline fun ListTag.add(value: Long) = add(LongTag.valueOf(value))
inline fun ListTag.add(value: Float) = add(FloatTag.valueOf(value))
inline fun ListTag.add(value: Double) = add(DoubleTag.valueOf(value))
inline fun ListTag.add(value: String) = add(StringTag.valueOf(value))
inline fun ListTag.add(value: IntArray) = add(IntArrayTag(value))
inline fun ListTag.add(value: ByteArray) = add(ByteArrayTag(value))

inline fun ListTag.addCompound(builder: CompoundTag.() -> Unit) = add(CompoundTag().apply(builder))
inline fun <R> ListTag.map(selector: (Tag) -> R): List<R> {
    val result = ArrayList<R>()
    // Cast so the stdlib Iterable.forEach is used rather than ListTag.forEach
    (this as Iterable<Tag>).forEach { result.add(selector(it)) }
    return result
}
/**
 * Non-compound elements are skipped, so the result can be shorter than the list: [compound,
 * string, compound] gives two results.
 */
inline fun <R> ListTag.mapCompound(selector: (CompoundTag) -> R): List<R> {
    val result = ArrayList<R>()
    forEachCompound { result.add(selector(it)) }
    return result
}

/**
 * Items are converted in iteration order, and an empty iterable gives an empty ListTag.
 */
inline fun <T> Iterable<T>.toNBTTag(selector: (T) -> Tag): ListTag = ListTag().apply {
    for (item in this@toNBTTag)
        add(selector(item))
}

@JvmName("toNBTTagA")
inline fun <T> Array<T>.toNBTTag(selector: (T) -> Tag): ListTag = ListTag().apply {
    for (item in this@toNBTTag)
        add(selector(item))
}

fun Iterable<String>.toNBTTag(): ListTag = ListTag().apply {
    for (item in this@toNBTTag)
        add(StringTag.valueOf(item))
}

@JvmName("toNBTTagAS")
fun Array<String>.toNBTTag(): ListTag = ListTag().apply {
    for (item in this@toNBTTag)
        add(StringTag.valueOf(item))
}

/**
 * Tags are added in argument order, so nbtListOf(a, b) holds a at index 0 and b at index 1.
 */
fun nbtListOf(vararg values: Tag) = ListTag().apply {
    for (value in values) {
        add(value)
    }
}

@JvmName("nbtListOfString")
fun nbtListOf(vararg values: String) = ListTag().apply {
    for (value in values) {
        add(StringTag.valueOf(value))
    }
}

@JvmName("nbtListOfByte")
fun nbtListOf(vararg values: Byte) = ListTag().apply {
    for (value in values) {
        add(ByteTag.valueOf(value))
    }
}

@JvmName("nbtListOfShort")
fun nbtListOf(vararg values: Short) = ListTag().apply {
    for (value in values) {
        add(ShortTag.valueOf(value))
    }
}

@JvmName("nbtListOfInt")
fun nbtListOf(vararg values: Int) = ListTag().apply {
    for (value in values) {
        add(IntTag.valueOf(value))
    }
}

@JvmName("nbtListOfLong")
fun nbtListOf(vararg values: Long) = ListTag().apply {
    for (value in values) {
        add(LongTag.valueOf(value))
    }
}

@JvmName("nbtListOfFloat")
fun nbtListOf(vararg values: Float) = ListTag().apply {
    for (value in values) {
        add(FloatTag.valueOf(value))
    }
}

@JvmName("nbtListOfDouble")
fun nbtListOf(vararg values: Double) = ListTag().apply {
    for (value in values) {
        add(DoubleTag.valueOf(value))
    }
}

@JvmName("nbtListOfIntArray")
fun nbtListOf(vararg values: IntArray) = ListTag().apply {
    for (value in values) {
        add(IntArrayTag(value))
    }
}

@JvmName("nbtListOfByteArray")
fun nbtListOf(vararg values: ByteArray) = ListTag().apply {
    for (value in values) {
        add(ByteArrayTag(value))
    }
}
