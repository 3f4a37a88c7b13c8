// Stand-in of MCClans' public API type nl.riebie.mcclans.api.Clan, written for this project's
// stand-in server. Not the real MCClans software. Only the members the plug-in calls.
package nl.riebie.mcclans.api;

/** A clan. */
public interface Clan {
    String getTag();
}
