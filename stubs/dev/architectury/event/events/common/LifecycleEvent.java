// Stand-in for Architectury's lifecycle events.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

public interface LifecycleEvent {
    Event<Consumer<MinecraftServer>> SERVER_STARTING = new Event<>();
}
