/*
 * Bridges Bukkit Material values to the server's Block and Item entries, wraps them as registry
 * holders and holder sets, and looks up registries through the shared registryAccess. Reflective
 * members resolve lazily on first use and are then reused by every call. Together they let a
 * writable registry be unfrozen, receive a new entry with its value and tags bound, and be frozen
 * again. unfreezeAndFreeze brackets caller work between setFrozen(false) and setFrozen(true).
 */
package net.sellaro.common

import java.lang.reflect.Field
import java.lang.reflect.Method
import net.minecraft.core.Holder
import net.minecraft.core.HolderSet
import net.minecraft.core.MappedRegistry
import net.minecraft.core.RegistrationInfo
import net.minecraft.core.Registry
import net.minecraft.core.WritableRegistry
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.Identifier
import net.minecraft.resources.ResourceKey
import net.minecraft.server.ReloadableServerRegistries
import net.minecraft.tags.TagKey
import net.minecraft.world.item.Item
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.sellaro.common.misc.accessible
import net.sellaro.common.misc.field
import net.sellaro.common.misc.registryAccess
import org.bukkit.Material
import org.bukkit.craftbukkit.util.CraftMagicNumbers
import kotlin.jvm.optionals.getOrNull

val Material.blockOrNull: Block? get() = CraftMagicNumbers.getBlock(this)
/**
 * Any exception from the lookup, including the !! on a null result, falls back to AIR, unlike
 * blockOrNull.
 */
val Material.blockOrAir: Block
    get() = try {
        CraftMagicNumbers.getBlock(this)!!
    } catch (ex: Exception) {
        Blocks.AIR
    }
/**
 * A material with no block becomes the AIR holder rather than failing.
 */
fun Material.asBlockHolder(): Holder<Block> = blockOrAir.asHolder()

fun Block.asHolder(): Holder<Block> = BuiltInRegistries.BLOCK.wrapAsHolder(this)

val Material.itemOrNull: Item? get() = CraftMagicNumbers.getItem(this)
val Material.itemOrAir: Item
    get() = try {
        CraftMagicNumbers.getItem(this)!!
    } catch (ex: Exception) {
        Items.AIR
    }
/**
 * A material with no item becomes the AIR holder rather than failing.
 */
fun Material.asItemHolder(): Holder<Item> = itemOrAir.asHolder()

fun Item.asHolder(): Holder<Item> = BuiltInRegistries.ITEM.wrapAsHolder(this)

/**
 * Each element becomes a holder from the built-in registry, collected into a direct set rather
 * than a tag-backed one.
 */
fun Iterable<Block>.asBlockHolderSet(): HolderSet<Block> = HolderSet.direct(this.map { it.asHolder() })
fun Iterable<Item>.asItemHolderSet(): HolderSet<Item> = HolderSet.direct(this.map { it.asHolder() })

/**
 * Materials without an item add an AIR entry instead of being dropped, so the set's size matches
 * the input's element count.
 */
fun Iterable<Material>.toItemHolderSet(): HolderSet<Item> = HolderSet.direct(this.map { it.asItemHolder() })
fun Iterable<Material>.toBlockHolderSet(): HolderSet<Block> = HolderSet.direct(this.map { it.asBlockHolder() })

fun <T> registryOf(key: ResourceKey<Registry<T>>): Registry<T> =
    registryAccess.lookupOrThrow(key)

fun <T> registryOfOrNull(key: ResourceKey<Registry<T>>): Registry<T>? =
    registryAccess.lookup(key).getOrNull()

/**
 * This is an unchecked cast, so a registry that is not writable fails here with
 * ClassCastException.
 */
fun <T> writableRegistryOf(key: ResourceKey<Registry<T>>): WritableRegistry<T> =
    registryOf(key) as WritableRegistry<T>

/**
 * Null passes through, but a registry that exists and is not writable still throws
 * ClassCastException.
 */
fun <T> writableRegistryOfOrNull(key: ResourceKey<Registry<T>>): WritableRegistry<T>? =
    registryOfOrNull(key) as WritableRegistry<T>?

// Obfuscated member names of the server's registry internals
val FROZEN_FIELD: Field by lazy { field(MappedRegistry::class, "l") }

val REGISTRY_REGISTER_METHOD: Method by lazy {
    WritableRegistry::class.java.getDeclaredMethod("a",
        ResourceKey::class.java, Any::class.java, RegistrationInfo::class.java).accessible()
}
val HOLDER_BIND_VALUE_METHOD: Method by lazy {
    Holder.Reference::class.java.getDeclaredMethod("b", Any::class.java).accessible()
}
val HOLDER_BIND_TAGS_METHOD: Method by lazy {
    Holder.Reference::class.java.getDeclaredMethod("a", Collection::class.java).accessible()
}
/**
 * The value is read from a static field and passed as the registration info on every registerNew
 * call.
 */
val DEFAULT_REG_INFO: Any by lazy { field(ReloadableServerRegistries::class, "b").get(null) }

fun <T> WritableRegistry<T>.registerNew(
    key: ResourceKey<T>,
    value: Any,
    tags: Collection<TagKey<T>> = emptySet()
) {
    // The returned reference holder gets the value and tags bound directly. With the default tags,
    // it is bound to an empty set. Reflection failures surface as exceptions from invoke.
    val holder = REGISTRY_REGISTER_METHOD
        .invoke(this, key, value, DEFAULT_REG_INFO) as Holder.Reference<*>
    HOLDER_BIND_VALUE_METHOD.invoke(holder, value)
    HOLDER_BIND_TAGS_METHOD.invoke(holder, tags)
}

fun <T> WritableRegistry<T>.setFrozen(frozen: Boolean): Boolean {
    // Other registry types are left unchanged. Reflection errors are reported as false rather than
    // thrown.
    if (this !is MappedRegistry) return false
    return try {
        FROZEN_FIELD.set(this, frozen)
        true
    } catch (ex: Exception) {
        false
    }
}

/**
 * Both setFrozen results are ignored, so the callback still runs when the registry is not a
 * MappedRegistry.
 */
inline fun <T> WritableRegistry<T>.unfreezeAndFreeze(callback: (WritableRegistry<T>) -> Unit) {
    this.setFrozen(false)
    callback(this)
    this.setFrozen(true)
}

/**
 * Both overloads pair a registry key with this identifier; this one takes the key from a registry
 * instance.
 */
fun <T> Identifier.asKey(registry: Registry<T>): ResourceKey<T> = ResourceKey.create(registry.key(), this)
fun <T> Identifier.asKey(registryKey: ResourceKey<Registry<T>>): ResourceKey<T> = ResourceKey.create(registryKey, this)

fun resourceLocationOf(namespace: String, path: String): Identifier = Identifier.fromNamespaceAndPath(namespace, path)
fun resourceLocationOf(path: String): Identifier = Identifier.parse(path)
