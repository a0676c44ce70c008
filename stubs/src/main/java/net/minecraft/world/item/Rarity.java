// Stand-in for the server's Rarity: only the members this project calls.
package net.minecraft.world.item;

public enum Rarity { EPIC }
