/*
 * Declares no members, so any class can serve as the client settings.
 */
package com.gitlab.rentevan.tbcs.api.config;

public interface IClientConfig {
}
