// Stand-in for the server's Unit: the value of flag components.
package net.minecraft.util;

public enum Unit { INSTANCE }
