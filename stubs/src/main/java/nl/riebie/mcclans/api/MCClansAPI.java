// Stand-in of MCClans' public API type nl.riebie.mcclans.api.MCClansAPI, written for this
// project's stand-in server. Not the real MCClans software. Only the members the plug-in calls.
package nl.riebie.mcclans.api;

/** The MCClans API; the plug-in named "MCClans" implements it. */
public interface MCClansAPI {
    Clans getClansInstance();
}
