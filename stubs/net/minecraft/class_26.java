// Stand-in for Minecraft's saved data storage.
package net.minecraft;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Map<String, class_18> loaded = new HashMap<>();
    private final Path folder;

    public class_26(Path folder) { this.folder = folder; }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String name) {
        return (T) loaded.computeIfAbsent(name, n -> {
            try (var in = new ObjectInputStream(Files.newInputStream(folder.resolve(n + ".dat")))) {
                // Registries are passed as null, and files use Java serialization rather than NBT.
                return type.deserializer().apply((class_2487) in.readObject(), null);
            } catch (IOException | ClassNotFoundException e) {
                return type.constructor().get();
            }
        });
    }

    public void method_125() throws IOException {
        for (var entry : loaded.entrySet()) {
            if (entry.getValue().method_79()) {
                try (var out = new ObjectOutputStream(Files.newOutputStream(Files.createDirectories(folder).resolve(entry.getKey() + ".dat")))) {
                    out.writeObject(entry.getValue().method_75(new class_2487(), null));
                }
                entry.getValue().dirty = false;
            }
        }
    }
}
