// Stand-in for Minecraft's reload barrier.
package net.minecraft;

import java.util.concurrent.CompletableFuture;

public interface class_4045 {
    <T> CompletableFuture<T> method_18352(T value);
}
