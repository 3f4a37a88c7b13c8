// Part of the stand-in server (not the real Bukkit/CraftBukkit software): its ServicesManager.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;

/**
 * Keeps every registration in one list, and load and getRegistration pick the highest-priority
 * match for the given service class.
 */
final class StandInServicesManager implements ServicesManager {
    private final List<RegisteredServiceProvider<?>> providers = new CopyOnWriteArrayList<RegisteredServiceProvider<?>>();

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        // Unlike Bukkit, no ServiceRegisterEvent is fired on registration.
        providers.add(new RegisteredServiceProvider<T>(service, provider, priority, plugin));
    }

    @Override
    public void unregisterAll(Plugin plugin) {
        for (RegisteredServiceProvider<?> provider : providers) {
            if (provider.getPlugin() == plugin) {
                providers.remove(provider);
            }
        }
    }

    @Override
    public <T> T load(Class<T> service) {
        RegisteredServiceProvider<T> registration = getRegistration(service);
        return registration == null ? null : registration.getProvider();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        List<RegisteredServiceProvider<?>> matching = new ArrayList<RegisteredServiceProvider<?>>();
        for (RegisteredServiceProvider<?> provider : providers) {
            if (provider.getService() == service) {
                matching.add(provider);
            }
        }
        if (matching.isEmpty()) {
            return null;
        }
        Collections.sort(matching);
        return (RegisteredServiceProvider<T>) matching.get(0);
    }
}
