// Stand-in for Minecraft's level.
package net.minecraft;

import dev.architectury.event.events.common.EntityEvent;

import java.util.ArrayList;
import java.util.List;

public class class_1937 {
    protected final List<class_1297> entities = new ArrayList<>();

    public void method_8649(class_1297 entity) {
        entities.add(entity);
        EntityEvent.ADD.listeners.forEach(listener -> listener.apply(entity, this));
    }
}
