// Stand-in for the server's ItemStack: an item, a count and the stack's own components.
package net.minecraft.world.item;

import com.mojang.serialization.MapCodec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import org.bukkit.craftbukkit.inventory.CraftItemStack;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    public static final MapCodec<ItemStack> MAP_CODEC = new MapCodec<>() {
        public void encode(ItemStack s, CompoundTag into) {
            into.putString("id", BuiltInRegistries.ITEM.getKey(s.getItem()).toString());
            into.putInt("count", s.count);
            CompoundTag c = new CompoundTag();
            for (Map.Entry<DataComponentType<?>, Object> e : s.components.entrySet())
                if (!e.getKey().isTransient())
                    c.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey()).toString(), e.getKey().encode(e.getValue()));
            if (!c.isEmpty()) into.put("components", c);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public Optional<ItemStack> decode(CompoundTag from) {
            Optional<Item> item = from.getString("id").flatMap(id -> BuiltInRegistries.ITEM.getOptional(Identifier.parse(id)));
            if (item.isEmpty()) return Optional.empty();
            ItemStack s = new ItemStack(item.get(), from.getIntOr("count", 1));
            CompoundTag c = from.getCompoundOrEmpty("components");
            for (String k : c.keySet()) {
                DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(k));
                if (type != null && !type.isTransient()) s.set(type, type.decode(c.get(k)));
            }
            return Optional.of(s);
        }
    };

    private Item item;
    private int count;
    private final PatchedDataComponentMap components;

    public ItemStack(Item item) { this(item, 1); }
    /**
     * The component map starts empty, while the server's stack patches over its item's default
     * components, so get, has and getComponents here see only what was set on the stack.
     */
    public ItemStack(Item item, int count) { this(item, count, new PatchedDataComponentMap()); }
    private ItemStack(Item item, int count, PatchedDataComponentMap components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public void setItem(Item item) { this.item = item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    /**
     * Copies an empty stack as it is; the server's copy returns EMPTY for any empty stack, as its
     * copyWithCount does too.
     */
    public ItemStack copy() { return new ItemStack(item, count, components.copy()); }
    public ItemStack copyWithCount(int count) { return new ItemStack(item, count, components.copy()); }

    public PatchedDataComponentMap getComponents() { return components; }
    public <T> T get(DataComponentType<? extends T> type) { return components.get(type); }
    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { T v = components.get(type); return v == null ? fallback : v; }
    public <T> T set(DataComponentType<T> type, T value) { return components.set(type, value); }
    public <T> T remove(DataComponentType<? extends T> type) { return components.remove(type); }
    public boolean has(DataComponentType<?> type) { return components.has(type); }

    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, getItem().maxStackSize); }
    public boolean isStackable() { return getMaxStackSize() > 1; }
    /**
     * Gives the custom name or else the bare id path, while the server's method wraps the hover
     * name, taken from the item's name and not its id, in square brackets with a hover event.
     */
    public Component getDisplayName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : Component.literal(BuiltInRegistries.ITEM.getKey(getItem()).getPath());
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> levels = new LinkedHashMap<>();
        ItemEnchantments old = get(DataComponents.ENCHANTMENTS);
        if (old != null) levels.putAll(old.enchantments());
        if (level > 0) levels.merge(enchantment, level, Math::max);
        set(DataComponents.ENCHANTMENTS, new ItemEnchantments(levels));
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }
    public static boolean matches(ItemStack a, ItemStack b) { return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }

    public org.bukkit.inventory.ItemStack asBukkitCopy() { return CraftItemStack.asBukkitCopy(this); }
    public org.bukkit.inventory.ItemStack asBukkitMirror() { return CraftItemStack.asCraftMirror(this); }
    public String toString() { return count + " " + getItem() + (components.isEmpty() ? "" : " " + components); }
}
