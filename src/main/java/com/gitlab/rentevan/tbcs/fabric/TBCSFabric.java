/*
 * Fabric main entrypoint that hands all startup to ModCommon.init.
 */
package com.gitlab.rentevan.tbcs.fabric;

import com.gitlab.rentevan.tbcs.ModCommon;

import net.fabricmc.api.ModInitializer;

public class TBCSFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        ModCommon.init();
    }
}
