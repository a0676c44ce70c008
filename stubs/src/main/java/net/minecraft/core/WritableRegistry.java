// Stand-in for the Minecraft server's WritableRegistry; its register method keeps the reflected name `a`.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface WritableRegistry<T> extends Registry<T> {
    Holder.Reference<T> a(ResourceKey<T> key, T value, RegistrationInfo info);
}
