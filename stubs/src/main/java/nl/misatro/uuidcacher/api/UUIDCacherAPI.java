// Stand-in of UUIDCacher's public API type nl.misatro.uuidcacher.api.UUIDCacherAPI, written for
// this project's stand-in server. Not the real UUIDCacher software. Only the members the plug-in
// calls.
package nl.misatro.uuidcacher.api;

import java.util.UUID;

/** The UUIDCacher API; the plug-in named "UUIDCacher" implements it. */
public interface UUIDCacherAPI {
    /** The UUID of the player last seen with that name (any case), or null. */
    UUID getByName(String playerName);
}
