// Stand-in for the trainer API's battle manager; no battle is simulated.
package com.gitlab.rentevan.rctapi.api.battle;

import com.gitlab.rentevan.rctapi.api.trainer.Trainer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BattleManager {
    private final Map<UUID, BattleState> states = new LinkedHashMap<>();

    public void startBattle(Trainer... trainers) {
        var state = new BattleState(new Battle(List.of(trainers)));
        states.put(state.getBattle().getBattleId(), state);
    }

    public Collection<BattleState> getStates() { return states.values(); }
    public void end(UUID battleId, boolean forced) { states.remove(battleId); }

    public record BattleState(Battle getBattle) {
    }

    public record Battle(List<Trainer> getTrainers, UUID getBattleId) {
        Battle(List<Trainer> trainers) { this(trainers, UUID.randomUUID()); }
    }
}
