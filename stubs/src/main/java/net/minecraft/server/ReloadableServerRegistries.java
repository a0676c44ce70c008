// Stand-in for the Minecraft server's ReloadableServerRegistries: only its default registration info (reflected as `b`).
package net.minecraft.server;

import net.minecraft.core.RegistrationInfo;

public class ReloadableServerRegistries {
    private static final RegistrationInfo b = new RegistrationInfo();
}
