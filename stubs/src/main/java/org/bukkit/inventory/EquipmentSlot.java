// Stand-in for Bukkit's EquipmentSlot: the hands this project names.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND, OFF_HAND }
