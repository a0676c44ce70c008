// Stand-in for the Minecraft server's RegistrationInfo (no data packs here, so it carries nothing).
package net.minecraft.core;

public record RegistrationInfo() {
    public static final RegistrationInfo BUILT_IN = new RegistrationInfo();
}
