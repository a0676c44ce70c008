// Stand-in for Paper's CraftPlayerProfile: a player profile over a GameProfile.
package com.destroystokyo.paper.profile;

import com.mojang.authlib.GameProfile;
import net.minecraft.world.item.component.ResolvableProfile;

public class CraftPlayerProfile implements PlayerProfile {
    private final GameProfile profile;

    public CraftPlayerProfile(GameProfile profile) { this.profile = profile; }

    /** Offline stand-in: nothing is fetched from Mojang; complete when the id and name are known. */
    public boolean complete(boolean textures) { return profile.id() != null && profile.name() != null; }
    public ResolvableProfile buildResolvableProfile() { return ResolvableProfile.createResolved(profile); }
}
