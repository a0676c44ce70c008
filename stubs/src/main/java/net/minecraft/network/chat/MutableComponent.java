// Stand-in for the Minecraft server's MutableComponent: server text holding its adventure form.
package net.minecraft.network.chat;

import net.kyori.adventure.text.KeybindComponent;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.TranslatableComponent;

public record MutableComponent(net.kyori.adventure.text.Component adventure) implements Component {
    @Override
    public String getString() {
        StringBuilder b = new StringBuilder();
        plain(adventure, b);
        return b.toString();
    }

    private static void plain(net.kyori.adventure.text.Component c, StringBuilder b) {
        // Translatable text yields its fallback or key here, where the server resolves it through
        // its language.
        if (c instanceof TextComponent t) b.append(t.content());
        else if (c instanceof TranslatableComponent t) b.append(t.fallback() != null ? t.fallback() : t.key());
        else if (c instanceof KeybindComponent k) b.append(k.keybind());
        c.children().forEach(k -> plain(k, b));
    }
}
