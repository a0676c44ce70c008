// Stand-in for Bukkit's HandlerList: the listeners of one event type, kept in priority order.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<HandlerList> ALL = new ArrayList<>();
    private final List<RegisteredListener> list = new ArrayList<>();

    public HandlerList() {
        synchronized (ALL) { ALL.add(this); }
    }

    public synchronized void register(RegisteredListener l) {
        if (list.contains(l)) throw new IllegalStateException("This listener is already registered to priority " + l.getPriority());
        int i = 0;
        while (i < list.size() && list.get(i).getPriority().compareTo(l.getPriority()) <= 0) i++;
        list.add(i, l);
    }

    public synchronized void unregister(Listener l) { list.removeIf(r -> r.getListener() == l); }

    public synchronized void unregister(Plugin p) { list.removeIf(r -> r.getPlugin() == p); }

    public synchronized RegisteredListener[] getRegisteredListeners() { return list.toArray(new RegisteredListener[0]); }

    public static void unregisterAll(Plugin p) {
        synchronized (ALL) { ALL.forEach(h -> h.unregister(p)); }
    }

    public static void unregisterAll(Listener l) {
        synchronized (ALL) { ALL.forEach(h -> h.unregister(l)); }
    }
}
