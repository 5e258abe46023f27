// Stand-in for Minecraft's server level.
package net.minecraft;

public class class_3218 extends class_1937 {
    private final class_26 dataStorage;

    public class_3218(class_26 dataStorage) { this.dataStorage = dataStorage; }

    public Iterable<class_1297> method_27909() { return entities; }
    public class_26 method_17983() { return dataStorage; }
}
