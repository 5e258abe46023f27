// Stand-in for Architectury's player events.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import java.util.function.Consumer;

import net.minecraft.class_3222;

public interface PlayerEvent {
    Event<Consumer<class_3222>> PLAYER_JOIN = new Event<>();
    Event<Consumer<class_3222>> PLAYER_QUIT = new Event<>();
}
