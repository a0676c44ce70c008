// Stand-in for CraftBukkit's CraftMetaSkull: a head's meta; its owner profile is kept in field `profile`.
package org.bukkit.craftbukkit.inventory;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.world.item.component.ResolvableProfile;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
    private GameProfile profile;

    CraftMetaSkull(PatchedDataComponentMap from) {
        super(from);
        ResolvableProfile p = from.get(DataComponents.PROFILE);
        profile = p == null ? null : p.profile();
    }

    PatchedDataComponentMap snapshot() {
        PatchedDataComponentMap s = super.snapshot();
        s.set(DataComponents.PROFILE, profile == null ? null : ResolvableProfile.createResolved(profile));
        return s;
    }

    public String getOwner() { return profile == null ? null : profile.name(); }
    /**
     * Accepts any length; CraftBukkit rejects names over 16 characters.
     */
    public boolean setOwner(String owner) {
        profile = owner == null ? null : new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + owner).getBytes(StandardCharsets.UTF_8)), owner);
        return true;
    }
}
