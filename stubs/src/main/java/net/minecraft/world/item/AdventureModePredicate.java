// Stand-in for the server's AdventureModePredicate item component: this project only names the type.
package net.minecraft.world.item;

public record AdventureModePredicate() {}
