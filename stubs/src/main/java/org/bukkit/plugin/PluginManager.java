// Stand-in for Bukkit's PluginManager: enables plug-ins and dispatches events to their listeners.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    public void enablePlugin(Plugin p) { ((JavaPlugin) p).setEnabled(true); }

    public void disablePlugin(Plugin p) {
        if (!p.isEnabled()) return;
        ((JavaPlugin) p).setEnabled(false);
        Bukkit.getScheduler().cancelTasks(p);
        HandlerList.unregisterAll(p);
        Bukkit.getMessenger().unregister(p);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Throws IllegalStateException, as handlerList does when no getHandlerList exists; Bukkit
        // throws IllegalPluginAccessException for both.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            EventHandler h = m.getAnnotation(EventHandler.class);
            // A handler whose parameters are not one Event is skipped silently here; Bukkit logs
            // it as an invalid EventHandler method signature.
            if (h == null || m.isBridge() || m.isSynthetic() || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            Class<?> type = m.getParameterTypes()[0];
            m.setAccessible(true);
            handlerList(type).register(new RegisteredListener(listener, (l, e) -> {
                if (!type.isInstance(e)) return;
                try {
                    m.invoke(l, e);
                } catch (InvocationTargetException x) {
                    throw new RuntimeException(x.getCause());
                } catch (IllegalAccessException x) {
                    throw new RuntimeException(x);
                }
            }, h.priority(), plugin, h.ignoreCancelled()));
        }
    }

    private static HandlerList handlerList(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("getHandlerList");
                m.setAccessible(true);
                return (HandlerList) m.invoke(null);
            } catch (NoSuchMethodException ignored) {
            } catch (ReflectiveOperationException x) {
                throw new IllegalStateException(x);
            }
        }
        throw new IllegalStateException("Unable to find handler list for event " + type.getName());
    }

    public void callEvent(Event event) {
        if (event.isAsynchronous() == Bukkit.isPrimaryThread())
            throw new IllegalStateException(event.getClass().getSimpleName() + (event.isAsynchronous() ? " may only be triggered asynchronously." : " may only be triggered synchronously."));
        for (RegisteredListener r : event.getHandlers().getRegisteredListeners()) {
            if (!r.getPlugin().isEnabled()) continue;
            try {
                r.callEvent(event);
            } catch (Throwable t) {
                Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + r.getPlugin().getName(), t);
            }
        }
    }
}
