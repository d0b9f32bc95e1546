// Stand-in for Open Parties and Claims' server API: there are no parties unless a test adds them with addParty.
package xaero.pac.common.server.api;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.server.MinecraftServer;
import xaero.pac.common.server.parties.party.api.IServerPartyAPI;

public final class OpenPACServerAPI {
    private static final OpenPACServerAPI INSTANCE = new OpenPACServerAPI();
    private static final List<IServerPartyAPI> PARTIES = new CopyOnWriteArrayList<>();

    public static final class PartyManager {
        public IServerPartyAPI getPartyByMember(UUID member) {
            return PARTIES.stream().filter(p -> p.getMemberInfo(member) != null).findFirst().orElse(null);
        }
    }

    private final PartyManager partyManager = new PartyManager();

    /**
     * Ignores the server; Open Parties and Claims gives each server its own API.
     */
    public static OpenPACServerAPI get(MinecraftServer server) { return INSTANCE; }

    public PartyManager getPartyManager() { return partyManager; }

    /** Test hook: creates a party owned by the first member. */
    public static IServerPartyAPI addParty(UUID owner, UUID... others) {
        Set<UUID> members = new java.util.HashSet<>(List.of(others));
        members.add(owner);
        IServerPartyAPI party = new IServerPartyAPI() {
            public UUID getOwnerId() { return owner; }
            public Set<UUID> getMemberIds() { return Set.copyOf(members); }
        };
        PARTIES.add(party);
        return party;
    }

    public static void clearParties() { PARTIES.clear(); }
}
