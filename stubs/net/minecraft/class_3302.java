// Stand-in for Minecraft's reload listener.
package net.minecraft;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public interface class_3302 {
    CompletableFuture<Void> method_25931(class_4045 barrier, Object resources, Object prepareProfiler, Object reloadProfiler, Executor prepareExecutor, Executor reloadExecutor);
}
