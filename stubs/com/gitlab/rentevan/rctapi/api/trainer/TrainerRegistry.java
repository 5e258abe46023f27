// Stand-in for the trainer API's trainer registry.
package com.gitlab.rentevan.rctapi.api.trainer;

import com.gitlab.rentevan.rctapi.api.errors.RCTException;
import com.gitlab.rentevan.rctapi.api.errors.RCTException.RCTError;
import com.gitlab.rentevan.rctapi.api.events.EventContext;
import com.gitlab.rentevan.rctapi.api.events.Events;
import com.gitlab.rentevan.rctapi.api.models.TrainerModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class TrainerRegistry {
    private final Map<String, Trainer> trainers = new LinkedHashMap<>();
    private final EventContext eventContext;

    public TrainerRegistry(EventContext eventContext) { this.eventContext = eventContext; }

    public void init(MinecraftServer server) { List.copyOf(trainers.keySet()).forEach(this::unregisterById); }
    public Set<String> getIds() { return trainers.keySet(); }
    public Trainer getById(String id) { return trainers.get(id); }

    public void registerNPC(String id, TrainerModel model) {
        var errors = new ArrayList<RCTError>();
        if (model.getTeam().isEmpty()) {
            errors.add(new RCTError(id + ": the team is empty"));
        }
        model.getTeam().stream().filter(pokemon -> pokemon.getSpecies() == null).forEach(pokemon -> errors.add(new RCTError(id + ": a Pokemon has no species")));
        if (!errors.isEmpty()) {
            throw new RCTException(errors);
        }
        registerNPC(id, new TrainerNPC(model));
    }

    public void registerNPC(String id, TrainerNPC trainer) { register(id, trainer); }
    public void registerPlayer(String id, class_3222 player) { register(id, new Trainer()); }

    public void unregisterById(String id) {
        var trainer = trainers.remove(id);
        if (trainer != null) {
            eventContext.post(Events.TRAINER_UNREGISTRED, Map.entry(id, trainer));
        }
    }

    public void clearNPCs() {
        List.copyOf(trainers.keySet()).stream().filter(id -> trainers.get(id) instanceof TrainerNPC).forEach(this::unregisterById);
    }

    private void register(String id, Trainer trainer) {
        trainers.put(id, trainer);
        eventContext.post(Events.TRAINER_REGISTRED, Map.entry(id, trainer));
    }
}
