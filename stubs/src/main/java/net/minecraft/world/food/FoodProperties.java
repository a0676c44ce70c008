// Stand-in for the server's FoodProperties item component: this project only names the type.
package net.minecraft.world.food;

public record FoodProperties() {}
