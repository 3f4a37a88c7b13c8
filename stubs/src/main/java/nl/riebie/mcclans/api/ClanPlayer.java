// Stand-in of MCClans' public API type nl.riebie.mcclans.api.ClanPlayer, written for this
// project's stand-in server. Not the real MCClans software. Only the members the plug-in calls.
package nl.riebie.mcclans.api;

/** A player as MCClans knows them. */
public interface ClanPlayer {
    boolean isMemberOfAClan();

    /** The player's clan, or null. */
    Clan getClan();
}
