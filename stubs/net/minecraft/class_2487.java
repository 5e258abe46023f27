// Stand-in for Minecraft's compound tag.
package net.minecraft;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

public class class_2487 implements Serializable {
    private final HashMap<String, Object> values = new HashMap<>();

    public void method_25927(String key, UUID value) { values.put(key, value); }
    public void method_10582(String key, String value) { values.put(key, value); }
    public void method_10566(String key, class_2499 value) { values.put(key, value); }
    /**
     * Ignores type and gives null for a missing key, where Minecraft returns an empty list.
     */
    public class_2499 method_10554(String key, int type) { return (class_2499) values.get(key); }
    public UUID method_25926(String key) { return (UUID) values.get(key); }
    public String method_10558(String key) { return (String) values.get(key); }
}
