/*
 * Server settings record; the no-argument form defaults to paths [trainers], no trainer mods, and
 * permission level 2.
 */
package com.gitlab.rentevan.tbcs.config;

import com.gitlab.rentevan.tbcs.api.config.IServerConfig;

import java.util.List;

public record ServerConfig(List<String> trainerPaths, List<String> trainerMods, int winCommandsPermission) implements IServerConfig {
    public ServerConfig() {
        this(List.of("trainers"), List.of(), 2);
    }
}
