// Stand-in for Open Parties and Claims' IServerPartyAPI: a party and its members.
package xaero.pac.common.server.parties.party.api;

import java.util.Set;
import java.util.UUID;

public interface IServerPartyAPI {
    record MemberInfo(UUID uuid) {}

    UUID getOwnerId();
    Set<UUID> getMemberIds();

    /** The member's info, or null when the player is not in this party. */
    default MemberInfo getMemberInfo(UUID member) {
        return getMemberIds().contains(member) ? new MemberInfo(member) : null;
    }
}
