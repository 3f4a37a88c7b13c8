// Stand-in of the Bukkit 1.12.2 API type org.bukkit.event.EventHandler, written for this project's
// stand-in server. Not the real Bukkit software.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a listener method that takes one event. */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
    EventPriority priority() default EventPriority.NORMAL;

    /** When true, the handler is skipped for events an earlier handler cancelled. */
    boolean ignoreCancelled() default false;
}
