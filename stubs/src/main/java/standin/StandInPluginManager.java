// Part of the stand-in server (not the real Bukkit/CraftBukkit software): its PluginManager, which
// knows the plug-ins, enables and disables them, and delivers events to their listeners.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

final class StandInPluginManager implements PluginManager {
    private static final class RegisteredHandler {
        final Listener listener;
        final Method method;
        final Class<?> eventType;
        final EventPriority priority;
        final boolean ignoreCancelled;
        final Plugin plugin;

        RegisteredHandler(Listener listener, Method method, Class<?> eventType, EventHandler annotation, Plugin plugin) {
            this.listener = listener;
            this.method = method;
            this.eventType = eventType;
            this.priority = annotation.priority();
            this.ignoreCancelled = annotation.ignoreCancelled();
            this.plugin = plugin;
        }
    }

    private final StandInServer server;
    private final Map<String, Plugin> plugins = Collections.synchronizedMap(new LinkedHashMap<String, Plugin>());
    private final Map<Plugin, PluginDescription> descriptions = Collections.synchronizedMap(new LinkedHashMap<Plugin, PluginDescription>());
    private final List<Plugin> enableOrder = new CopyOnWriteArrayList<Plugin>();
    private final List<RegisteredHandler> handlers = new CopyOnWriteArrayList<RegisteredHandler>();

    StandInPluginManager(StandInServer server) {
        this.server = server;
    }

    void add(Plugin plugin, PluginDescription description) {
        plugins.put(plugin.getName(), plugin);
        descriptions.put(plugin, description);
    }

    void remove(Plugin plugin) {
        plugins.remove(plugin.getName());
        descriptions.remove(plugin);
    }

    PluginDescription description(Plugin plugin) {
        return descriptions.get(plugin);
    }

    @Override
    public Plugin getPlugin(String name) {
        return name == null ? null : plugins.get(name.replace(' ', '_'));
    }

    @Override
    public Plugin[] getPlugins() {
        synchronized (plugins) {
            return plugins.values().toArray(new Plugin[0]);
        }
    }

    @Override
    public boolean isPluginEnabled(String name) {
        return isPluginEnabled(getPlugin(name));
    }

    @Override
    public boolean isPluginEnabled(Plugin plugin) {
        return plugin != null && plugins.containsValue(plugin) && plugin.isEnabled();
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        // Unlike Bukkit, this stub fires no PluginEnableEvent once the plug-in is enabled, and it
        // silently ignores any plug-in that is not a JavaPlugin.
        if (plugin.isEnabled() || !(plugin instanceof JavaPlugin)) {
            return;
        }
        PluginDescription description = descriptions.get(plugin);
        server.pluginLog(plugin.getName(), Level.INFO, "Enabling " + (description == null ? plugin.getName() : description.fullName()), null);
        enableOrder.remove(plugin);
        enableOrder.add(plugin);
        try {
            ((JavaPlugin) plugin).standInSetEnabled(true);
        } catch (Throwable t) {
            server.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName() + " (Is it up to date?)", t);
            disablePlugin(plugin);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!(plugin instanceof JavaPlugin)) {
            return;
        }
        if (plugin.isEnabled()) {
            PluginDescription description = descriptions.get(plugin);
            server.pluginLog(plugin.getName(), Level.INFO, "Disabling " + (description == null ? plugin.getName() : description.fullName()), null);
            try {
                ((JavaPlugin) plugin).standInSetEnabled(false);
            } catch (Throwable t) {
                server.log(Level.SEVERE, "Error occurred while disabling " + plugin.getName() + " (Is it up to date?)", t);
            }
        }
        // This clean-up runs even when the plug-in was not enabled, unlike Bukkit, which cancels
        // tasks, unregisters services and removes listeners only for an enabled plug-in. This stub
        // also fires no PluginDisableEvent.
        server.getScheduler().cancelTasks(plugin);
        server.getServicesManager().unregisterAll(plugin);
        for (RegisteredHandler handler : handlers) {
            if (handler.plugin == plugin) {
                handlers.remove(handler);
            }
        }
    }

    /** Disables every plug-in, the last enabled first. */
    void disableAll() {
        List<Plugin> order = new ArrayList<Plugin>(enableOrder);
        Collections.reverse(order);
        for (Plugin plugin : order) {
            disablePlugin(plugin);
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (plugin == null || !plugin.isEnabled()) {
            // This stub throws IllegalStateException, unlike Bukkit, which throws
            // IllegalPluginAccessException here, so a catch written for that Bukkit type will not
            // match.
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        }
        Set<Method> methods = new LinkedHashSet<Method>();
        Collections.addAll(methods, listener.getClass().getMethods());
        Collections.addAll(methods, listener.getClass().getDeclaredMethods());
        for (Method method : methods) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length != 1 || !Event.class.isAssignableFrom(parameters[0])) {
                server.log(Level.SEVERE, plugin.getName() + " attempted to register an invalid EventHandler method signature \""
                        + method.toGenericString() + "\" in " + listener.getClass(), null);
                continue;
            }
            method.setAccessible(true);
            handlers.add(new RegisteredHandler(listener, method, parameters[0], annotation, plugin));
        }
    }

    /** Runs the matching handlers by priority (LOWEST first), honouring ignoreCancelled. */
    @Override
    public void callEvent(Event event) {
        // Unlike Bukkit, this stub has no check that an asynchronous event is fired off the main
        // thread, and it does not synchronize on the manager for synchronous events, so any event
        // runs on whatever thread calls this.
        List<RegisteredHandler> matching = new ArrayList<RegisteredHandler>();
        for (RegisteredHandler handler : handlers) {
            if (handler.eventType.isInstance(event)) {
                matching.add(handler);
            }
        }
        Collections.sort(matching, new Comparator<RegisteredHandler>() {
            @Override
            public int compare(RegisteredHandler a, RegisteredHandler b) {
                return a.priority.getSlot() - b.priority.getSlot();
            }
        });
        for (RegisteredHandler handler : matching) {
            if (!handler.plugin.isEnabled()) {
                continue;
            }
            if (handler.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                server.log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + handler.plugin.getName(),
                        e.getCause());
            } catch (IllegalAccessException e) {
                server.log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + handler.plugin.getName(), e);
            }
        }
    }

    /** The number of handlers a plug-in registered, for the console verb "plugins". */
    int handlerCount(Plugin plugin) {
        int count = 0;
        for (RegisteredHandler handler : handlers) {
            if (handler.plugin == plugin) {
                count++;
            }
        }
        return count;
    }
}
