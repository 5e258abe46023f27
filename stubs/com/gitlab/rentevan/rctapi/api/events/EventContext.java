// Stand-in for the trainer API's event context.
package com.gitlab.rentevan.rctapi.api.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventContext {
    private final Map<EventType<?>, List<EventListener<?>>> listeners = new HashMap<>();

    public <T> void register(EventType<T> type, EventListener<T> listener) { listeners.computeIfAbsent(type, t -> new ArrayList<>()).add(listener); }
    public void unregister(EventListener<?> listener) { listeners.values().forEach(list -> list.remove(listener)); }

    @SuppressWarnings("unchecked")
    public <T> void post(EventType<T> type, T value) {
        listeners.getOrDefault(type, List.of()).forEach(listener -> ((EventListener<T>) listener).notify(new Event<>(value)));
    }
}
