// Stand-in for Minecraft's server start and console; loads the mods of fabric.mod.json.
package net.minecraft.server;

import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1309;

public class Main {
    public static void main(String[] args) throws Exception {
        loadMods();
        var server = new MinecraftServer(Path.of(args[0]));
        server.start();
        for (int i = 1; i < args.length; i++) {
            server.join(args[i]);
        }
        server.tick();
        var console = new BufferedReader(new InputStreamReader(System.in));
        // The stop and reload lines are handled here rather than as commands, and the server ticks
        // once per console line, not on a timer.
        for (String line; (line = console.readLine()) != null && !line.equals("stop"); server.tick()) {
            if (line.equals("reload")) {
                server.reload();
            } else if (line.startsWith("summon ")) {
                server.method_30002().method_8649(new class_1309(line.substring(7)));
            } else {
                try {
                    server.execute(line, 4);
                } catch (CommandSyntaxException e) {
                    System.out.println(e.getMessage());
                }
            }
        }
        server.stop();
    }

    public static void loadMods() throws Exception {
        try (var json = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"))) {
            var entrypoints = JsonParser.parseReader(json).getAsJsonObject().getAsJsonObject("entrypoints");
            for (var entrypoint : entrypoints.getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
            }
        }
    }
}
