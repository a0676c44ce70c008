// Stand-in for the server's DyeColor: only the members this project calls.
package net.minecraft.world.item;

public enum DyeColor {}
