// Stand-in for Bukkit's EntityType: the types this project and its tests use, with their legacy ids.
package org.bukkit.entity;

public enum EntityType {
    ITEM(1), CHICKEN(93);

    private final short typeId;

    EntityType(int typeId) { this.typeId = (short) typeId; }

    public static EntityType fromId(int id) {
        for (EntityType type : values()) if (type.typeId == id) return type;
        return null;
    }
}
