// Stand-in for Paper's PaperAdventure: converts between adventure and server text without loss.
package io.papermc.paper.adventure;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class PaperAdventure {
    private PaperAdventure() {}

    public static Component asVanilla(net.kyori.adventure.text.Component c) { return c == null ? null : new MutableComponent(c); }

    public static net.kyori.adventure.text.Component asAdventure(Component c) { return c == null ? null : ((MutableComponent) c).adventure(); }
}
