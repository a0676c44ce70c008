/*
 * Extension helpers over the server's native ItemStack that connect it to Bukkit's Material,
 * ItemMeta, Player and ItemStack. Comparisons go through the native equality checks or through a
 * lookup from Material to Item. Component helpers read and write typed data components. A layered
 * set of accessors reaches custom data, then its tag, then the PublicBukkitValues compound, with
 * each writer going through orCreateTag so changes reach this stack alone. Lore, colour,
 * unbreakable and glint helpers are thin wrappers over single components; glow and glowIf return
 * the stack so calls can be chained.
 */
package net.sellaro.common.misc

import it.unimi.dsi.fastutil.objects.ObjectArrayList
import kotlin.jvm.optionals.getOrNull
import net.minecraft.core.component.DataComponentType
import net.minecraft.core.component.DataComponents
import net.minecraft.core.component.PatchedDataComponentMap
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.ListTag
import net.minecraft.nbt.Tag
import net.minecraft.network.chat.Component
import net.minecraft.server.level.ServerPlayer
import net.minecraft.util.Unit
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.item.component.CustomData
import net.minecraft.world.item.component.DyedItemColor
import net.minecraft.world.item.component.ItemLore
import org.bukkit.Material
import org.bukkit.craftbukkit.entity.CraftPlayer
import org.bukkit.craftbukkit.inventory.CraftItemStack
import org.bukkit.craftbukkit.util.CraftMagicNumbers
import org.bukkit.enchantments.Enchantment
import org.bukkit.entity.Player
import org.bukkit.inventory.meta.ItemMeta

inline val Material.item: Item
    get() = CraftMagicNumbers.getItem(this)

inline val ItemStack.itemMeta: ItemMeta
    get() = CraftItemStack.getItemMeta(this)

/**
 * Ignores count: two stacks of the same item and components match at 1 and at 64. The identity
 * check only skips the component comparison.
 */
infix fun ItemStack.isSimilar(other: ItemStack): Boolean {
    if (this === other) return true
    return ItemStack.isSameItemSameComponents(this, other)
}

/**
 * Unlike isSimilar, the count must also match.
 */
infix fun ItemStack.isEquals(other: ItemStack): Boolean {
    return ItemStack.matches(this, other)
}

inline fun ItemStack.isEquals(other: ItemStack, checkStack: Boolean): Boolean =
    if (checkStack) isEquals(other) else isSimilar(other)

/**
 * Compares the item type only, so a renamed or enchanted stack still matches its plain Material.
 */
infix fun ItemStack.isSimilar(material: Material): Boolean {
    return this.item == material.item
}

/**
 * Count is not compared; isEquals below adds that check.
 */
infix fun ItemStack.isSimilar(other: org.bukkit.inventory.ItemStack): Boolean {
    val im = other.type.item
    // Meta is compared either way, so this stack's components count even when the Bukkit stack
    // has none.
    return other.itemMeta == this.itemMeta && this.item == im
}

infix fun ItemStack.isEquals(other: org.bukkit.inventory.ItemStack): Boolean {
    return this.count == other.amount && this isSimilar other
}

inline fun ItemStack.isEquals(other: org.bukkit.inventory.ItemStack, checkStack: Boolean): Boolean =
    if (checkStack) isEquals(other) else this isSimilar other

/**
 * Returns null instead of an empty stack, so callers can use a null check as an "empty hand" test.
 */
fun Player.getItemInHandNMS(): ItemStack? =
    (this as CraftPlayer).handle.mainHandItem.takeUnless(ItemStack::isEmpty)

fun Player.setItemInHandNMS(value: ItemStack?) {
    val inventory = (this as CraftPlayer).handle.inventory
    // Null clears the held slot.
    inventory.setItem(inventory.selectedSlot, value ?: ItemStack.EMPTY)
}

inline var ItemStack.amount: Int
    inline get() = this.count
    inline set(value) { count = value }

typealias NmsItemStack = ItemStack

/**
 * The amount defaults to 1; no range check is made here.
 */
inline fun NmsItemStack(material: Material, amount: Int = 1): ItemStack = ItemStack(material.item, amount)

inline var ItemStack.material: Material
    inline get() = CraftMagicNumbers.getMaterial(item)
    inline set(value) = setItem(value.item)

/**
 * Tests identity with Items.AIR only, so a non-air stack whose count has dropped to zero is still
 * not air.
 */
inline val ItemStack.isAir: Boolean inline get() = item === Items.AIR

/**
 * Writes into the tag it is given, merging with any keys already there, and returns that same tag.
 */
fun ItemStack.saveToCompound(tag: CompoundTag = CompoundTag()): CompoundTag {
    tag.store(ItemStack.MAP_CODEC, this)
    return tag
}

/**
 * Yields null when the codec fails to decode the compound, rather than throwing.
 */
fun CompoundTag.loadItem(): ItemStack? = read(ItemStack.MAP_CODEC).getOrNull()

// --- ItemStack 组件扩展 ---

inline fun <T : Any> ItemStack.getComponent(type: DataComponentType<T>): T = get(type)!!
/**
 * Unlike getComponent, an absent component gives null instead of a NullPointerException.
 */
inline fun <T : Any> ItemStack.getComponentOrNull(type: DataComponentType<T>): T? = get(type)

inline fun <T : Any> ItemStack.setComponent(type: DataComponentType<T>, value: T) {
    set(type, value)
}

inline fun <T> ItemStack.removeComponent(type: DataComponentType<T>) {
    remove(type)
}

/**
 * Returns whether the flag component is present afterwards; false removes it instead of storing a
 * value.
 */
inline fun ItemStack.setComponent(type: DataComponentType<Unit>, set: Boolean = true): Boolean {
    if (!set) {
        remove(type)
        return false
    }
    set(type, Unit.INSTANCE)
    return true
}

/**
 * Returns the new state, for example true after a missing flag is added.
 */
inline fun ItemStack.toggleComponent(type: DataComponentType<Unit>): Boolean {
    if (has(type)) {
        remove(type)
        return false
    }
    set(type, Unit.INSTANCE)
    return true
}

inline fun <T> ItemStack.hasComponent(type: DataComponentType<T>): Boolean = has(type)

/**
 * The generator runs only when the component is absent, so an existing value is never replaced.
 */
inline fun <T : Any> ItemStack.getOrSetComponent(type: DataComponentType<T>, generator: () -> T): T {
    val value = get(type)
    if (value != null) {
        return value
    }
    val created = generator()
    set(type, created)
    return created
}

/**
 * The modifier receives null when the component is absent, and its result is always stored, even
 * when it is the same object.
 */
inline fun <T : Any> ItemStack.modifyComponent(type: DataComponentType<T>, modifier: (T?) -> T): T {
    val value = modifier(get(type))
    set(type, value)
    return value
}

inline fun <T> ItemStack.ensureHasComponent(type: DataComponentType<T>, generator: () -> T) {
    if (!has(type)) set(type, generator())
}

// --- ItemStack 自定义数据 ---

inline var ItemStack.customData: CustomData?
    inline get() = this.get(DataComponents.CUSTOM_DATA)
    /**
     * Assigning null removes the component instead of storing an empty one.
     */
    inline set(value) { if (value == null) this.remove(DataComponents.CUSTOM_DATA) else this.set(DataComponents.CUSTOM_DATA, value) }

inline var ItemStack.tag: CompoundTag?
    inline get() = this.customData?.unsafe
    /**
     * The getter returns the compound held inside CustomData, not a copy; edits through it are not
     * stored back, so write through orCreateTag or this setter.
     */
    inline set(value) {
        if (value == null) this.customData = null else this.set(DataComponents.CUSTOM_DATA, CustomData.of(value))
    }

// Bukkit keeps its persistent data container under "PublicBukkitValues" in the custom data tag
val ItemStack.pdc: CompoundTag?
    inline get() = this.tag?.getCompound("PublicBukkitValues")?.getOrNull()

/**
 * With null, the key is removed through orCreateTag so the removal persists, and custom data is
 * dropped entirely once nothing else remains in it. A stack without custom data returns early and
 * gains no tag.
 */
fun ItemStack.setPdc(value: CompoundTag?) {
    if (value == null) {
        val tag = this.tag?.let { orCreateTag } ?: return
        tag.remove("PublicBukkitValues")
        if (tag.isEmpty()) this.tag = null
    } else {
        this.orCreateTag.put("PublicBukkitValues", value)
    }
}

val ItemStack.orCreateTag: CompoundTag
    inline get() {
            // Stores a copy of CUSTOM_DATA (or an empty one) first, so the returned tag is attached to
            // this stack alone, not to a copied stack sharing the data, and later put() calls persist.
            // A tag taken from an earlier call is then no longer the stack's.
            this.set(DataComponents.CUSTOM_DATA, CustomData.of(this.tag?.copy() ?: CompoundTag()))
            return this.get(DataComponents.CUSTOM_DATA)!!.unsafe
        }

/**
 * Creates and attaches an empty compound when the key is missing, so the result is always a
 * compound.
 */
val ItemStack.orCreatePDC: CompoundTag
    inline get() = orCreateTag.let {
        if (it.contains("PublicBukkitValues")) it.getCompoundOrEmpty("PublicBukkitValues") else CompoundTag().also { p -> it.put("PublicBukkitValues", p) } }

inline fun ItemStack.addTag(key: String, tag: Tag) {
    this.orCreateTag.put(key, tag)
}

/**
 * hasTag is checked first so removing a missing key does not create custom data; an empty tag left
 * behind is then cleared.
 */
inline fun ItemStack.removeTag(key: String) {
    if (hasTag(key)) orCreateTag.remove(key)
    if (this.tag?.isEmpty() == true) this.tag = null
}

inline fun ItemStack.hasTag(key: String): Boolean = tag?.contains(key) ?: false

/**
 * When the key exists but holds something other than a compound, null is returned even with create
 * set.
 */
inline fun ItemStack.subTag(key: String, create: Boolean = false): CompoundTag? {
    if (hasTag(key)) return orCreateTag.getCompound(key).getOrNull()
    return if (create) {
        val compound = CompoundTag()
        this.orCreateTag.put(key, compound)
        compound
    } else null
}

/**
 * Same pattern as subTag, but for a list. A key holding a non-list value yields null.
 */
inline fun ItemStack.subTagList(key: String, create: Boolean = false): ListTag? {
    if (hasTag(key)) return orCreateTag.getList(key).getOrNull()
    return if (create) {
        val list = ListTag()
        this.orCreateTag.put(key, list)
        list
    } else null
}

// --- ItemStack 内部组件 ---

inline val ItemStack.patchedComponents: PatchedDataComponentMap
    /**
     * A cast that throws ClassCastException if the component map is not a PatchedDataComponentMap.
     */
    inline get() = components as PatchedDataComponentMap

// --- 物品属性扩展 ---

inline var ItemStack.name: Component?
    inline get() = this.get(DataComponents.CUSTOM_NAME)
    /**
     * Null removes the custom name, so the default item name shows again.
     */
    inline set(value) { if (value == null) remove(DataComponents.CUSTOM_NAME) else this.set(DataComponents.CUSTOM_NAME, value) }

/**
 * Returns the removed name, or null if there was none.
 */
inline fun ItemStack.clearName(): Component? = remove(DataComponents.CUSTOM_NAME)

inline val ItemStack.hasName: Boolean inline get() = has(DataComponents.CUSTOM_NAME)

inline var ItemStack.lore: ItemLore?
    inline get() = get(DataComponents.LORE)
    inline set(value) { if (value == null) remove(DataComponents.LORE) else set(DataComponents.LORE, value) }

inline val ItemStack.hasLore: Boolean inline get() = has(DataComponents.LORE)

val ItemStack.orCreateLore: ItemLore
    /**
     * Stores a mutable copy of the lore (or a new empty one) before returning it, so additions
     * through lines() reach this stack alone, even when the lore was loaded or a copied stack
     * shares it.
     */
    inline get() = ItemLore(ObjectArrayList(get(DataComponents.LORE)?.lines() ?: emptyList())).also { lore -> set(DataComponents.LORE, lore) }

/**
 * Returns the lore that was removed, or null.
 */
inline fun ItemStack.clearLore(): ItemLore? = remove(DataComponents.LORE)

/**
 * Each call copies and stores the lore again through orCreateLore before adding the line.
 */
inline fun ItemStack.addLore(str: String) {
    this.orCreateLore.lines().add(str.toMiniToNms())
}
/**
 * The index must lie within the current line count, otherwise the list's add throws.
 */
inline fun ItemStack.addLore(index: Int, str: String) = this.orCreateLore.lines().add(index, str.toMiniToNms())

inline var ItemStack.color: Int
    /**
     * Absence reads as 0, the same value as black, so use hasColor to tell them apart.
     */
    inline get() = this.get(DataComponents.DYED_COLOR)?.rgb() ?: 0
    /**
     * Any negative value, for example -1, removes the dye; 0xFF0000 stores red.
     */
    inline set(value) { if (value < 0) remove(DataComponents.DYED_COLOR) else set(DataComponents.DYED_COLOR, DyedItemColor(value)) }

inline val ItemStack.hasColor: Boolean inline get() = has(DataComponents.DYED_COLOR)

/**
 * Computed once on first access and then reused.
 */
val EnchantmentsValues: Array<Enchantment> by lazy { Enchantment.values() }

inline var ItemStack.isUnbreakable: Boolean
    inline get() = has(DataComponents.UNBREAKABLE)
    inline set(value) {
        if (value) set(DataComponents.UNBREAKABLE, Unit.INSTANCE) else remove(DataComponents.UNBREAKABLE)
    }

/**
 * The setter maps null to ItemStack.EMPTY because the carried slot takes no null.
 */
inline var ServerPlayer.cursor: ItemStack?
    get() = this.containerMenu.carried
    set(value) { this.containerMenu.carried = value ?: ItemStack.EMPTY }

/**
 * Setting false forces the glint off, even on enchanted items.
 */
fun ItemStack.glow(glowing: Boolean = true): ItemStack {
    set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, glowing)
    return this
}

/**
 * True only when the override is explicitly true; an enchanted stack without the override reports
 * false.
 */
fun ItemStack.isGlowing(): Boolean {
    return get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE) == true
}

/**
 * Nothing changes when the predicate is false, so an existing override stays as it was.
 */
fun ItemStack.glowIf(predicate: Boolean, glowing: Boolean = true): ItemStack {
    if (predicate) glow(glowing)
    return this
}
