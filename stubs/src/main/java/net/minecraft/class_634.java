// Stand-in for Minecraft's client.network.ClientPlayNetworkHandler (class_634): the client's connection, with its player list.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 {
    private final GameProfile profile;
    private final Map<UUID, class_640> playerList = new LinkedHashMap<>();

    public class_634(GameProfile profile) {
        this.profile = profile;
        // Lists its own profile at once; Minecraft fills the list from packets.
        addPlayer(profile);
    }

    public GameProfile getProfile() { return profile; }

    public void addPlayer(GameProfile player) { playerList.put(player.getId(), new class_640(player)); }
    public void removePlayer(UUID id) { playerList.remove(id); }

    public class_640 method_2871(UUID id) { return playerList.get(id); } // getPlayerListEntry
}
