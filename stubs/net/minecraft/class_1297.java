// Stand-in for Minecraft's entity.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_1297 {
    private final String name;
    private boolean alive = true;

    public class_1297(String name) { this.name = name; }

    /**
     * The UUID is derived from the name here, whereas Minecraft gives entities random UUIDs.
     */
    public UUID method_5667() { return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)); }
    public boolean method_5805() { return alive; }
    public void method_5768() { alive = false; }
    public class_2561 method_5477() { return class_2561.method_43470(name); }
}
