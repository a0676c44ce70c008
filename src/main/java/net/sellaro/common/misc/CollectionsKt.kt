/*
 * Converts Kotlin iterables, arrays, sequences, maps and char sequences into fastutil array lists,
 * array sets and open hash maps, following standard operations such as map, filter, sort, group,
 * chunk and window. Most Iterable versions presize their result through sizeOrDefault, so a
 * Collection gets its exact size and any other iterable starts at 8. Sequence versions start at 8
 * and usually apply the standard sequence operator first, then copy into a list. Each result is a
 * newly built collection, so sorting, reversing and shuffling act on a copy and leave the receiver
 * untouched.
 */
package net.sellaro.common.misc

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap
import it.unimi.dsi.fastutil.objects.ObjectArrayList
import it.unimi.dsi.fastutil.objects.ObjectArraySet
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet
import java.util.Collections

// Capacity hint: the exact size for collections, otherwise the given default.
public inline fun Iterable<*>.sizeOrDefault(defaultSize: Int = 8): Int {
    return if (this is Collection<*>) size else defaultSize
}

public fun <T> Iterable<T>.toObjectArrayList(): ObjectArrayList<T> {
    return toCollection(ObjectArrayList<T>(this.sizeOrDefault()))
}

public fun <T> Array<T>.toObjectArrayList(): ObjectArrayList<T> {
    return ObjectArrayList(this)
}

public fun <T> Sequence<T>.toObjectArrayList(): ObjectArrayList<T> {
    return toCollection(ObjectArrayList<T>(8))
}

public fun <T> Iterable<T>.toObjectArraySet(): ObjectArraySet<T> {
    // ObjectArraySet finds duplicates by scanning its elements linearly, so a repeated element is
    // dropped and the first occurrence keeps its place in insertion order.
    return toCollection(ObjectArraySet<T>(this.sizeOrDefault()))
}

public fun <T> Array<T>.toObjectArraySet(): ObjectArraySet<T> {
    return toCollection(ObjectArraySet<T>(this.size))
}

public fun <T> Sequence<T>.toObjectArraySet(): ObjectArraySet<T> {
    return toCollection(ObjectArraySet<T>(8))
}

public fun CharSequence.fastLines(): ObjectArrayList<String> {
    // lineSequence splits on \r\n, \n and \r, so text ending in a newline gives a final empty
    // string, e.g. "a\nb\n" gives ["a", "b", ""].
    return lineSequence().toObjectArrayList()
}

public inline fun <T, R> Iterable<T>.mapToObjectArrayList(transform: (T) -> R): ObjectArrayList<R> {
    // Mapping yields exactly one output per input, so the presized capacity matches the final size
    // for collections.
    val result = ObjectArrayList<R>(this.sizeOrDefault())
    for (item in this) result.add(transform(item))
    return result
}

public inline fun <T, R> Array<T>.mapToObjectArrayList(transform: (T) -> R): ObjectArrayList<R> {
    val result = ObjectArrayList<R>(this.size)
    for (item in this) result.add(transform(item))
    return result
}

public fun <T, R> Sequence<T>.mapToObjectArrayList(transform: (T) -> R): ObjectArrayList<R> {
    return map(transform).toObjectArrayList()
}

public inline fun <T> Iterable<T>.filterToObjectArrayList(predicate: (T) -> Boolean): ObjectArrayList<T> {
    // The full input size is reserved as an upper bound, so a selective predicate leaves spare
    // capacity in the result.
    val result = ObjectArrayList<T>(this.sizeOrDefault())
    for (item in this) if (predicate(item)) result.add(item)
    return result
}

public inline fun <T> Array<T>.filterToObjectArrayList(predicate: (T) -> Boolean): ObjectArrayList<T> {
    val result = ObjectArrayList<T>(this.size)
    for (item in this) if (predicate(item)) result.add(item)
    return result
}

public fun <T> Sequence<T>.filterToObjectArrayList(predicate: (T) -> Boolean): ObjectArrayList<T> {
    return filter(predicate).toObjectArrayList()
}

public inline fun <T> Iterable<T>.filterNotToObjectArrayList(predicate: (T) -> Boolean): ObjectArrayList<T> {
    val result = ObjectArrayList<T>(this.sizeOrDefault())
    for (item in this) if (!predicate(item)) result.add(item)
    return result
}

public fun <T> Iterable<T>.filterNotNullToObjectArrayList(): ObjectArrayList<T> {
    val result = ObjectArrayList<T>(this.sizeOrDefault())
    // Null elements are skipped, so the list can be shorter than the input.
    for (item in this) if (item != null) result.add(item)
    return result
}

public inline fun <T, R> Iterable<T>.flatMapToObjectArrayList(transform: (T) -> Iterable<R>): ObjectArrayList<R> {
    // Capacity counts only the outer elements, and the list grows as each inner iterable is
    // appended.
    val result = ObjectArrayList<R>(this.sizeOrDefault())
    for (item in this) result.addAll(transform(item))
    return result
}

public fun <T, R> Sequence<T>.flatMapToObjectArrayList(transform: (T) -> Sequence<R>): ObjectArrayList<R> {
    return flatMap(transform).toObjectArrayList()
}

public fun <T> Iterable<T>.distinctToObjectArrayList(): ObjectArrayList<T> {
    // Deduplication goes through an ObjectArraySet, so order follows first occurrences, e.g. [b,
    // a, b] gives [b, a].
    return toObjectArraySet().toObjectArrayList()
}

public inline fun <T, K> Iterable<T>.distinctByToObjectArrayList(selector: (T) -> K): ObjectArrayList<T> {
    val result = ObjectArrayList<T>(this.sizeOrDefault())
    // seen.add returns false for a key already present, so only the first item for each key is
    // kept, e.g. selecting length on ["a", "bb", "c"] gives ["a", "bb"].
    val seen = ObjectOpenHashSet<K>()
    for (item in this) if (seen.add(selector(item))) result.add(item)
    return result
}

public fun <T : Comparable<T>> Iterable<T>.sortedToObjectArrayList(): ObjectArrayList<T> {
    return toObjectArrayList().apply {
        sort()
    }
}

public fun <T> Iterable<T>.sortedWithToObjectArrayList(comparator: Comparator<in T>): ObjectArrayList<T> {
    return toObjectArrayList().apply {
        sortWith(comparator)
    }
}

public inline fun <T, R : Comparable<R>> Iterable<T>.sortedByToObjectArrayList(crossinline selector: (T) -> R): ObjectArrayList<T> {
    // compareValues puts null keys first, and the selector runs for both sides on every comparison
    // rather than being cached.
    return sortedWithToObjectArrayList(Comparator<T> { a, b ->
        compareValues(selector(a), selector(b))
    })
}

public fun <T : Comparable<T>> Iterable<T>.sortedDescendingToObjectArrayList(): ObjectArrayList<T> {
    // reverseOrder uses the natural ordering in reverse, so [2, 3, 1] gives [3, 2, 1].
    return sortedWithToObjectArrayList(reverseOrder())
}

public inline fun <T, R : Comparable<R>> Iterable<T>.sortedByDescendingToObjectArrayList(crossinline selector: (T) -> R): ObjectArrayList<T> {
    // Swapping the arguments to compareValues flips the order to descending while keeping the same
    // selector.
    return sortedWithToObjectArrayList(Comparator<T> { a, b ->
        compareValues(selector(b), selector(a))
    })
}

public fun <T> Iterable<T>.reversedToObjectArrayList(): ObjectArrayList<T> {
    return toObjectArrayList().apply {
        reverse()
    }
}

public fun <T> Iterable<T>.shuffledToObjectArrayList(): ObjectArrayList<T> {
    return toObjectArrayList().apply {
        // The copy is shuffled with the default random source that Collections.shuffle uses when
        // none is given.
        Collections.shuffle(this)
    }
}

public fun <T, R> Iterable<T>.zipToObjectArrayList(other: Iterable<R>): ObjectArrayList<Pair<T, R>> {
    // Pairing stops when either side runs out, so [1, 2, 3] zipped with [a, b] gives [(1, a), (2,
    // b)], and the capacity is the smaller of the two hints.
    val result = ObjectArrayList<Pair<T, R>>(minOf(this.sizeOrDefault(), other.sizeOrDefault()))
    val otherIterator = other.iterator()
    for (item in this) {
        if (!otherIterator.hasNext()) break
        result.add(item to otherIterator.next())
    }
    return result
}

public inline fun <T> Iterable<T>.partitionToObjectArrayLists(predicate: (T) -> Boolean): Pair<ObjectArrayList<T>, ObjectArrayList<T>> {
    // Both lists reserve the full input size, since the predicate may send every item to one of
    // them.
    val trues = ObjectArrayList<T>(this.sizeOrDefault())
    val falses = ObjectArrayList<T>(this.sizeOrDefault())
    for (item in this) {
        if (predicate(item)) {
            trues.add(item)
        } else {
            falses.add(item)
        }
    }
    return trues to falses
}

public inline fun <T, K> Iterable<T>.groupByToObjectObjectMap(keySelector: (T) -> K): Object2ObjectOpenHashMap<K, ObjectArrayList<T>> {
    val result = Object2ObjectOpenHashMap<K, ObjectArrayList<T>>()
    for (item in this) {
        val key = keySelector(item)
        // getOrPut creates a group list the first time a key appears; items inside a group keep
        // input order, but the hash map does not keep key order.
        result.getOrPut(key) { ObjectArrayList() }.add(item)
    }
    return result
}

public inline fun <T, K, V> Iterable<T>.groupByToObjectObjectMap(
    keySelector: (T) -> K,
    valueTransform: (T) -> V
): Object2ObjectOpenHashMap<K, ObjectArrayList<V>> {
    val result = Object2ObjectOpenHashMap<K, ObjectArrayList<V>>()
    for (item in this) {
        val key = keySelector(item)
        result.getOrPut(key) { ObjectArrayList() }.add(valueTransform(item))
    }
    return result
}

public inline fun <T, K, V> Iterable<T>.associateToObjectObjectMap(transform: (T) -> Pair<K, V>): Object2ObjectOpenHashMap<K, V> {
    val result = Object2ObjectOpenHashMap<K, V>(this.sizeOrDefault())
    for (item in this) {
        val (key, value) = transform(item)
        // A repeated key overwrites the earlier value, so the last pair for each key wins.
        result[key] = value
    }
    return result
}

public inline fun <T, K> Iterable<T>.associateByToObjectObjectMap(keySelector: (T) -> K): Object2ObjectOpenHashMap<K, T> {
    val result = Object2ObjectOpenHashMap<K, T>(this.sizeOrDefault())
    // When several items share a key, the last one is stored.
    for (item in this) result[keySelector(item)] = item
    return result
}

public inline fun <T, K, V> Iterable<T>.associateByToObjectObjectMap(
    keySelector: (T) -> K,
    valueSelector: (T) -> V
): Object2ObjectOpenHashMap<K, V> {
    val result = Object2ObjectOpenHashMap<K, V>(this.sizeOrDefault())
    for (item in this) result[keySelector(item)] = valueSelector(item)
    return result
}

public fun <K, V> Iterable<Pair<K, V>>.toObject2ObjectOpenHashMap(): Object2ObjectOpenHashMap<K, V> {
    val result = Object2ObjectOpenHashMap<K, V>(this.sizeOrDefault())
    for ((key, value) in this) result[key] = value
    return result
}

public fun <K, V> Map<K, V>.toObject2ObjectOpenHashMap(): Object2ObjectOpenHashMap<K, V> {
    val result = Object2ObjectOpenHashMap<K, V>(this.size)
    // Entries are copied one by one into a new map presized to the source map's size.
    for ((key, value) in this) result[key] = value
    return result
}

public fun <T> Iterable<T>.chunkedToObjectArrayList(size: Int): ObjectArrayList<ObjectArrayList<T>> {
    val result = ObjectArrayList<ObjectArrayList<T>>()
    // Chunks fill in input order, e.g. five items with size 2 give [[a, b], [c, d], [e]].
    var current = ObjectArrayList<T>(size)
    var count = 0
    for (item in this) {
        current.add(item)
        count++
        if (count >= size) {
            result.add(current)
            current = ObjectArrayList(size)
            count = 0
        }
    }
    // A trailing partial chunk is kept only if it has items, so an input whose length is a
    // multiple of size adds no empty chunk.
    if (current.isNotEmpty()) result.add(current)
    return result
}

public fun <T> Iterable<T>.windowedToObjectArrayList(
    size: Int,
    step: Int = 1,
    partialWindows: Boolean = false
): ObjectArrayList<ObjectArrayList<T>> {
    val result = ObjectArrayList<ObjectArrayList<T>>()
    // The input is copied into a list so that windows can be taken by index.
    val list = this.toObjectArrayList()
    var index = 0
    // Only full windows pass this test, e.g. five items with size 3 and step 1 give starts 0, 1
    // and 2, and index ends at 3.
    while (index <= list.size - size) {
        // Each window is copied out of the subList, so windows do not share storage with each
        // other or with the copied input.
        result.add(ObjectArrayList(list.subList(index, index + size)))
        index += step
    }
    // At most one partial window is added, running from where stepping stopped to the end, e.g.
    // five items with size 3 and step 2 give [a, b, c] and [c, d, e], then [e].
    if (partialWindows && index < list.size) {
        result.add(ObjectArrayList(list.subList(index, list.size)))
    }
    return result
}

public fun <T> Iterable<Iterable<T>>.flattenToObjectArrayList(): ObjectArrayList<T> {
    // Capacity is based on the number of inner iterables, and the list grows as their elements are
    // added.
    val result = ObjectArrayList<T>(this.sizeOrDefault())
    for (item in this) result.addAll(item)
    return result
}
