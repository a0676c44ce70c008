// Stand-in for the Minecraft server's MinecraftServer: the singleton with its levels, tick hooks, tick count and registries.
package net.minecraft.server;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private static MinecraftServer server;
    public static int currentTick;
    public final List<Runnable> tickables = new CopyOnWriteArrayList<>();
    public final List<ServerLevel> levels = new CopyOnWriteArrayList<>();
    private final RegistryAccess.Frozen registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    private volatile Thread primaryThread = Thread.currentThread();

    public MinecraftServer() {
        BuiltInRegistries.freeze();
        server = this;
    }

    public static MinecraftServer getServer() { return server; }
    public void addTickable(Runnable tickable) { tickables.add(tickable); }
    public RegistryAccess.Frozen registryAccess() { return registryAccess; }
    public Iterable<ServerLevel> getAllLevels() { return levels; }
    public boolean isSameThread() { return Thread.currentThread() == primaryThread; }
    /**
     * The server's main thread is fixed; here any thread can be made primary, and isSameThread
     * answers for it.
     */
    public void setPrimaryThread(Thread thread) { primaryThread = thread; }
}
