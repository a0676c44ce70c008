// Stand-in for Bukkit's Sound: the sounds tests play, with their keys.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_LEVELUP("entity.player.levelup");

    private final String key;

    Sound(String key) { this.key = key; }

    public NamespacedKey getKey() { return NamespacedKey.minecraft(key); }
}
