// Stand-in for Architectury's tick events.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

public interface TickEvent {
    interface LevelTick {
        Event<Consumer<MinecraftServer>> SERVER_PRE = new Event<>();
    }
}
