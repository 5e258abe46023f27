// Stand-in for Architectury's reload listener registry.
package dev.architectury.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_3264;
import net.minecraft.class_3302;

public class ReloadListenerRegistry {
    private static final Map<class_3264, List<class_3302>> LISTENERS = new HashMap<>();

    public static void register(class_3264 type, class_3302 listener) { LISTENERS.computeIfAbsent(type, t -> new ArrayList<>()).add(listener); }
    public static List<class_3302> get(class_3264 type) { return LISTENERS.get(type); }
}
