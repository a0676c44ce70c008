// Stand-in for Bukkit's ItemMeta: only the members this project calls.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataHolder;

public interface ItemMeta extends PersistentDataHolder {
    String getDisplayName();
    void setDisplayName(String name);
    List<String> getLore();
    void setLore(List<String> lore);
    boolean isUnbreakable();
    void setUnbreakable(boolean unbreakable);
    void addItemFlags(ItemFlag... flags);
    void removeItemFlags(ItemFlag... flags);
    boolean hasItemFlag(ItemFlag flag);
}
