package net.sellaro.common

import com.destroystokyo.paper.profile.CraftPlayerProfile

import it.unimi.dsi.fastutil.objects.ObjectArrayList
import it.unimi.dsi.fastutil.objects.ReferenceSortedSets

import java.util.UUID

import net.kyori.adventure.text.Component
import net.minecraft.core.component.DataComponentType
import net.minecraft.core.component.DataComponents.*
import net.minecraft.nbt.Tag
import net.minecraft.resources.Identifier
import net.minecraft.resources.ResourceKey
import net.minecraft.world.LockCode
import net.minecraft.world.entity.EntityType
import net.minecraft.world.food.FoodProperties
import net.minecraft.world.item.AdventureModePredicate
import net.minecraft.world.item.DyeColor
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.item.JukeboxPlayable
import net.minecraft.world.item.Rarity
import net.minecraft.world.item.alchemy.PotionContents
import net.minecraft.world.item.component.AttackRange
import net.minecraft.world.item.component.Bees
import net.minecraft.world.item.component.BlockItemStateProperties
import net.minecraft.world.item.component.BlocksAttacks
import net.minecraft.world.item.component.BundleContents
import net.minecraft.world.item.component.ChargedProjectiles
import net.minecraft.world.item.component.Consumable
import net.minecraft.world.item.component.CustomData
import net.minecraft.world.item.component.CustomModelData
import net.minecraft.world.item.component.DamageResistant
import net.minecraft.world.item.component.DeathProtection
import net.minecraft.world.item.component.DebugStickState
import net.minecraft.world.item.component.DyedItemColor
import net.minecraft.world.item.component.FireworkExplosion
import net.minecraft.world.item.component.Fireworks
import net.minecraft.world.item.component.InstrumentComponent
import net.minecraft.world.item.component.ItemAttributeModifiers
import net.minecraft.world.item.component.ItemContainerContents
import net.minecraft.world.item.component.ItemLore
import net.minecraft.world.item.component.KineticWeapon
import net.minecraft.world.item.component.LodestoneTracker
import net.minecraft.world.item.component.MapDecorations
import net.minecraft.world.item.component.MapItemColor
import net.minecraft.world.item.component.OminousBottleAmplifier
import net.minecraft.world.item.component.PiercingWeapon
import net.minecraft.world.item.component.ResolvableProfile
import net.minecraft.world.item.component.SeededContainerLoot
import net.minecraft.world.item.component.SuspiciousStewEffects
import net.minecraft.world.item.component.SwingAnimation
import net.minecraft.world.item.component.Tool
import net.minecraft.world.item.component.TooltipDisplay
import net.minecraft.world.item.component.TypedEntityData
import net.minecraft.world.item.component.UseCooldown
import net.minecraft.world.item.component.UseEffects
import net.minecraft.world.item.component.UseRemainder
import net.minecraft.world.item.component.Weapon
import net.minecraft.world.item.component.WritableBookContent
import net.minecraft.world.item.component.WrittenBookContent
import net.minecraft.world.item.crafting.Recipe
import net.minecraft.world.item.enchantment.Enchantable
import net.minecraft.world.item.enchantment.ItemEnchantments
import net.minecraft.world.item.enchantment.Repairable
import net.minecraft.world.item.equipment.Equippable
import net.minecraft.world.item.equipment.trim.ArmorTrim
import net.minecraft.world.level.block.entity.BannerPatternLayers
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.entity.PotDecorations
import net.minecraft.world.level.saveddata.maps.MapId
import net.sellaro.common.misc.NmsItemStack
import net.sellaro.common.misc.toLongArray
import net.sellaro.common.misc.fastLines
import net.sellaro.common.misc.item
import net.sellaro.common.misc.glow
import net.sellaro.common.misc.toOfflinePlayer
import net.sellaro.common.misc.orCreatePDC
import net.sellaro.common.misc.orCreateTag
import net.sellaro.common.misc.pdc
import net.sellaro.common.misc.removeTag
import net.sellaro.common.misc.color
import net.sellaro.common.misc.lore
import net.sellaro.common.misc.name
import net.sellaro.common.misc.isUnbreakable
import net.sellaro.common.misc.toMiniToNms
import net.sellaro.common.misc.toNms
import net.sellaro.common.misc.unwrap

import org.bukkit.Material
import org.bukkit.OfflinePlayer
import org.bukkit.craftbukkit.enchantments.CraftEnchantment
import org.bukkit.enchantments.Enchantment

/**
 * A builder-style wrapper around a Minecraft [ItemStack]. All modifications are applied directly to the wrapped stack.
 */
@JvmInline
value class ItemCreator(val item: ItemStack) {

	/**
	 * Sets the item type of this item.
	 */
	fun type(item: Item): ItemCreator {
		// Changing the type keeps the stack's current count.
		this.item.setItem(item)
		return this
	}

	/**
	 * Sets the item type of this item.
	 */
	fun type(material: Material): ItemCreator {
		// The material is mapped to its server Item first through Material.item.
		this.item.setItem(material.item)
		return this
	}

	/**
	 * Sets the item stack amount.
	 */
	fun amount(amount: Int) = apply { this.item.count = amount }

	// name lore

	fun name(name: String) = apply { item.name = name.toMiniToNms() }
	/**
	 * Adventure components are converted directly and are not parsed as MiniMessage.
	 */
	fun name(component: Component) = apply { item.name = component.toNms() }

	/**
	 * Every lore overload that takes strings parses each line from MiniMessage text before it is
	 * stored. An empty input returns early and leaves any existing lore in place instead of
	 * clearing it.
	 */
	fun lore(vararg value: String) = apply { if (value.isEmpty()) return@apply; item.lore = ItemLore(ObjectArrayList(value.map { it.toMiniToNms() })) }
	fun lore(value: List<String>) = apply { if (value.isEmpty()) return@apply; item.lore = ItemLore(ObjectArrayList(value.map { it.toMiniToNms() })) }
	/**
	 * A single string is split into separate lore lines by fastLines, so embedded line breaks
	 * become separate lines.
	 */
	fun lore(value: String) = lore(value.fastLines())
	/**
	 * buildList runs the builder first; if it adds nothing, this returns unchanged without
	 * touching the existing lore.
	 */
	fun lore(builder: MutableList<String>.() -> Unit) = buildList(builder).let {
		if (it.isEmpty()) return@let this
		item.lore = ItemLore(ObjectArrayList(it.map { line -> line.toMiniToNms() }))
		this
	}
	/**
	 * addLore and addLoreCopy behave the same: both add to the end of the current lore rather than
	 * replacing it.
	 */
	fun addLore(vararg value: String) = apply { addLoreCopy(*value) }
	fun addLore(builder: MutableList<String>.() -> Unit) = apply { addLore(buildList(builder)) }
	fun addLore(value: List<String>) = apply { addLoreCopy(value) }
	fun addLore(value: String) = apply { addLore(value.fastLines()) }
	/**
	 * An empty vararg returns early, so no LORE component is created on an item that had none.
	 */
	fun addLoreCopy(vararg value: String) = apply {
		if (value.isEmpty()) return@apply
		// Missing lore counts as an empty list. The existing lines are copied into a new
		// ObjectArrayList and a fresh ItemLore is set, so the stored lore is replaced rather than
		// changed in place.
		val existing = this.item.get(LORE)?.lines() ?: emptyList()
		this.item.set(LORE, ItemLore(ObjectArrayList(existing).apply { addAll(value.map { it.toMiniToNms() }) }))
	}
	fun addLoreCopy(builder: MutableList<String>.() -> Unit) = addLoreCopy(buildList(builder))
	/**
	 * Same as the vararg form: existing lines keep their order and the new lines follow. For
	 * example, 2 existing lines plus 3 new lines give 5.
	 */
	fun addLoreCopy(value: List<String>) = apply {
		if (value.isEmpty()) return@apply
		val existing = this.item.get(LORE)?.lines() ?: emptyList()
		this.item.set(LORE, ItemLore(ObjectArrayList(existing).apply { addAll(value.map { it.toMiniToNms() }) }))
	}
	fun addLoreCopy(value: String) = apply {
		addLoreCopy(value.fastLines())
	}

	/**
	 * Component lore is converted with toNms and is not parsed as MiniMessage. An empty input
	 * keeps the current lore.
	 */
	fun loreComponent(vararg value: Component) = apply { if (value.isEmpty()) return@apply; item.lore = ItemLore(ObjectArrayList(value.map { it.toNms() })) }
	fun loreComponent(value: List<Component>) = apply { if (value.isEmpty()) return@apply; item.lore = ItemLore(ObjectArrayList(value.map { it.toNms() })) }
	fun loreComponent(value: Component) = loreComponent(listOf(value))
	/**
	 * An empty built list returns this without setting lore.
	 */
	fun loreComponent(builder: MutableList<Component>.() -> Unit) = buildList(builder).let {
		if (it.isEmpty()) return@let this
		item.lore = ItemLore(ObjectArrayList(it.map { line -> line.toNms() }))
		this
	}
	/**
	 * The component add functions forward to addLoreCopyComponent, which adds to the end of the
	 * existing lore.
	 */
	fun addLoreComponent(vararg value: Component) = apply { addLoreCopyComponent(*value) }
	fun addLoreComponent(builder: MutableList<Component>.() -> Unit) = apply { addLoreComponent(buildList(builder)) }
	fun addLoreComponent(value: List<Component>) = apply { addLoreCopyComponent(value) }
	fun addLoreComponent(value: Component) = apply { addLoreComponent(listOf(value)) }
	fun addLoreCopyComponent(vararg value: Component) = apply {
		if (value.isEmpty()) return@apply
		// A missing LORE is treated as empty, and the merged list is stored as a new ItemLore.
		val existing = this.item.get(LORE)?.lines() ?: emptyList()
		this.item.set(LORE, ItemLore(ObjectArrayList(existing).apply { addAll(value.map { it.toNms() }) }))
	}
	fun addLoreCopyComponent(builder: MutableList<Component>.() -> Unit) = addLoreCopyComponent(buildList(builder))
	/**
	 * An empty list is a no-op, so no empty LORE component is ever written here.
	 */
	fun addLoreCopyComponent(value: List<Component>) = apply {
		if (value.isEmpty()) return@apply
		val existing = this.item.get(LORE)?.lines() ?: emptyList()
		this.item.set(LORE, ItemLore(ObjectArrayList(existing).apply { addAll(value.map { it.toNms() }) }))
	}
	fun addLoreCopyComponent(value: Component) = apply {
		addLoreCopyComponent(listOf(value))
	}

	// components

	/**
	 * Adds a normal, non-unit, non-boolean component.
	 */
	fun <T : Any> setComponent(type: DataComponentType<T>, value: T) = apply { this.item.set(type, value) }
	/**
	 * Returns the value of the given data component type, or `null` if it is absent.
	 */
	fun <T : Any> getComponent(type: DataComponentType<T>) = this.item.get(type)
	/**
	 * Removes the component, if present.
	 */
	fun <T : Any> removeComponent(type: DataComponentType<T>) = apply { this.item.remove(type) }
	/**
	 * Does this item have this component?
	 */
	fun <T : Any> hasComponent(type: DataComponentType<T>) = this.item.has(type)

	/**
	 * Sets or removes a component without a value.
	 * Use the dedicated component functions instead, if possible!
	 */
	fun setComponent(type: DataComponentType<net.minecraft.util.Unit>, set: Boolean = true) = apply { if (!set) this.item.remove(type) else this.item.set(type, net.minecraft.util.Unit.INSTANCE) }
	/**
	 * Toggles a boolean data component.
	 * Use the dedicated component functions instead, if possible!
	 */
	fun toggleComponent(type: DataComponentType<net.minecraft.util.Unit>) = setComponent(type, !hasComponent(type))

	// advanced helpers

	/**
	 * Returns a value if present or generates a new one for the given data component type.
	 */
	fun <T : Any> getOrSetComponent(type: DataComponentType<T>, generator: () -> T): T = this.item.get(type) ?: generator().also { this.item.set(type, it) }
	/**
	 * Modifies the component, this method is null-safe in case you want to add something to the value or need to check the existing value.
	 */
	fun <T : Any> modifyComponent(type: DataComponentType<T>, modifier: (T?) -> T) = apply { this.item.set(type, modifier(this.item.get(type))) }
	/**
	 * Ensures that this item has a given component. If not present, it will set it to the value generated by the `generator` function.
	 */
	fun <T : Any> ensureHasComponent(type: DataComponentType<T>, generator: () -> T) = apply { if (!item.has(type)) item.set(type, generator()) }

	// properties

	/**
	 * The maximum amount of items in this stack.
	 */
	fun maxStack(maxStack: Int) = setComponent(MAX_STACK_SIZE, maxStack)
	/**
	 * The maximum amount of items in this stack.
	 */
	fun maxStack() = getComponent(MAX_STACK_SIZE)

	/**
	 * The maximum damage value of this item before it breaks.
	 */
	fun maxDamage(maxDamage: Int) = setComponent(MAX_DAMAGE, maxDamage)
	/**
	 * The maximum damage value of this item before it breaks.
	 */
	fun maxDamage() = getComponent(MAX_DAMAGE)

	/**
	 * The current damage value of this item.
	 */
	fun damage(damage: Int) = setComponent(DAMAGE, damage)
	/**
	 * The current damage value of this item, if set.
	 */
	fun damage() = getComponent(DAMAGE)

	/**
	 * The item model, overriding the model of the item type.
	 */
	fun model(model: Identifier) = setComponent(ITEM_MODEL, model)
	/**
	 * The item model, overriding the model of the item type.
	 */
	fun model() = getComponent(ITEM_MODEL)

	/**
	 * The rarity of this item.
	 */
	fun rarity(rarity: Rarity) = setComponent(RARITY, rarity)
	/**
	 * The rarity of this item.
	 */
	fun rarity() = getComponent(RARITY)

	/**
	 * Sets the adventure mode predicate for blocks this item may be placed on; the getter returns
	 * null when absent.
	 */
	fun canPlaceOn(adventureModePredicate: AdventureModePredicate) = setComponent(CAN_PLACE_ON, adventureModePredicate)
	fun canPlaceOn() = getComponent(CAN_PLACE_ON)

	/**
	 * Sets the adventure mode predicate for blocks this item may break; the getter returns null
	 * when absent.
	 */
	fun canBreak(adventureModePredicate: AdventureModePredicate) = setComponent(CAN_BREAK, adventureModePredicate)
	fun canBreak() = getComponent(CAN_BREAK)

	/**
	 * This replaces the entire attribute modifier component rather than merging modifiers.
	 */
	fun attributeModifiers(attributeModifiers: ItemAttributeModifiers) = setComponent(ATTRIBUTE_MODIFIERS, attributeModifiers)
	fun attributeModifiers() = getComponent(ATTRIBUTE_MODIFIERS)

	/**
	 * This replaces all custom model data lists; customModelData(Int) changes only the first
	 * float.
	 */
	fun customModelData(customModelData: CustomModelData) = setComponent(CUSTOM_MODEL_DATA, customModelData)
	fun customModelData() = getComponent(CUSTOM_MODEL_DATA)

	/**
	 * The anvil repair cost of this item.
	 */
	fun repairCost(cost: Int) = setComponent(REPAIR_COST, cost)
	/**
	 * The anvil repair cost of this item.
	 */
	fun repairCost() = getComponent(REPAIR_COST)


	/**
	 * Sets or removes the creative slot lock component.
	 */
	fun creativeSlotLock(set: Boolean) = setComponent(CREATIVE_SLOT_LOCK, set)
	/**
	 * Whether the creative slot lock component is present.
	 */
	fun creativeSlotLock() = getComponent(CREATIVE_SLOT_LOCK) != null


	/**
	 * Sets or removes the intangible projectile component.
	 */
	fun intangibleProjectile(set: Boolean) = setComponent(INTANGIBLE_PROJECTILE, set)
	/**
	 * Whether the intangible projectile component is present.
	 */
	fun intangibleProjectile() = getComponent(INTANGIBLE_PROJECTILE) != null


	/**
	 * Set food properties of this item, making it edible.
	 */
	fun food(foodProperties: FoodProperties) = setComponent(FOOD, foodProperties)
	/**
	 * Returns the food properties of this item, if any.
	 */
	fun food() = getComponent(FOOD)

	/**
	 * Sets the consumable component of this item.
	 */
	fun consumable(consumable: Consumable) = setComponent(CONSUMABLE, consumable)
	/**
	 * Returns the consumable component of this item, if any.
	 */
	fun consumable() = getComponent(CONSUMABLE)

	/**
	 * Sets the item left behind after this item is used up.
	 */
	fun useRemainder(useRemainder: UseRemainder) = setComponent(USE_REMAINDER, useRemainder)
	/**
	 * If set, returns the item left behind after this item is used up.
	 */
	fun useRemainder() = getComponent(USE_REMAINDER)

	/**
	 * Sets the cooldown applied after using this item.
	 */
	fun useCooldown(useCooldown: UseCooldown) = setComponent(USE_COOLDOWN, useCooldown)
	/**
	 * Returns the cooldown applied after using this item, if any.
	 */
	fun useCooldown() = getComponent(USE_COOLDOWN)

	/**
	 * Sets the damage resistance component; the getter returns null when absent.
	 */
	fun damageResistant(damageResistant: DamageResistant) = setComponent(DAMAGE_RESISTANT, damageResistant)
	fun damageResistant() = getComponent(DAMAGE_RESISTANT)

	/**
	 * The data component that is later used for modifying certain stats of this item, for example the speed at which the item mines off blocks.
	 */
	fun tool(tool: Tool) = setComponent(TOOL, tool)
	/**
	 * The data component that is later used for modifying certain stats of this item, for example the speed at which the item mines off blocks.
	 */
	fun tool() = getComponent(TOOL)

	/**
	 * Sets the enchantability of the item.
	 */
	fun enchantable(value: Int) = setComponent(ENCHANTABLE, Enchantable(value))
	/**
	 * The enchantability of the item.
	 */
	fun enchantable() = getComponent(ENCHANTABLE)?.value()

	/**
	 * Sets the equippable-data component of this item.
	 */
	fun equippable(equippable: Equippable) = setComponent(EQUIPPABLE, equippable)
	/**
	 * The equippable-data component of this item.
	 */
	fun equippable() = getComponent(EQUIPPABLE)

	/**
	 * The items this item can be repaired with.
	 */
	fun repairable(repairable: Repairable) = setComponent(REPAIRABLE, repairable)
	/**
	 * The items this item can be repaired with.
	 */
	fun repairable() = getComponent(REPAIRABLE)

	/**
	 * Whether this item lets the wearer glide.
	 */
	fun glider(set: Boolean) = setComponent(GLIDER, set)
	/**
	 * Whether this item lets the wearer glide.
	 */
	fun glider() = getComponent(GLIDER) != null

	/**
	 * The tooltip style of this item. This component overrides the default tooltip style.
	 */
	fun tooltipStyle(location: Identifier) = setComponent(TOOLTIP_STYLE, location)
	/**
	 * The tooltip style of this item. This component overrides the default tooltip style.
	 */
	fun tooltipStyle() = getComponent(TOOLTIP_STYLE)

	/**
	 * Sets the death protection component; the getter returns null when absent.
	 */
	fun deathProtection(deathProtection: DeathProtection) = setComponent(DEATH_PROTECTION, deathProtection)
	fun deathProtection() = getComponent(DEATH_PROTECTION)

	// enchant

	/**
	 * The enchantments stored in this item, as on enchanted books.
	 */
	fun storedEnchantments(stored: ItemEnchantments) = setComponent(STORED_ENCHANTMENTS, stored)
	/**
	 * The enchantments stored in this item, as on enchanted books.
	 */
	fun storedEnchantments() = getComponent(STORED_ENCHANTMENTS)

	/**
	 * Specifies the color of a dyeable item, i.e. leather horse armor and leather armor.
	 */
	fun dyedColor(color: DyedItemColor) = setComponent(DYED_COLOR, color)
	/**
	 * Specifies the color of a dyeable item, i.e. leather horse armor and leather armor.
	 */
	fun dyedColor() = getComponent(DYED_COLOR)

	/**
	 * Sets the map color component; the getter returns null when absent.
	 */
	fun mapColor(mapItemColor: MapItemColor) = setComponent(MAP_COLOR, mapItemColor)
	fun mapColor() = getComponent(MAP_COLOR)

	/**
	 * Specifies the map id of a filled map.
	 */
	fun mapId(mapId: MapId) = setComponent(MAP_ID, mapId)
	/**
	 * Specifies the map id of a filled map.
	 */
	fun mapId() = getComponent(MAP_ID)

	/**
	 * Map decorations are replaced as a whole.
	 */
	fun mapDecorations(mapDecorations: MapDecorations) = setComponent(MAP_DECORATIONS, mapDecorations)
	fun mapDecorations() = getComponent(MAP_DECORATIONS)

	/**
	 * Charged projectiles are replaced as a whole, not appended.
	 */
	fun chargedProjectiles(chargedProjectiles: ChargedProjectiles) = setComponent(CHARGED_PROJECTILES, chargedProjectiles)
	fun chargedProjectiles() = getComponent(CHARGED_PROJECTILES)

	/**
	 * Bundle contents are replaced as a whole.
	 */
	fun bundleContents(bundleContents: BundleContents) = setComponent(BUNDLE_CONTENTS, bundleContents)
	fun bundleContents() = getComponent(BUNDLE_CONTENTS)

	/**
	 * Potion contents are replaced as a whole.
	 */
	fun potionContents(potionContents: PotionContents) = setComponent(POTION_CONTENTS, potionContents)
	fun potionContents() = getComponent(POTION_CONTENTS)

	/**
	 * Stew effects are replaced as a whole.
	 */
	fun suspiciousStewEffects(suspiciousStewEffects: SuspiciousStewEffects) = setComponent(SUSPICIOUS_STEW_EFFECTS, suspiciousStewEffects)
	fun suspiciousStewEffects() = getComponent(SUSPICIOUS_STEW_EFFECTS)

	/**
	 * Sets the writable book pages; the getter returns null when absent.
	 */
	fun writableBookContent(writableBookContent: WritableBookContent) = setComponent(WRITABLE_BOOK_CONTENT, writableBookContent)
	fun writableBookContent() = getComponent(WRITABLE_BOOK_CONTENT)

	/**
	 * Sets the written book content; the getter returns null when absent.
	 */
	fun writtenBookContent(writtenBookContent: WrittenBookContent) = setComponent(WRITTEN_BOOK_CONTENT, writtenBookContent)
	fun writtenBookContent() = getComponent(WRITTEN_BOOK_CONTENT)

	// trim

	/**
	 * The armor trim of this item.
	 */
	fun armorTrim(armorTrim: ArmorTrim) = setComponent(TRIM, armorTrim)
	/**
	 * The armor trim of this item.
	 */
	fun armorTrim() = getComponent(TRIM)

	/**
	 * Sets the debug stick state component; the getter returns null when absent.
	 */
	fun debugStickState(debugStickState: DebugStickState) = setComponent(DEBUG_STICK_STATE, debugStickState)
	fun debugStickState() = getComponent(DEBUG_STICK_STATE)

	// custom

	/**
	 * The custom NBT data of this item (`minecraft:custom_data`).
	 */
	fun customData(customData: CustomData) = setComponent(CUSTOM_DATA, customData)
	/**
	 * Returns null when the item has no custom data, even if the other tag helpers would create
	 * it.
	 */
	fun customData() = getComponent(CUSTOM_DATA)

	/**
	 * The entity data applied to entities created from this item.
	 */
	fun entityData(customData: TypedEntityData<EntityType<*>>) = setComponent(ENTITY_DATA, customData)
	/**
	 * Returns null when no entity data is set.
	 */
	fun entityData() = getComponent(ENTITY_DATA)


	/**
	 * The entity data stored in a bucket item.
	 */
	fun bucketEntityData(customData: CustomData) = setComponent(BUCKET_ENTITY_DATA, customData)
	/**
	 * The entity data stored in a bucket item.
	 */
	fun bucketEntityData() = getComponent(BUCKET_ENTITY_DATA)

	/**
	 * Sets the block entity data of a block placed in the world if the player places this item directly.
	 */
	fun blockEntityData(customData: TypedEntityData<BlockEntityType<*>>) = setComponent(BLOCK_ENTITY_DATA, customData)
	/**
	 * Sets the block entity data of a block placed in the world if the player places this item directly.
	 */
	fun blockEntityData() = getComponent(BLOCK_ENTITY_DATA)

	/**
	 * The instrument played by this item, such as a goat horn.
	 */
	fun instrument(holder: InstrumentComponent) = setComponent(INSTRUMENT, holder)
	/**
	 * The instrument played by this item, such as a goat horn.
	 */
	fun instrument() = getComponent(INSTRUMENT)

	/**
	 * The ominous bottle amplifier of an ominous bottle of this item.
	 */
	fun ominousBottleAmplifier(value: Int) = setComponent(OMINOUS_BOTTLE_AMPLIFIER, OminousBottleAmplifier(value))
	/**
	 * The ominous bottle amplifier of an ominous bottle of this item.
	 */
	fun ominousBottleAmplifier() = getComponent(OMINOUS_BOTTLE_AMPLIFIER)

	/**
	 * Playable from a jukebox.
	 */
	fun jukeboxPlayable(jukeboxPlayable: JukeboxPlayable) = setComponent(JUKEBOX_PLAYABLE, jukeboxPlayable)
	/**
	 * Playable from a jukebox.
	 */
	fun jukeboxPlayable() = getComponent(JUKEBOX_PLAYABLE)

	/**
	 * The recipes unlocked by this item, as used by knowledge books.
	 */
	fun recipes(recipes: List<ResourceKey<Recipe<*>>>) = setComponent(RECIPES, recipes)
	/**
	 * The recipes unlocked by this item, as used by knowledge books.
	 */
	fun recipes() = getComponent(RECIPES)

	/**
	 * The lodestone target tracked by this compass.
	 */
	fun lodestoneTracker(lodestoneTracker: LodestoneTracker) = setComponent(LODESTONE_TRACKER, lodestoneTracker)
	/**
	 * The lodestone target tracked by this compass.
	 */
	fun lodestoneTracker() = getComponent(LODESTONE_TRACKER)

	/**
	 * Sets a single firework explosion component; the getter returns null when absent.
	 */
	fun fireworkExplosion(fireworkExplosion: FireworkExplosion) = setComponent(FIREWORK_EXPLOSION, fireworkExplosion)
	fun fireworkExplosion() = getComponent(FIREWORK_EXPLOSION)

	/**
	 * Sets the fireworks component; the getter returns null when absent.
	 */
	fun fireworks(fireworks: Fireworks) = setComponent(FIREWORKS, fireworks)
	fun fireworks() = getComponent(FIREWORKS)

	/**
	 * Sets the profile directly; head(...) and headTexture(...) also set the item type.
	 */
	fun profile(resolvableProfile: ResolvableProfile) = setComponent(PROFILE, resolvableProfile)
	fun profile() = getComponent(PROFILE)

	/**
	 * The note block or corresponding block custom sound.
	 */
	fun noteBlockSound(resourceLocation: Identifier) = setComponent(NOTE_BLOCK_SOUND, resourceLocation)
	/**
	 * The note block or corresponding block custom sound.
	 */
	fun noteBlockSound() = getComponent(NOTE_BLOCK_SOUND)

	/**
	 * Represents the data component of a banner pattern.
	 */
	fun bannerPatterns(bannerPatterns: BannerPatternLayers) = setComponent(BANNER_PATTERNS, bannerPatterns)
	/**
	 * Represents the data component of a banner pattern.
	 */
	fun bannerPatterns() = getComponent(BANNER_PATTERNS)

	/**
	 * The color behind patterns on a banner.
	 */
	fun baseColor(dyeColor: DyeColor) = setComponent(BASE_COLOR, dyeColor)
	/**
	 * The color behind patterns on a banner.
	 */
	fun baseColor() = getComponent(BASE_COLOR)

	/**
	 * The decorations of a decorated pot.
	 */
	fun potDecorations(potDecorations: PotDecorations) = setComponent(POT_DECORATIONS, potDecorations)
	/**
	 * The decorations of a decorated pot.
	 */
	fun potDecorations() = getComponent(POT_DECORATIONS)

	/**
	 * The items stored in a container item.
	 */
	fun container(itemContainerContents: ItemContainerContents) = setComponent(CONTAINER, itemContainerContents)
	/**
	 * The items stored in a container item.
	 */
	fun container() = getComponent(CONTAINER)

	/**
	 * The block state properties applied when this item is placed.
	 */
	fun blockState(blockItemStateProperties: BlockItemStateProperties) = setComponent(BLOCK_STATE, blockItemStateProperties)
	/**
	 * The block state properties applied when this item is placed.
	 */
	fun blockState() = getComponent(BLOCK_STATE)

	/**
	 * Specifies the bees occupying a bee nest.
	 */
	fun bees(bees: Bees) = setComponent(BEES, bees)
	/**
	 * Specifies the bees occupying a bee nest.
	 */
	fun bees() = getComponent(BEES)

	/**
	 * The lock of a container item.
	 */
	fun lockCode(lockCode: LockCode) = setComponent(LOCK, lockCode)
	/**
	 * The lock of a container item.
	 */
	fun lockCode() = getComponent(LOCK)

	/**
	 * The loot table and seed of a container item.
	 */
	fun containerLoot(seededContainerLoot: SeededContainerLoot) = setComponent(CONTAINER_LOOT, seededContainerLoot)
	/**
	 * The loot table and seed of a container item.
	 */
	fun containerLoot() = getComponent(CONTAINER_LOOT)

	/**
	 * Sets the weapon component; the getter returns null when absent.
	 */
	fun weapon(weapon: Weapon) = this.setComponent(WEAPON, weapon)
	fun weapon() = this.getComponent(WEAPON)


	/**
	 * The use effects of this item.
	 */
	fun useEffects(useEffects: UseEffects) = setComponent(USE_EFFECTS, useEffects)
	/**
	 * The use effects of this item.
	 */
	fun useEffects() = getComponent(USE_EFFECTS)

	/**
	 * Minimum attack charge required for melee attacks.
	 */
	fun minimumAttackCharge(min: Float) = setComponent(MINIMUM_ATTACK_CHARGE, min)
	/**
	 * Minimum attack charge required for melee attacks.
	 */
	fun minimumAttackCharge() = getComponent(MINIMUM_ATTACK_CHARGE)

	/**
	 * The melee attack range of this item.
	 */
	fun attackRange(attackRange: AttackRange) = setComponent(ATTACK_RANGE, attackRange)
	/**
	 * The melee attack range of this item.
	 */
	fun attackRange() = getComponent(ATTACK_RANGE)

	/**
	 * Sets the attack blocking component; the getter returns null when absent.
	 */
	fun blocksAttacks(blocksAttacks: BlocksAttacks) = setComponent(BLOCKS_ATTACKS, blocksAttacks)
	fun blocksAttacks() = getComponent(BLOCKS_ATTACKS)

	/**
	 * The piercing weapon component of this item.
	 */
	fun piercingWeapon(piercingWeapon: PiercingWeapon) = setComponent(PIERCING_WEAPON, piercingWeapon)
	/**
	 * The piercing weapon component of this item.
	 */
	fun piercingWeapon() = getComponent(PIERCING_WEAPON)

	/**
	 * Sets the kinetic weapon component; the getter returns null when absent.
	 */
	fun kineticWeapon(kineticWeapon: KineticWeapon) = setComponent(KINETIC_WEAPON, kineticWeapon)
	fun kineticWeapon() = getComponent(KINETIC_WEAPON)

	/**
	 * Sets the swing animation component; the getter returns null when absent.
	 */
	fun swingAnimation(swingAnimation: SwingAnimation) = setComponent(SWING_ANIMATION, swingAnimation)
	fun swingAnimation() = getComponent(SWING_ANIMATION)

	/**
	 * The raw int is handed to setColor; what it means depends on that helper and the item type.
	 */
	fun color(color: Int) = apply { item.color = color }

	/**
	 * Sets whether this item is unbreakable.
	 */
	fun unbreakable(value: Boolean) = apply { item.isUnbreakable = value }

	/**
	 * Enchants the item with the given enchantment and level.
	 */
	fun enchant(enchantment: Enchantment, level: Int) = apply {
		// The Bukkit enchantment is mapped to its registry holder before the server stack is
		// enchanted with the given level.
		item.enchant(CraftEnchantment.bukkitToMinecraftHolder(enchantment), level)
	}

	/**
	 * glow() and unglow() forward to glow(Boolean) with a fixed value.
	 */
	fun glow() = apply { item.glow(true) }
	fun unglow() = apply { item.glow(false) }
	fun glow(value: Boolean) = apply { item.glow(value) }

	/**
	 * Sets the tooltip display component of this item.
	 */
	fun tooltipDisplay(tooltipDisplay: TooltipDisplay) = setComponent(TOOLTIP_DISPLAY, tooltipDisplay)
	/**
	 * Returns null when no tooltip display component is set.
	 */
	fun tooltipDisplay() = getComponent(TOOLTIP_DISPLAY)

	/**
	 * Hides or shows the whole tooltip of this item.
	 */
	fun hideTooltip(hide: Boolean = true) = tooltipDisplay(TooltipDisplay(hide, ReferenceSortedSets.emptySet()))

	/**
	 * This simply forwards to hideTooltip, which also replaces the whole tooltip display
	 * component.
	 */
	@Deprecated(message = "No longer used, use `hideTooltip` instead.")
	fun hideAdditionalTooltip(hide: Boolean = true) = hideTooltip(hide)

	/**
	 * Sets the first float of the custom model data, keeping the other existing values.
	 */
	fun customModelData(value: Int) = apply {
		// Only the first float is replaced: the floats after it, flags, strings and colors are
		// carried over. With no existing component the other three lists start empty, so
		// customModelData(7000) yields floats [7000.0] and nothing else.
		item.set(CUSTOM_MODEL_DATA, item.get(CUSTOM_MODEL_DATA).let {
			if (it == null) CustomModelData(listOf(value.toFloat()), emptyList(), emptyList(), emptyList())
			else CustomModelData(listOf(value.toFloat()) + it.floats().drop(1), it.flags(), it.strings(), it.colors())
		})
	}

	/**
	 * Sets the custom model data of this item to an invisible value.
	 */
	fun asInvisibleModelData() = apply { type(Material.GOLD_NUGGET).customModelData(7000) }

	/**
	 * Sets the custom model data of this item to a 'blocked model'.
	 */
	fun asBlockedModelData() = apply { type(Material.GOLD_NUGGET).customModelData(1002) }

	/**
	 * Sets a value in the custom data tag of this item.
	 */
	fun set(key: String, value: Tag) = apply { item.orCreateTag.put(key, value) }
	/**
	 * Each overload writes into the custom data tag, creating it when absent. A value already
	 * stored under the same key is overwritten.
	 */
	fun set(key: String, value: String) = apply { item.orCreateTag.putString(key, value) }
	fun set(key: String, value: Byte) = apply { item.orCreateTag.putByte(key, value) }
	fun set(key: String, value: Short) = apply { item.orCreateTag.putShort(key, value) }
	fun set(key: String, value: Int) = apply { item.orCreateTag.putInt(key, value) }
	fun set(key: String, value: Boolean) = apply { item.orCreateTag.putBoolean(key, value) }
	fun set(key: String, value: Float) = apply { item.orCreateTag.putFloat(key, value) }
	fun set(key: String, value: Double) = apply { item.orCreateTag.putDouble(key, value) }
	fun set(key: String, value: Long) = apply { item.orCreateTag.putLong(key, value) }
	fun set(key: String, value: ByteArray) = apply { item.orCreateTag.putByteArray(key, value) }
	fun set(key: String, value: IntArray) = apply { item.orCreateTag.putIntArray(key, value) }
	fun set(key: String, value: LongArray) = apply { item.orCreateTag.putLongArray(key, value) }
	/**
	 * UUIDs are stored as a long array via UUIDsBukkit, not as an int array, so readers must
	 * decode them with the same layout.
	 */
	fun set(key: String, value: UUID) = apply { item.orCreateTag.putLongArray(key, value.toLongArray()) }

	/**
	 * Sets a value in the persistent data container of this item.
	 */
	fun setPDC(key: String, value: Tag) = apply { item.orCreatePDC.put(key, value) }
	/**
	 * Like set(...), but the value goes into the persistent data container, which is created when
	 * absent.
	 */
	fun setPDC(key: String, value: String) = apply { item.orCreatePDC.putString(key, value) }
	fun setPDC(key: String, value: Byte) = apply { item.orCreatePDC.putByte(key, value) }
	fun setPDC(key: String, value: Short) = apply { item.orCreatePDC.putShort(key, value) }
	fun setPDC(key: String, value: Int) = apply { item.orCreatePDC.putInt(key, value) }
	fun setPDC(key: String, value: Boolean) = apply { item.orCreatePDC.putBoolean(key, value) }
	fun setPDC(key: String, value: Float) = apply { item.orCreatePDC.putFloat(key, value) }
	fun setPDC(key: String, value: Double) = apply { item.orCreatePDC.putDouble(key, value) }
	fun setPDC(key: String, value: Long) = apply { item.orCreatePDC.putLong(key, value) }
	fun setPDC(key: String, value: ByteArray) = apply { item.orCreatePDC.putByteArray(key, value) }
	fun setPDC(key: String, value: IntArray) = apply { item.orCreatePDC.putIntArray(key, value) }
	fun setPDC(key: String, value: LongArray) = apply { item.orCreatePDC.putLongArray(key, value) }
	/**
	 * UUIDs are stored in the container as a long array, matching set(key, UUID).
	 */
	fun setPDC(key: String, value: UUID) = apply { item.orCreatePDC.putLongArray(key, value.toLongArray()) }

	/**
	 * Removes the corresponding data tag from the item, if present.
	 */
	fun remove(key: String) = apply { item.removeTag(key) }
	/**
	 * Removes the corresponding data tag from the item, if present.
	 */
	fun removePDC(key: String) = apply { item.pdc?.let { item.orCreatePDC.remove(key) } }

	// Creator helper functions

	/**
	 * Operate directly with the [ItemStack].
	 * This creator always gets returned.
	 */
	fun applyRaw(block: ItemStack.() -> Unit) = apply { block(item) }

	/**
	 * Creates a fresh copy of the item creator.
	 */
	fun copy() = ItemCreator(item.copy())

	/**
	 * The raw [ItemStack].
	 */
	fun raw(): ItemStack = item

	/**
	 * Builds a copy of the [ItemStack].
	 */
	fun rawCopy(): ItemStack = item.copy()

	/**
	 * Builds a Bukkit copy of the [item] (don't use mirror unless you know what you're doing, see [buildMirrored]).
	 */
	fun build(): org.bukkit.inventory.ItemStack = item.asBukkitCopy()

	/**
	 * Builds a Bukkit item stack that mirrors the [item] by reference (don't use mirror unless you know what you're doing).
	 */
	fun buildMirrored(): org.bukkit.inventory.ItemStack = item.asBukkitMirror()

	/**
	 * New stacks from an Item always start at count 1; use amount(...) to change it.
	 */
	constructor(item: Item) : this(ItemStack(item, 1))
	/**
	 * The Bukkit stack is unwrapped to its server stack, so whether later edits also show on the
	 * passed Bukkit stack depends on what unwrap returns.
	 */
	constructor(item: org.bukkit.inventory.ItemStack) : this(item.unwrap())
	constructor(material: Material, amount: Int = 1) : this(NmsItemStack(material, amount))
	/**
	 * The data argument is ignored; only the material and amount shape the stack. This keeps a
	 * signature that passes an extra int compiling.
	 */
	constructor(type: Material, data: Int, amount: Int = 1) : this(ItemStack(type.item, amount))
	/**
	 * With no argument this wraps an air stack of count 1, meant to be given a type later through
	 * type(...). The amount is written after construction, so a count other than the default is
	 * kept on the air stack.
	 */
	constructor(amount: Int = 1) : this(ItemStack(Items.AIR).also { it.count = amount })

	fun head(name: String): ItemCreator {
		// Both overloads resolve to an OfflinePlayer and hand off to head(player), so the name and
		// id forms get the same profile completion.
		return head(name.toOfflinePlayer())
	}
	fun head(owner: UUID): ItemCreator {
		return head(owner.toOfflinePlayer())
	}
	fun head(player: OfflinePlayer): ItemCreator {
		// The type is switched before the profile is written, so the profile lands on the head
		// item even when this creator started as another material or as air.
		type(Material.PLAYER_HEAD)
		// complete(true) runs before the profile is built so the stored profile carries whatever
		// the completed player profile holds, including textures. The cast assumes the server
		// hands back a CraftPlayerProfile; any other implementation throws ClassCastException
		// here.
		val profile = (player.playerProfile as CraftPlayerProfile).apply { complete(true) }.buildResolvableProfile()
		item.set(PROFILE, profile)
		return this
	}
	fun headTexture(texture: String): ItemCreator {
		// As in head(player), the type must become a player head before the profile is set on it.
		type(Material.PLAYER_HEAD)
		// The texture string goes straight into a profile that is created as already resolved, so
		// no lookup by name or id is needed for it.
		val profile = ResolvableProfile.createResolved(createGameProfile(texture))
		item.set(PROFILE, profile)
		return this
	}

}
