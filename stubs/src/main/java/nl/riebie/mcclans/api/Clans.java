// Stand-in of MCClans' public API type nl.riebie.mcclans.api.Clans, written for this project's
// stand-in server. Not the real MCClans software. Only the members the plug-in calls.
package nl.riebie.mcclans.api;

import java.util.UUID;

/** All clans and the players MCClans knows. */
public interface Clans {
    /** The clan player with that UUID, or null when MCClans does not know the player. */
    ClanPlayer getClanPlayer(UUID uuid);
}
