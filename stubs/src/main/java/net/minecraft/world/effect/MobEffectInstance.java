// Stand-in for the Minecraft server's MobEffectInstance: an effect with its duration, amplifier and display flags.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public record MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {}
