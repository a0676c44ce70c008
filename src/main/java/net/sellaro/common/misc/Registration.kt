@file:JvmName("RegistrationKt")

package net.sellaro.common.misc

import com.google.common.base.Function
import java.lang.reflect.Field
import kotlin.reflect.KClass
import net.minecraft.core.MappedRegistry
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.Identifier
import net.minecraft.resources.ResourceKey
import net.minecraft.world.item.BlockItem
import net.minecraft.world.item.Item
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.state.BlockState
import org.bukkit.Material
import org.bukkit.craftbukkit.block.data.CraftBlockData
import org.bukkit.craftbukkit.util.CraftMagicNumbers

val Item.id: Int get() = Item.getId(this)
val Item.key: Identifier get() = BuiltInRegistries.ITEM.getKey(this)

val Block.id: Int get() = BuiltInRegistries.BLOCK.getId(this)
val Block.key: Identifier get() = BuiltInRegistries.BLOCK.getKey(this)
val Block.resourceKey: ResourceKey<Block> get() = BuiltInRegistries.BLOCK.getResourceKey(this).get()

val BlockState.id: Int get() = Block.getId(this)


/**
 * The item counterpart of [overrideBlock]: the [Items] field and a block's item point at override.
 */
fun overrideItem(original: Item, override: Item, fieldName: String) {
    if (original is BlockItem)
        (BLOCK_TO_ITEM as MutableMap<Block, Item>)[original.block] = override
    setFromStatic(field(Items::class, fieldName), Items::class.java, override)
}

/**
 * Note that this block registration is not dynamic and
 * additional block states will need to register their state.
 *
 * @param original the original Minecraft block instance
 * @param override the custom block instance to replace [original] with
 * @param fieldName the field in [Blocks] to register the block behind
 * @param id OPTIONAL: the state ID to register the block's first state as; by default the original's
 * @param dataFactory OPTIONAL: the function which returns a [CraftBlockData] instance.
 */
fun overrideBlock(
    original: Block,
    override: Block,
    fieldName: String,
    id: Int = original.stateDefinition.possibleStates.first().id,
    materials: Array<Material>,
    dataFactory: ((BlockState) -> CraftBlockData)? = null
) {
    // State ids are assigned in order from id, one per possible state: a block with 3 states and
    // id 100 maps them to 100, 101 and 102.
    var index = id
    override.stateDefinition.possibleStates.forEach {
        println("index: $index")
        Block.BLOCK_STATE_REGISTRY.addMapping(it, index)
        it.initCache()
        index++
    }
    val item = original.asItem()
    // Only BlockItem instances are changed; any other item returned by asItem is left as it is.
    if (item is BlockItem)
        setFromFinal(field(BlockItem::class, "c"), item, override)
    setFromStatic(field(Blocks::class, fieldName), Blocks::class.java, override)
    // Both directions are written so that lookups agree. When several materials are given, each
    // maps to override, but the reverse map keeps only the last material in the array.
    materials.forEach {
        CRAFT_MATERIAL_BLOCK_REGISTRY[it] = override
        CRAFT_BLOCK_MATERIAL_REGISTRY[override] = it
    }
    // Entries are keyed by the block's runtime class, so every block of that class shares the
    // factory. A null dataFactory adds no entry.
    if (dataFactory != null)
        CRAFT_BLOCK_DATA_FACTORY[override.javaClass] = Function(dataFactory::invoke)
}

/**
 * Resolved on first access, so a reflection failure surfaces at that point rather than at load.
 */
val MODIFIER_FIELD: Field by lazy { field(Field::class, "modifiers") }
val BLOCK_TO_ITEM: Map<Block, Item> by lazy {
    field(Item::class, "a").get(null) as Map<Block, Item>
}

fun setStaticField(clazz: KClass<*>, name: String, value: Any) {
    val field = field(clazz, name)
    // Field.modifiers can't be written on this JDK, so the final field is written directly.
    setFromStatic(field, clazz.java, value)
}

fun setFinalField(clazz: KClass<*>, name: String, instance: Any, value: Any) {
    val field = field(clazz, name)
    setFromFinal(field, instance, value)
}

val CRAFT_BLOCK_MATERIAL_REGISTRY: MutableMap<Block, Material> by lazy {
    field(CraftMagicNumbers::class, "BLOCK_MATERIAL").get(null) as MutableMap<Block, Material>
}

val CRAFT_MATERIAL_BLOCK_REGISTRY: MutableMap<Material, Block> by lazy {
    field(CraftMagicNumbers::class, "MATERIAL_BLOCK").get(null) as MutableMap<Material, Block>
}

@Suppress("UNCHECKED_CAST")
val CRAFT_BLOCK_DATA_FACTORY: MutableMap<Class<out Block>, Function<BlockState, CraftBlockData>> by lazy {
    field(CraftBlockData::class, "MAP")[null] as MutableMap<Class<out Block>, Function<BlockState, CraftBlockData>>
}

// Replaces the intrusive holder maps and unfreezes the block, item and block type registries
fun openBlockAndItemRegistry() {
    // Both fields are declared on MappedRegistry, so the same Field objects serve all three
    // registries. Each registry gets its own new HashMap.
    val intrusiveField = field(MappedRegistry::class, "m")
    val frozenField = field(MappedRegistry::class, "l")
    BuiltInRegistries.BLOCK.let {
        setFromFinal(intrusiveField, it, HashMap<Any?, Any?>())
        frozenField.set(BuiltInRegistries.BLOCK, false)
    }
    BuiltInRegistries.ITEM.let {
        setFromFinal(intrusiveField, it, HashMap<Any?, Any?>())
        frozenField.set(BuiltInRegistries.ITEM, false)
    }
    BuiltInRegistries.BLOCK_TYPE.let {
        setFromFinal(intrusiveField, it, HashMap<Any?, Any?>())
        frozenField.set(BuiltInRegistries.BLOCK_TYPE, false)
    }
}
