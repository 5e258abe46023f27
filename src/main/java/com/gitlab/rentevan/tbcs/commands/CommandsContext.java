/*
 * Supplies the root command word and the permission level that gates it.
 */
package com.gitlab.rentevan.tbcs.commands;

public interface CommandsContext {
    String getPrefix();

    int getWinCommandsPermission();
}
