// Stand-in for CraftBukkit's CraftMetaItem: an editable copy of a stack's components; its PDC lives in custom data.
package org.bukkit.craftbukkit.inventory;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Unit;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.TooltipDisplay;
import org.bukkit.craftbukkit.persistence.CraftPersistentDataContainer;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;

import static net.minecraft.core.component.DataComponents.*;

public class CraftMetaItem implements ItemMeta {
    static final String PDC = "PublicBukkitValues";
    final PatchedDataComponentMap components;
    private final CraftPersistentDataContainer pdc = new CraftPersistentDataContainer();

    CraftMetaItem(PatchedDataComponentMap from) {
        components = from.copy();
        CustomData data = components.get(CUSTOM_DATA);
        if (data != null) data.getUnsafe().getCompound(PDC).ifPresent(pdc::putAll);
    }

    /** The components this meta gives a stack. */
    PatchedDataComponentMap snapshot() {
        PatchedDataComponentMap s = components.copy();
        CustomData data = s.get(CUSTOM_DATA);
        CompoundTag tag = data == null ? new CompoundTag() : data.copyTag();
        tag.remove(PDC);
        if (!pdc.isEmpty()) tag.put(PDC, pdc.toTagCompound());
        s.set(CUSTOM_DATA, tag.isEmpty() ? null : CustomData.of(tag));
        return s;
    }

    /**
     * Gives plain text, and setDisplayName makes a literal component, so legacy § colour codes are
     * neither produced nor parsed, unlike CraftBukkit.
     */
    public String getDisplayName() {
        Component name = components.get(CUSTOM_NAME);
        return name == null ? null : name.getString();
    }
    public void setDisplayName(String name) { components.set(CUSTOM_NAME, name == null ? null : Component.literal(name)); }

    public List<String> getLore() {
        ItemLore lore = components.get(LORE);
        if (lore == null) return null;
        List<String> lines = new ArrayList<>();
        for (Component c : lore.lines()) lines.add(c.getString());
        return lines;
    }
    public void setLore(List<String> lore) {
        if (lore == null) { components.remove(LORE); return; }
        List<Component> lines = new ObjectArrayList<>();
        for (String s : lore) lines.add(Component.literal(s));
        components.set(LORE, new ItemLore(lines));
    }

    public boolean isUnbreakable() { return components.has(UNBREAKABLE); }
    public void setUnbreakable(boolean unbreakable) { components.set(UNBREAKABLE, unbreakable ? Unit.INSTANCE : null); }

    private static DataComponentType<?> hidden(ItemFlag flag) {
        return switch (flag) {
            case HIDE_ENCHANTS -> ENCHANTMENTS;
        };
    }
    private void flags(boolean add, ItemFlag... flags) {
        TooltipDisplay old = components.get(TOOLTIP_DISPLAY);
        Set<DataComponentType<?>> hidden = new LinkedHashSet<>(old == null ? Set.of() : old.hiddenComponents());
        for (ItemFlag f : flags) if (add) hidden.add(hidden(f)); else hidden.remove(hidden(f));
        boolean hide = old != null && old.hideTooltip();
        components.set(TOOLTIP_DISPLAY, hide || !hidden.isEmpty() ? new TooltipDisplay(hide, hidden) : null);
    }
    public void addItemFlags(ItemFlag... flags) { flags(true, flags); }
    public void removeItemFlags(ItemFlag... flags) { flags(false, flags); }
    public boolean hasItemFlag(ItemFlag flag) {
        TooltipDisplay t = components.get(TOOLTIP_DISPLAY);
        return t != null && t.hiddenComponents().contains(hidden(flag));
    }

    public PersistentDataContainer getPersistentDataContainer() { return pdc; }
    public boolean equals(Object o) { return o instanceof CraftMetaItem m && m.getClass() == getClass() && snapshot().equals(m.snapshot()); }
    public int hashCode() { return snapshot().hashCode(); }
}
