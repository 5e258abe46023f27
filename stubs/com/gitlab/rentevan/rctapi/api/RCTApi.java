// Stand-in for the trainer API's entry point.
package com.gitlab.rentevan.rctapi.api;

import com.gitlab.rentevan.rctapi.api.battle.BattleManager;
import com.gitlab.rentevan.rctapi.api.events.EventContext;
import com.gitlab.rentevan.rctapi.api.trainer.TrainerRegistry;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class RCTApi {
    private static final Map<String, RCTApi> INSTANCES = new HashMap<>();
    private final EventContext eventContext = new EventContext();
    private final TrainerRegistry trainerRegistry = new TrainerRegistry(eventContext);
    private final BattleManager battleManager = new BattleManager();

    public static RCTApi initInstance(String modId) { return INSTANCES.computeIfAbsent(modId, id -> new RCTApi()); }
    public static RCTApi getInstance(String modId) { return INSTANCES.get(modId); }

    public TrainerRegistry getTrainerRegistry() { return trainerRegistry; }
    public BattleManager getBattleManager() { return battleManager; }
    public EventContext getEventContext() { return eventContext; }
    public GsonBuilder gsonBuilder() { return new GsonBuilder(); }
}
