// Stand-in for the Minecraft server's chat Component: only the members this project calls.
package net.minecraft.network.chat;

public interface Component {
    static Component literal(String text) { return new MutableComponent(net.kyori.adventure.text.Component.text(text)); }

    String getString();
}
