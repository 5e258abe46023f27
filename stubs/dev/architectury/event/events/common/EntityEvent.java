// Stand-in for Architectury's entity events.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;

import java.util.function.BiFunction;

import net.minecraft.class_1297;
import net.minecraft.class_1937;

public interface EntityEvent {
    Event<BiFunction<class_1297, class_1937, EventResult>> ADD = new Event<>();
}
