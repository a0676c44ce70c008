/*
 * Extension helpers for building and editing Bukkit item stacks, from display name, lore, flags,
 * enchantments and player-head skins down to the raw NMS tag. Most meta edits follow one pattern:
 * read itemMeta, change it inside apply, and assign it back with itemMeta = it, so a stack without
 * meta (such as air) is left untouched instead of failing. Tag edits go through unwrap() to the
 * NMS stack, then rebuild the Bukkit meta from it so both views agree. The item and head factories
 * clone a model or create a fresh stack, then reuse the same setters, and Material predicates
 * classify materials by substrings of their enum name.
 */
package net.sellaro.common.misc

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.ListTag
import net.minecraft.world.item.BlockItem
import net.minecraft.world.item.Item
import net.minecraft.world.item.Items
import org.bukkit.Material
import org.bukkit.OfflinePlayer
import org.bukkit.craftbukkit.inventory.CraftItemStack
import org.bukkit.craftbukkit.util.CraftMagicNumbers
import org.bukkit.enchantments.Enchantment
import org.bukkit.inventory.ItemFlag
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.ItemMeta
import org.bukkit.inventory.meta.SkullMeta

/* 物品名字控制 */
var ItemStack.name: String
    get() = itemMeta?.displayName ?: ""
    set(value) {
        // When itemMeta is null the whole chain is skipped, so setting a name on a meta-less stack
        // does nothing. The edited meta must be assigned back, because Bukkit hands out the meta
        // as a copy.
        itemMeta?.apply { displayName = value }?.let { itemMeta = it }
    }

/* 物品lore控制 */
var ItemStack.lore: List<String>
    get() = itemMeta?.lore ?: ArrayList(0)
    set(value) {
        // An empty list is returned rather than null when there is no meta or no lore, so callers
        // can iterate without null checks.
        itemMeta?.apply { lore = value }?.let { itemMeta = it }
    }

/**
 * 获取/设置物品是否不会被破坏
 */
var ItemStack.isUnbreakable: Boolean
    get() = itemMeta.isUnbreakable
    set(value) {
        itemMeta?.apply { isUnbreakable = value }?.let { itemMeta = it }
    }

/* 物品头颅控制 */
var ItemStack.skull: String
    get() = (itemMeta as? SkullMeta)?.head ?: ""
    set(value) {
        (itemMeta as? SkullMeta)?.apply { head = value }?.let { itemMeta = it }
    }

/**
 * The getter returns a new, detached CompoundTag when the stack has no tag, so mutating that
 * result changes nothing. Assign it back through the setter to store it.
 */
var ItemStack.tag: CompoundTag
    get() = unwrap().tag ?: CompoundTag()
    set(value) {
        // After the NMS tag is replaced, the meta is re-read from the NMS stack and assigned, so
        // the Bukkit meta reflects the new tag.
        val nms = unwrap()
        nms.tag = value
        itemMeta = CraftItemStack.getItemMeta(nms)
    }

fun ItemStack.withTag(action: CompoundTag.() -> Unit): ItemStack {
    val nms = unwrap()
    // orCreateTag guarantees a tag exists, so the action can add keys even to an untagged item.
    nms.orCreateTag.action()
    itemMeta = CraftItemStack.getItemMeta(nms)

    return this
}

fun ItemStack?.orNull(): ItemStack? {
    // Both null and AIR map to null. For example, ItemStack(Material.AIR).orNull() and
    // null.orNull() both give null, while a stone stack is returned as is.
    return if (this != null && type != Material.AIR) this else null
}

/**
 * 获取物品栈对应的 NMS 对象
 */
fun ItemStack.unwrap(): NmsItemStack {
    return CraftItemStack.unwrap(this)
}

@Deprecated("Use unwrap() instead")
fun ItemStack.toNMS(): NmsItemStack {
    return unwrap()
}

@Deprecated("Use unwrap() instead")
fun ItemStack.toNMSOrNull(): NmsItemStack? {
    // This is the same call as unwrap(), only typed as nullable.
    return CraftItemStack.unwrap(this)
}

/**
 * 获取物品栈对应的 Bukkit 副本
 */
fun NmsItemStack.toBukkitCopy(): ItemStack {
    return asBukkitCopy()
}

/**
 * 获取物品栈对应的 Bukkit 镜像
 */
fun NmsItemStack.toBukkitMirror(): ItemStack {
    return asBukkitMirror()
}

/**
 * 获取物品存储的NBT Tag
 */
fun ItemStack.save(): CompoundTag {
    return unwrap().saveToCompound()
}

/**
 * Adds the specified [ItemFlag]s to this item.
 */
fun ItemStack.flags(vararg flags: ItemFlag) = apply {
    // The varargs are spread into addItemFlags, and the stack itself is returned for chaining.
    itemMeta?.apply { addItemFlags(*flags) }?.let { itemMeta = it }
}

/**
 * Whether this item has the specified [flag] applied.
 */
fun ItemStack.hasFlag(flag: ItemFlag) = itemMeta.hasItemFlag(flag)

/**
 * Removes the specified [ItemFlag]s to this item.
 */
fun ItemStack.removeFlag(vararg flags: ItemFlag) = apply {
    itemMeta?.apply { removeItemFlags(*flags) }?.let { itemMeta = it }
}

/**
 * Sets the item's name.
 */
fun ItemStack.name(name: String) = displayName(name)

/**
 * Sets the item's lore.
 */
fun ItemStack.lore(lines: Iterable<String>) = apply {
    itemMeta?.apply { lore = lines.toMutableList() }?.let { itemMeta = it }
}

/**
 * Sets the item's lore.
 */
fun ItemStack.lore(vararg lines: String) = apply {
    itemMeta?.apply { lore = lines.toMutableList() }?.let { itemMeta = it }
}

/**
 * Add a new line to the item's lore.
 */
fun ItemStack.addLore(line: String) = apply {
    itemMeta?.apply {
        // The meta may have no lore, so the helper starts from an empty list and assigns the
        // edited list back so the meta stores it.
        val copy = lore ?: mutableListOf()
        copy.add(line)
        lore = copy
    }?.let { itemMeta = it }
}

/**
 * Add a new line to the item's lore.
 */
fun ItemStack.addLore(index: Int, line: String) = apply {
    itemMeta?.apply {
        val copy = lore ?: mutableListOf()
        // The index must lie within 0..size of the current lore. With two lines, index 2 appends a
        // line, while index 3 throws IndexOutOfBoundsException.
        copy.add(index, line)
        lore = copy
    }?.let { itemMeta = it }
}

/**
 * Add new lines to the item's lore.
 */
fun ItemStack.addLore(vararg lines: String) = apply {
    itemMeta?.apply {
        val copy = lore ?: mutableListOf()
        copy.addAll(lines)
        lore = copy
    }?.let { itemMeta = it }
}

/**
 * Add new lines to the item's lore.
 */
fun ItemStack.addLore(index: Int, vararg lines: String) = apply {
    itemMeta?.apply {
        val copy = lore ?: mutableListOf()
        // asList wraps the vararg array so all lines are inserted in order at the index. The same
        // range rule as for a single insert applies.
        copy.addAll(index, lines.asList())
        lore = copy
    }?.let { itemMeta = it }
}

/**
 * Applies the specified [Enchantment]s to this item.
 * @see addUnsafeEnchantments
 */
fun ItemStack.enchantments(vararg enchantments: Pair<Enchantment, Int>) = apply {
    // toMap keeps the last pair for a repeated enchantment, so (SHARPNESS to 1, SHARPNESS to 5)
    // applies level 5. The unsafe variant skips Bukkit's level and applicability checks.
    addUnsafeEnchantments(enchantments.toMap())
}

/**
 * Sets the item's amount.
 */
fun ItemStack.amount(amount: Int) = apply { this.amount = amount }

/**
 * Sets the item's durability/damage/data.
 */
fun ItemStack.durability(durability: Int) = apply { this.durability = durability.toShort() }

/**
 * 获取物品副本，并执行指定操作
 */
inline fun ItemStack.copy(block: ItemStack.() -> Unit): ItemStack {
    // The block runs on the clone only, so the receiver stays unchanged.
    val stack = clone()
    stack.block()
    return stack
}

/**
 * 获取物品副本
 */
inline fun ItemStack.copy(): ItemStack {
    return clone()
}

fun ItemStack.changeToHead(texture: String): ItemStack {
    // The type is switched first because the skull setter acts only when the meta is a SkullMeta.
    // This mutates and returns the receiver itself.
    type = Material.PLAYER_HEAD
    this.skull = texture
    return this
}

fun ItemStack.changeToHeadOwner(name: String): ItemStack {
    type = Material.PLAYER_HEAD
    (itemMeta as? SkullMeta)?.apply { owner = name }?.let { itemMeta = it }
    return this
}

fun ItemStack.changeToHeadOwner(player: OfflinePlayer): ItemStack {
    type = Material.PLAYER_HEAD
    (itemMeta as? SkullMeta)?.apply { owner = player.name }?.let { itemMeta = it }
    return this
}

/**
 * This works like changeToHead, but on a clone, so the source stack keeps its material and meta.
 */
fun ItemStack.copyToHead(texture: String): ItemStack {
    val item = this.clone()
    item.type = Material.PLAYER_HEAD
    item.skull = texture
    return item
}

fun ItemStack.copyToHeadOwner(name: String): ItemStack {
    val item = this.clone()
    item.type = Material.PLAYER_HEAD
    (item.itemMeta as? SkullMeta)?.apply { owner = name }?.let { item.itemMeta = it }
    return item
}

fun ItemStack.copyToHeadOwner(player: OfflinePlayer): ItemStack {
    val item = this.clone()
    item.type = Material.PLAYER_HEAD
    (item.itemMeta as? SkullMeta)?.apply { owner = player.name }?.let { item.itemMeta = it }
    return item
}

fun emptyItem() = ItemStack(Material.AIR)

/**
 * Every item(model, ...) overload clones the model first, so the model itself is never modified.
 */
fun item(model: ItemStack, amount: Int = 1) = model.clone().amount(amount)
fun item(model: ItemStack, name: String, amount: Int = 1) = model.clone().name(name).amount(amount)
fun item(model: ItemStack, name: String) = model.clone().name(name)

fun item(model: ItemStack, lore: List<String>, amount: Int = 1) = model.clone().lore(lore).amount(amount)
fun item(model: ItemStack, lore: List<String>) = model.clone().lore(lore)

/**
 * The name and lore are written in one read-modify-write of the meta instead of two.
 */
fun item(model: ItemStack, name: String, lore: List<String>, amount: Int = 1) = model.clone()
    .apply { itemMeta?.apply { displayName = name; this.lore = lore }?.let { itemMeta = it } }
    .amount(amount)

fun item(model: ItemStack, name: String, lore: List<String>) = model.clone()
    .apply { itemMeta?.apply { displayName = name; this.lore = lore }?.let { itemMeta = it } }

fun item(model: ItemStack, name: String, lore: Array<String>, amount: Int = 1) = model.clone()
    .apply { itemMeta?.apply { displayName = name; this.lore = lore.toMutableList() }?.let { itemMeta = it } }
    .amount(amount)

fun item(model: ItemStack, name: String, vararg lore: String) = model.clone()
    .apply { itemMeta?.apply { displayName = name; this.lore = lore.toMutableList() }?.let { itemMeta = it } }

fun item(model: ItemStack, name: String, lore: String, amount: Int = 1) = model.clone()
    .apply { itemMeta?.apply { displayName = name; this.lore = arrayListOf(lore) }?.let { itemMeta = it } }
    .amount(amount)

fun item(model: ItemStack, name: String, lore: String) = model.clone()
    .apply { itemMeta?.apply { displayName = name; this.lore = arrayListOf(lore) }?.let { itemMeta = it } }

/**
 * The item(material, ...) overloads that take a name or lore build on this one, so the amount is
 * fixed before the meta is edited.
 */
fun item(material: Material, amount: Int = 1) = ItemStack(material, amount)
fun item(material: Material, name: String, amount: Int = 1) = item(material, amount).name(name)

fun item(material: Material, lore: List<String>, amount: Int = 1) = item(material, amount).lore(lore)

fun item(material: Material, name: String, lore: List<String>, amount: Int = 1) = item(material, amount)
    .apply { itemMeta?.apply { displayName = name; this.lore = lore }?.let { itemMeta = it } }

fun item(material: Material, name: String, lore: Array<String>, amount: Int = 1) =
    item(material, name, lore.toMutableList(), amount)

fun item(material: Material, name: String, lore: String, amount: Int = 1) =
    item(material, name, arrayListOf(lore), amount)

/**
 * PLAYER_HEAD gives a stack whose meta is a SkullMeta, so the skull setter takes effect here.
 */
fun head(texture: String) = item(Material.PLAYER_HEAD).apply { skull = texture }
fun head(texture: String, name: String, amount: Int = 1) = head(texture).name(name).amount(amount)
fun head(texture: String, name: String, lore: List<String>, amount: Int = 1) = head(texture)
    .amount(amount).apply { itemMeta?.apply { displayName = name; this.lore = lore }?.let { itemMeta = it } }

fun head(texture: String, name: String, lore: Array<String>, amount: Int = 1) =
    head(texture, name, lore.toMutableList(), amount)

fun head(texture: String, name: String, lore: String, amount: Int = 1) =
    head(texture, name, arrayListOf(lore), amount)

/**
 * The string is stored as the skull owner, with no display name set.
 */
fun headOwner(name: String) = item(Material.PLAYER_HEAD)
    .apply { (itemMeta as? SkullMeta)?.apply { owner = name }?.let { itemMeta = it } }

/**
 * The first argument is passed to headOwner(name) as the owner, and name becomes the display name.
 */
fun headOwner(texture: String, name: String, amount: Int = 1) = headOwner(texture).name(name).amount(amount)
fun headOwner(texture: String, name: String, lore: List<String>, amount: Int = 1) = headOwner(texture)
    .amount(amount).apply { itemMeta?.apply { displayName = name; this.lore = lore }?.let { itemMeta = it } }

fun headOwner(texture: String, name: String, lore: Array<String>, amount: Int = 1) =
    headOwner(texture, name, lore.toMutableList(), amount)

fun headOwner(texture: String, name: String, lore: String, amount: Int = 1) =
    headOwner(texture, name, arrayListOf(lore), amount)

fun headOwner(player: OfflinePlayer) = item(Material.PLAYER_HEAD)
    .apply { (itemMeta as? SkullMeta)?.apply { owner = player.name }?.let { itemMeta = it } }

fun headOwner(player: OfflinePlayer, name: String, amount: Int = 1) = headOwner(player).name(name).amount(amount)
fun headOwner(player: OfflinePlayer, name: String, lore: List<String>, amount: Int = 1) = headOwner(player)
    .amount(amount).apply { itemMeta?.apply { displayName = name; this.lore = lore }?.let { itemMeta = it } }

fun headOwner(player: OfflinePlayer, name: String, lore: Array<String>, amount: Int = 1) =
    headOwner(player, name, lore.toMutableList(), amount)

fun headOwner(player: OfflinePlayer, name: String, lore: String, amount: Int = 1) =
    headOwner(player, name, arrayListOf(lore), amount)

/**
 * Apply meta to this item meta.
 * @param T The ItemMeta Subclass
 */
inline fun <reified T : ItemMeta> ItemStack.meta(block: T.() -> Unit): ItemStack = also {
    // If the meta is null or not a T, the block never runs and the stack is returned unchanged.
    val meta = itemMeta as? T ?: return@also
    meta.block()
    itemMeta = meta
}

/**
 * Modifies the item meta.
 */
inline fun ItemStack.applyMeta(block: ItemMeta.() -> Unit) = also { itemMeta = itemMeta?.also(block) ?: return@also }

/**
 * Set the display name.
 */
fun ItemStack.displayName(displayName: String) = applyMeta { setDisplayName(displayName) }

/**
 * Set the lore.
 */
fun ItemStack.lore(lore: List<String>) = applyMeta { setLore(lore) }

/**
 * Set the lore.
 */
fun ItemStack.lore(lore: String) = applyMeta { setLore(arrayListOf(lore)) }

inline fun Material.isPickaxe(): Boolean {
    // Matching is by substring of the enum name, so any material whose name contains PICKAXE
    // counts.
    return name.contains("PICKAXE")
}

inline fun Material.isSword(): Boolean {
    return name.contains("SWORD")
}

inline fun Material.isAxe(): Boolean {
    // endsWith("_AXE") keeps pickaxes out, because DIAMOND_PICKAXE ends in KAXE rather than _AXE,
    // while DIAMOND_AXE matches.
    return name.endsWith("_AXE")
}

inline fun Material.isSpade(): Boolean {
    return name.contains("SHOVEL")
}

inline fun Material.isHoe(): Boolean {
    return name.contains("HOE")
}

inline fun Material.isOre(): Boolean {
    return name.contains("ORE")
}

inline fun Material.isIngot(): Boolean {
    return name.contains("INGOT")
}

inline fun Material.isDoor(): Boolean {
    // Trapdoor materials also contain DOOR in their names, so they count too.
    return name.contains("DOOR")
}

inline fun Material.isMinecart(): Boolean {
    return name.contains("MINECART")
}

inline fun Material.toItem(amount: Int = 1): ItemStack {
    return ItemStack(this, amount)
}

inline fun Material.toNmsItem(amount: Int = 1): NmsItemStack {
    return NmsItemStack(this, amount)
}

/**
 * A clone is edited through the name property, and the receiver keeps its own name.
 */
fun ItemStack.copyWithName(name: String): ItemStack {
    val item = clone()
    item.name = name
    return item
}

fun ItemStack.copyWithLore(lore: List<String>): ItemStack {
    val item = clone()
    item.lore = lore
    return item
}

fun ItemStack.copyWithLore(lore: Array<String>): ItemStack {
    val item = clone()
    item.lore = lore.toMutableList()
    return item
}

fun ItemStack.copyWithLore(lore: Iterable<String>): ItemStack {
    val item = clone()
    item.lore = lore.toMutableList()
    return item
}

fun ItemStack.newWithName(name: String): ItemStack {
    // Kotlin prefers the item(model, name) overload that needs no default argument, so the clone
    // keeps the original amount instead of being reset to 1.
    return item(this, name)
}

fun ItemStack.newWithLore(lore: List<String>): ItemStack {
    // Overload resolution again picks the form without a default amount, so the clone keeps the
    // receiver's amount.
    return item(this, lore)
}

fun ItemStack.newWithLore(lore: Iterable<String>): ItemStack {
    return item(this, lore.toList())
}

/**
 * loadItem may yield null, hence the nullable result.
 */
fun CompoundTag.createNMSItem(): NmsItemStack? {
    return loadItem()
}

fun CompoundTag.createItem(): CraftItemStack {
    // The result is a mirror that wraps the freshly loaded NMS stack rather than a separate copy
    // of it.
    return CraftItemStack.asCraftMirror(this.createNMSItem())
}

/**
 * Returns the [CraftItemStack] mirror instance for the NMS item stack.
 * @see CraftItemStack.asCraftMirror
 */
fun NmsItemStack.toCraftMirror(): CraftItemStack = CraftItemStack.asCraftMirror(this)

/**
 * Returns the [CraftItemStack] copy instance for the NMS item stack.
 * @see CraftItemStack.asBukkitCopy
 */
fun NmsItemStack.toCraftCopy(): ItemStack = CraftItemStack.asBukkitCopy(this)

var ItemStack.item: Item?
    get() = CraftMagicNumbers.getItem(type)
    set(value) {
        // Assigning null turns the stack into AIR. A non-null Item is mapped back to its Material.
        type = if (value != null) CraftMagicNumbers.getMaterial(value) else Material.AIR
    }

/**
 * A stack counts as air when its material has no NMS Item, or only Items.AIR.
 */
fun ItemStack.isAir() = item.let { it == null || it == Items.AIR }
/**
 * When the material has no NMS Item, the is-check is false.
 */
fun ItemStack.isBlock() = item is BlockItem

@Deprecated("Old API from 1.8")
fun ItemStack.glow() = this.withTag {
    put("ench", ListTag())
}

@Deprecated("Old API from 1.8")
fun ItemStack.glowIf(predicate: Boolean): ItemStack {
    // The stack is returned in both cases, so calls can chain whether or not glow() ran.
    if (predicate) glow()
    return this
}
