// Stand-in for Bukkit's Ageable: only the members this project calls.
package org.bukkit.entity;

public interface Ageable extends LivingEntity {
    boolean isAdult();
    void setBaby();
    void setAdult();
}
