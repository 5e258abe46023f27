/*
 * Implements the empty client settings type and holds no state.
 */
package com.gitlab.rentevan.tbcs.config;

import com.gitlab.rentevan.tbcs.api.config.IClientConfig;

public class ClientConfig implements IClientConfig {
}
