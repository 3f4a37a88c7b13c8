// Stand-in of the Bukkit 1.12.2 API type org.bukkit.event.Event, written for this project's
// stand-in server. Not the real Bukkit software.
package org.bukkit.event;

/** Something that happened on the server, passed to the listeners registered for it. */
public abstract class Event {
    private final boolean async;
    private String name;

    public Event() {
        this(false);
    }

    public Event(boolean isAsync) {
        this.async = isAsync;
    }

    public String getEventName() {
        if (name == null) {
            name = getClass().getSimpleName();
        }
        return name;
    }

    public final boolean isAsynchronous() {
        return async;
    }
}
