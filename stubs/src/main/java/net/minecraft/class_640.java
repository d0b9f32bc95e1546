// Stand-in for Minecraft's client.network.PlayerListEntry (class_640): a player in the client's tab list.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;

    public class_640(GameProfile profile) { this.profile = profile; }


    /** No skins are downloaded here: always the default skin. */
    public class_2960 method_2968() { return class_1068.method_4648(profile.getId()); } // getSkinTexture
}
