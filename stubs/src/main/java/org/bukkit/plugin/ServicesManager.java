// Stand-in of the Bukkit 1.12.2 API type org.bukkit.plugin.ServicesManager, written for this project's
// stand-in server. Not the real Bukkit software.
package org.bukkit.plugin;

/** Services (such as an economy) that plug-ins provide for each other. */
public interface ServicesManager {
    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

    void unregisterAll(Plugin plugin);

    /** The provider with the highest priority, or null. */
    <T> T load(Class<T> service);

    /** The registration with the highest priority, or null. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
