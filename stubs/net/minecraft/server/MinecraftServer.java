// Stand-in for Minecraft's dedicated server.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.architectury.registry.ReloadListenerRegistry;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2168;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_5218;

public class MinecraftServer {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Path world;
    private final class_3218 overworld;
    private boolean running;

    public MinecraftServer(Path world) {
        this.world = world;
        overworld = new class_3218(new class_26(world.resolve("data")));
    }

    public void start() {
        LifecycleEvent.SERVER_STARTING.listeners.forEach(listener -> listener.accept(this));
        // Command listeners get null for the build context and environment, and no later started
        // event fires.
        CommandRegistrationEvent.EVENT.listeners.forEach(listener -> listener.register(dispatcher, null, null));
        running = true;
    }

    public void join(String name) {
        var player = new class_3222(name);
        overworld.method_8649(player);
        PlayerEvent.PLAYER_JOIN.listeners.forEach(listener -> listener.accept(player));
    }

    public void tick() {
        TickEvent.LevelTick.SERVER_PRE.listeners.forEach(listener -> listener.accept(this));
    }

    public void reload() {
        ReloadListenerRegistry.get(class_3264.field_14190).forEach(listener ->
            listener.method_25931(CompletableFuture::completedFuture, null, null, null, Runnable::run, Runnable::run).join());
    }

    public int execute(String command, int permissionLevel) throws CommandSyntaxException {
        return dispatcher.execute(command, new class_2168(this, permissionLevel));
    }

    public void stop() throws IOException {
        for (var entity : overworld.method_27909()) {
            if (entity instanceof class_3222 player) {
                PlayerEvent.PLAYER_QUIT.listeners.forEach(listener -> listener.accept(player));
            }
        }
        // No stopping or stopped lifecycle events fire; only player quits and the save of dirty
        // data happen.
        overworld.method_17983().method_125();
        running = false;
    }

    public boolean method_3806() { return running; }
    public Path method_27050(class_5218 path) { return world.resolve(path.path()); }
    public Iterable<class_3218> method_3738() { return List.of(overworld); }
    public class_3218 method_30002() { return overworld; }
}
