// Stand-in for the server's DataComponents: the item component types this project names, registered in DATA_COMPONENT_TYPE.
package net.minecraft.core.component;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;
import io.papermc.paper.adventure.PaperAdventure;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Unit;
import net.minecraft.world.LockCode;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.*;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.*;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.enchantment.Repairable;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.level.block.entity.BannerPatternLayers;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.PotDecorations;
import net.minecraft.world.level.saveddata.maps.MapId;

/**
 * Gives each item component type a pair of NBT functions, picked through the small helpers below,
 * in place of the server's codecs; only the types built with their own encoder here keep their
 * values when encoded and decoded.
 */
public final class DataComponents {
    private static <T> DataComponentType<T> reg(String id, Function<T, Tag> enc, Function<Tag, T> dec) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, id, new DataComponentType<>(enc, dec));
    }
    /**
     * With no encoder the type reports itself transient, so entity_data, block_entity_data and
     * recipes are never stored here, unlike the server, which saves them with the item.
     */
    private static <T> DataComponentType<T> reg(String id) { return reg(id, null, null); }
    /**
     * Writes any value as an empty compound and reads back a new default object from the supplier,
     * so food, tools, potions, containers and the other types built this way lose their contents
     * on a round trip, where the server's codecs keep every field.
     */
    private static <T> DataComponentType<T> e(String id, Supplier<T> s) { return reg(id, v -> new CompoundTag(), t -> s.get()); }
    private static <T> DataComponentType<T> i(String id, Function<Integer, T> to, Function<T, Integer> from) {
        return reg(id, v -> IntTag.valueOf(from.apply(v)), t -> to.apply(((NumericTag) t).box().intValue()));
    }
    private static DataComponentType<Integer> i(String id) { return i(id, v -> v, v -> v); }
    private static DataComponentType<Unit> u(String id) { return reg(id, v -> new CompoundTag(), t -> Unit.INSTANCE); }
    private static DataComponentType<Identifier> id(String id) { return reg(id, v -> StringTag.valueOf(v.toString()), t -> Identifier.parse(t.asString().orElseThrow())); }
    private static DataComponentType<CustomData> custom(String id) { return reg(id, v -> v.copyTag(), t -> CustomData.of(((CompoundTag) t).copy())); }
    private static <E extends Enum<E>> DataComponentType<E> en(String id, Class<E> c) { return reg(id, v -> StringTag.valueOf(v.name()), t -> Enum.valueOf(c, t.asString().orElseThrow())); }
    private static Tag text(Component c) { return StringTag.valueOf(GsonComponentSerializer.gson().serialize(PaperAdventure.asAdventure(c))); }
    private static Component text(Tag t) { return PaperAdventure.asVanilla(GsonComponentSerializer.gson().deserialize(t.asString().orElseThrow())); }
    private static <E> ListTag list(Collection<E> v, Function<E, Tag> enc) {
        ListTag l = new ListTag();
        for (E e : v) l.add(enc.apply(e));
        return l;
    }
    private static <E> List<E> list(Tag t, Function<Tag, E> dec) {
        List<E> l = new ObjectArrayList<>();
        for (Tag x : t instanceof ListTag lt ? lt : new ListTag()) l.add(dec.apply(x));
        return l;
    }
    private static Tag modelData(CustomModelData v) {
        CompoundTag t = new CompoundTag();
        t.put("floats", list(v.floats(), FloatTag::valueOf));
        t.put("flags", list(v.flags(), ByteTag::valueOf));
        t.put("strings", list(v.strings(), StringTag::valueOf));
        t.put("colors", list(v.colors(), IntTag::valueOf));
        return t;
    }
    private static CustomModelData modelData(Tag tag) {
        CompoundTag t = (CompoundTag) tag;
        return new CustomModelData(list(t.get("floats"), x -> x.asFloat().orElseThrow()), list(t.get("flags"), x -> x.asBoolean().orElseThrow()),
            list(t.get("strings"), x -> x.asString().orElseThrow()), list(t.get("colors"), x -> ((NumericTag) x).box().intValue()));
    }
    private static Tag tooltip(TooltipDisplay v) {
        CompoundTag t = new CompoundTag();
        t.putBoolean("hide_tooltip", v.hideTooltip());
        t.put("hidden_components", list(v.hiddenComponents(), c -> StringTag.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(c).toString())));
        return t;
    }
    private static TooltipDisplay tooltip(Tag tag) {
        CompoundTag t = (CompoundTag) tag;
        List<DataComponentType<?>> hidden = list(t.get("hidden_components"), x -> BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(x.asString().orElseThrow())));
        return new TooltipDisplay(t.getByteOr("hide_tooltip", (byte) 0) != 0, new LinkedHashSet<>(hidden));
    }
    private static Tag enchantments(ItemEnchantments v) {
        CompoundTag t = new CompoundTag();
        v.enchantments().forEach((e, level) -> t.putInt(e.value().name(), level));
        return t;
    }
    /**
     * Each key becomes a direct holder around a new Enchantment of that name, rather than a
     * reference to a registered enchantment as on the server.
     */
    private static ItemEnchantments enchantments(Tag tag) {
        CompoundTag t = (CompoundTag) tag;
        Map<Holder<Enchantment>, Integer> levels = new LinkedHashMap<>();
        for (String k : t.keySet()) levels.put(Holder.direct(new Enchantment(k)), t.getIntOr(k, 0));
        return new ItemEnchantments(levels);
    }
    private static Tag profile(ResolvableProfile v) {
        CompoundTag t = new CompoundTag();
        GameProfile p = v.profile();
        t.putLongArray("id", new long[]{p.id().getMostSignificantBits(), p.id().getLeastSignificantBits()});
        t.putString("name", p.name());
        t.put("properties", list(p.properties().values(), q -> {
            CompoundTag c = new CompoundTag();
            c.putString("name", q.name());
            c.putString("value", q.value());
            return c;
        }));
        return t;
    }
    private static ResolvableProfile profile(Tag tag) {
        CompoundTag t = (CompoundTag) tag;
        long[] id = ((LongArrayTag) t.get("id")).getAsLongArray();
        PropertyMap m = new PropertyMap();
        for (CompoundTag c : list(t.get("properties"), x -> (CompoundTag) x))
            m.put(c.getStringOr("name", ""), new Property(c.getStringOr("name", ""), c.getStringOr("value", "")));
        return ResolvableProfile.createResolved(new GameProfile(new UUID(id[0], id[1]), t.getStringOr("name", ""), m));
    }

    public static final DataComponentType<CustomData> CUSTOM_DATA = custom("custom_data");
    public static final DataComponentType<Integer> MAX_STACK_SIZE = i("max_stack_size");
    public static final DataComponentType<Integer> MAX_DAMAGE = i("max_damage");
    public static final DataComponentType<Integer> DAMAGE = i("damage");
    public static final DataComponentType<Unit> UNBREAKABLE = u("unbreakable");
    public static final DataComponentType<Component> CUSTOM_NAME = reg("custom_name", DataComponents::text, DataComponents::text);
    public static final DataComponentType<Identifier> ITEM_MODEL = id("item_model");
    public static final DataComponentType<ItemLore> LORE = reg("lore", v -> list(v.lines(), DataComponents::text), t -> new ItemLore(list(t, DataComponents::text)));
    public static final DataComponentType<Rarity> RARITY = en("rarity", Rarity.class);
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = reg("enchantments", DataComponents::enchantments, DataComponents::enchantments);
    public static final DataComponentType<AdventureModePredicate> CAN_PLACE_ON = e("can_place_on", AdventureModePredicate::new);
    public static final DataComponentType<AdventureModePredicate> CAN_BREAK = e("can_break", AdventureModePredicate::new);
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = e("attribute_modifiers", ItemAttributeModifiers::new);
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA = reg("custom_model_data", DataComponents::modelData, DataComponents::modelData);
    public static final DataComponentType<TooltipDisplay> TOOLTIP_DISPLAY = reg("tooltip_display", DataComponents::tooltip, DataComponents::tooltip);
    public static final DataComponentType<Integer> REPAIR_COST = i("repair_cost");
    public static final DataComponentType<Unit> CREATIVE_SLOT_LOCK = u("creative_slot_lock");
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = reg("enchantment_glint_override", ByteTag::valueOf, t -> t.asBoolean().orElseThrow());
    public static final DataComponentType<Unit> INTANGIBLE_PROJECTILE = u("intangible_projectile");
    public static final DataComponentType<FoodProperties> FOOD = e("food", FoodProperties::new);
    public static final DataComponentType<Consumable> CONSUMABLE = e("consumable", Consumable::new);
    public static final DataComponentType<UseRemainder> USE_REMAINDER = e("use_remainder", UseRemainder::new);
    public static final DataComponentType<UseCooldown> USE_COOLDOWN = e("use_cooldown", UseCooldown::new);
    public static final DataComponentType<DamageResistant> DAMAGE_RESISTANT = e("damage_resistant", DamageResistant::new);
    public static final DataComponentType<Tool> TOOL = e("tool", Tool::new);
    public static final DataComponentType<Weapon> WEAPON = e("weapon", Weapon::new);
    public static final DataComponentType<AttackRange> ATTACK_RANGE = e("attack_range", AttackRange::new);
    public static final DataComponentType<Enchantable> ENCHANTABLE = i("enchantable", Enchantable::new, Enchantable::value);
    public static final DataComponentType<Equippable> EQUIPPABLE = e("equippable", Equippable::new);
    public static final DataComponentType<Repairable> REPAIRABLE = e("repairable", Repairable::new);
    public static final DataComponentType<Unit> GLIDER = u("glider");
    public static final DataComponentType<Identifier> TOOLTIP_STYLE = id("tooltip_style");
    public static final DataComponentType<DeathProtection> DEATH_PROTECTION = e("death_protection", DeathProtection::new);
    public static final DataComponentType<BlocksAttacks> BLOCKS_ATTACKS = e("blocks_attacks", BlocksAttacks::new);
    public static final DataComponentType<PiercingWeapon> PIERCING_WEAPON = e("piercing_weapon", PiercingWeapon::new);
    public static final DataComponentType<KineticWeapon> KINETIC_WEAPON = e("kinetic_weapon", KineticWeapon::new);
    public static final DataComponentType<SwingAnimation> SWING_ANIMATION = e("swing_animation", SwingAnimation::new);
    public static final DataComponentType<UseEffects> USE_EFFECTS = e("use_effects", UseEffects::new);
    public static final DataComponentType<Float> MINIMUM_ATTACK_CHARGE = reg("minimum_attack_charge", FloatTag::valueOf, t -> t.asFloat().orElseThrow());
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = reg("stored_enchantments", DataComponents::enchantments, DataComponents::enchantments);
    public static final DataComponentType<DyedItemColor> DYED_COLOR = i("dyed_color", DyedItemColor::new, DyedItemColor::rgb);
    public static final DataComponentType<MapItemColor> MAP_COLOR = e("map_color", MapItemColor::new);
    public static final DataComponentType<MapId> MAP_ID = i("map_id", MapId::new, MapId::id);
    public static final DataComponentType<MapDecorations> MAP_DECORATIONS = e("map_decorations", MapDecorations::new);
    public static final DataComponentType<ChargedProjectiles> CHARGED_PROJECTILES = e("charged_projectiles", ChargedProjectiles::new);
    public static final DataComponentType<BundleContents> BUNDLE_CONTENTS = e("bundle_contents", BundleContents::new);
    public static final DataComponentType<PotionContents> POTION_CONTENTS = e("potion_contents", PotionContents::new);
    public static final DataComponentType<SuspiciousStewEffects> SUSPICIOUS_STEW_EFFECTS = e("suspicious_stew_effects", SuspiciousStewEffects::new);
    public static final DataComponentType<WritableBookContent> WRITABLE_BOOK_CONTENT = e("writable_book_content", WritableBookContent::new);
    public static final DataComponentType<WrittenBookContent> WRITTEN_BOOK_CONTENT = e("written_book_content", WrittenBookContent::new);
    public static final DataComponentType<ArmorTrim> TRIM = e("trim", ArmorTrim::new);
    public static final DataComponentType<DebugStickState> DEBUG_STICK_STATE = e("debug_stick_state", DebugStickState::new);
    public static final DataComponentType<TypedEntityData<EntityType<?>>> ENTITY_DATA = reg("entity_data");
    public static final DataComponentType<CustomData> BUCKET_ENTITY_DATA = custom("bucket_entity_data");
    public static final DataComponentType<TypedEntityData<BlockEntityType<?>>> BLOCK_ENTITY_DATA = reg("block_entity_data");
    public static final DataComponentType<InstrumentComponent> INSTRUMENT = e("instrument", InstrumentComponent::new);
    public static final DataComponentType<OminousBottleAmplifier> OMINOUS_BOTTLE_AMPLIFIER = i("ominous_bottle_amplifier", OminousBottleAmplifier::new, OminousBottleAmplifier::value);
    public static final DataComponentType<JukeboxPlayable> JUKEBOX_PLAYABLE = e("jukebox_playable", JukeboxPlayable::new);
    public static final DataComponentType<List<ResourceKey<Recipe<?>>>> RECIPES = reg("recipes");
    public static final DataComponentType<LodestoneTracker> LODESTONE_TRACKER = e("lodestone_tracker", LodestoneTracker::new);
    public static final DataComponentType<FireworkExplosion> FIREWORK_EXPLOSION = e("firework_explosion", FireworkExplosion::new);
    public static final DataComponentType<Fireworks> FIREWORKS = e("fireworks", Fireworks::new);
    public static final DataComponentType<ResolvableProfile> PROFILE = reg("profile", DataComponents::profile, DataComponents::profile);
    public static final DataComponentType<Identifier> NOTE_BLOCK_SOUND = id("note_block_sound");
    public static final DataComponentType<BannerPatternLayers> BANNER_PATTERNS = e("banner_patterns", BannerPatternLayers::new);
    public static final DataComponentType<DyeColor> BASE_COLOR = en("base_color", DyeColor.class);
    public static final DataComponentType<PotDecorations> POT_DECORATIONS = e("pot_decorations", PotDecorations::new);
    public static final DataComponentType<ItemContainerContents> CONTAINER = e("container", ItemContainerContents::new);
    public static final DataComponentType<BlockItemStateProperties> BLOCK_STATE = e("block_state", BlockItemStateProperties::new);
    public static final DataComponentType<Bees> BEES = e("bees", Bees::new);
    public static final DataComponentType<LockCode> LOCK = reg("lock", v -> StringTag.valueOf(v.key()), t -> new LockCode(t.asString().orElseThrow()));
    public static final DataComponentType<SeededContainerLoot> CONTAINER_LOOT = e("container_loot", SeededContainerLoot::new);
}
