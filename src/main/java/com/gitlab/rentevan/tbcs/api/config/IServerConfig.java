/*
 * Accessors for trainer source lists and the permission level that gates commands.
 */
package com.gitlab.rentevan.tbcs.api.config;

import java.util.List;

public interface IServerConfig {
    List<String> trainerPaths();

    List<String> trainerMods();

    int winCommandsPermission();
}
