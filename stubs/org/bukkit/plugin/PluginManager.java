// Stand-in for the Bukkit API's PluginManager (the real server is not available here): plugins by
// name, and delivery of events to the @EventHandler methods of registered listeners.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void enablePlugin(Plugin plugin) {
        if (!plugin.enabled) {
            plugin.enabled = true;
            plugin.onEnable();
        }
    }

    /** Does nothing for a plugin that is not enabled, so onDisable may call it on itself. */
    public void disablePlugin(Plugin plugin) {
        if (plugin.enabled) {
            plugin.enabled = false;
            plugin.onDisable();
        }
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    /** An exception thrown by a handler is logged, and the other handlers still run. */
    public void callEvent(Object event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    Logger.getLogger("Server").log(Level.SEVERE, "Could not pass "
                            + event.getClass().getSimpleName() + " to " + handler.getValue(), cause);
                }
            }
        }
    }
}
