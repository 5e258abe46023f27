/*
 * Holds the lazily created API singleton that loads NPC trainers into an RCT trainer registry and
 * links them to living entities. A new server or a reload request sets reloadRequired, and
 * loadTrainers, run from the server tick, then rebuilds the registry. It clears the NPCs, reads
 * each .json file in the configured directories under the world root, and mirrors NPC trainers
 * from configured other mods. RegistryListener instances on those mods' event contexts keep the
 * mirrored copies in step. Entities keep their trainer across reloads by direct hand-over and
 * through AttachmentStore lookups.
 */
package com.gitlab.rentevan.tbcs.api;

import static com.gitlab.rentevan.tbcs.ModCommon.LOG;
import static com.gitlab.rentevan.tbcs.ModCommon.MOD_ID;

import com.gitlab.rentevan.rctapi.api.RCTApi;
import com.gitlab.rentevan.rctapi.api.errors.RCTException;
import com.gitlab.rentevan.rctapi.api.events.Event;
import com.gitlab.rentevan.rctapi.api.events.EventContext;
import com.gitlab.rentevan.rctapi.api.events.EventListener;
import com.gitlab.rentevan.rctapi.api.events.EventType;
import com.gitlab.rentevan.rctapi.api.events.Events;
import com.gitlab.rentevan.rctapi.api.models.PokemonModel;
import com.gitlab.rentevan.rctapi.api.models.TrainerModel;
import com.gitlab.rentevan.rctapi.api.trainer.Trainer;
import com.gitlab.rentevan.rctapi.api.trainer.TrainerNPC;
import com.gitlab.rentevan.rctapi.api.trainer.TrainerRegistry;
import com.gitlab.rentevan.rctapi.api.util.Locations;
import com.gitlab.rentevan.tbcs.api.config.IClientConfig;
import com.gitlab.rentevan.tbcs.api.config.IServerConfig;
import com.gitlab.rentevan.tbcs.api.utils.IdUtils;
import com.gitlab.rentevan.tbcs.config.ClientConfig;
import com.gitlab.rentevan.tbcs.config.ServerConfig;
import com.gitlab.rentevan.tbcs.persistence.AttachmentStore;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * <p>Main class of the API.
 * <p>
 * If init is not called before the first access, default client
 * and server configs will be used.
 */
public final class TBCS {
    /**
     * Keyed by other mod id, each array holds the TRAINER_REGISTRED listener at index 0 and the
     * TRAINER_UNREGISTRED listener at index 1, matching the registration order in loadTrainers.
     */
    private Map<String, RegistryListener[]> registryListeners = new HashMap<>();
    private IClientConfig clientConfig;
    private IServerConfig serverConfig;
    private MinecraftServer server;
    /**
     * Set by setServer and setReloadRequired, and cleared at the start of a loadTrainers run that
     * gets past its server check.
     */
    private boolean reloadRequired;

    private TBCS(IClientConfig clientConfig, IServerConfig serverConfig) {
        this.clientConfig = clientConfig;
        this.serverConfig = serverConfig;
    }

    public IClientConfig getClientConfig() {
        return clientConfig;
    }

    public IServerConfig getServerConfig() {
        return serverConfig;
    }

    public void setServer(MinecraftServer server) {
        // Only a different, non-null server resets state, while passing the same server or null
        // just stores it. With null, loadTrainers, reattach and reattachAll return early.
        if(server != null && server != this.server) {
            var bm = RCT.getBattleManager();

            // Ends every open battle by iterating a list copied from the states, so end does not
            // run while the live collection is being streamed.
            bm.getStates().stream()
                .toList()
                .forEach(bs -> bm.end(bs.getBattle().getBattleId(), true));
    
            RCT.getTrainerRegistry().init(server);
            // The trainers themselves are loaded on a later server tick that sees this flag.
            reloadRequired = true;
        }

        this.server = server;
    }

    public TrainerRegistry getTrainerRegistry() {
        return RCT.getTrainerRegistry();
    }

    public boolean isReloadRequired() {
        return reloadRequired;
    }

    public void setReloadRequired() {
        reloadRequired = true;
    }

    public void loadTrainers() {
        // Skipping leaves reloadRequired set, so a later tick retries.
        if(server == null || !server.method_3806()) {
            LOG.info("Skipped trainer loading, server not running");
            return;
        }

        // Cleared before loading, so a reload request that arrives while this runs sets it again
        // and triggers another load.
        reloadRequired = false;
        TrainerRegistry trainerRegistry = RCT.getTrainerRegistry();
        HashMap<String, TrainerNPC> prevTrainers = new HashMap<>();
        HashSet<String> dupes = new HashSet<>();

        // Captures the current NPC objects by id before clearNPCs drops them, so their living
        // entities can be handed to the new objects afterwards.
        trainerRegistry.getIds().stream().forEach(tid -> {
            var found = trainerRegistry.getById(tid);

            if (found instanceof TrainerNPC tnpc) {
                prevTrainers.put(tid, tnpc);
            }
        });

        // Old mirror listeners are detached first; otherwise they would keep pushing copies into
        // the rebuilt registry.
        registryListeners.values().forEach(listenerPair -> {
            listenerPair[0].unregister();
            listenerPair[1].unregister();
        });

        registryListeners.clear();
        trainerRegistry.clearNPCs();

        // register trainers from the json files in the configured directories relative to the world root
        for (String trainerPath : getServerConfig().trainerPaths()) {
            // Each trainerPaths entry is resolved under the method_27050 path for field_24188, and
            // a directory that listFiles cannot read yields null and is skipped.
            File trainerDir = Path.of(server.method_27050(class_5218.field_24188).toString(), trainerPath).toFile();
            File[] files = trainerDir.listFiles(f -> f.getName().toLowerCase().endsWith(".json"));

            if (files != null) {
                for (File trainerFile : files) {
                    var fileId = IdUtils.createTrainerId(MOD_ID, fileToId(trainerFile), IdUtils.TrainerIdType.NPC);
                    var trainerId = fileId;
                    int n = 0;

                    // Ids clash when file names differ only in case or repeat across directories;
                    // if dupes already holds the id and the id with _1, this file gets the _2
                    // suffix.
                    while (dupes.contains(trainerId)) {
                        trainerId = fileId + '_' + ++n;
                    }

                    dupes.add(trainerId);

                    // A failing file is logged and the loop moves on, and its id stays reserved in
                    // dupes either way.
                    try (final BufferedReader rd = new BufferedReader(new FileReader(trainerFile))) {
                        trainerRegistry.registerNPC(trainerId, initLang(trainerId, GSON.fromJson(rd, TrainerModel.class)));
                    } catch (RCTException errors) {
                        LOG.error("Model validation failure in: " + trainerFile.getPath());
                        errors.getErrors().forEach(error -> LOG.error(error.message));
                    } catch (IOException | JsonParseException e) {
                        LOG.error("Failed to parse trainer", e);
                    }
                }
            }
        }

        // register new trainers from other mods
        for (String trainerMod : getServerConfig().trainerMods()) {
            var originToDuped = new HashMap<String, String>();
            var otherRct = RCTApi.getInstance(trainerMod);
            var otherReg = otherRct.getTrainerRegistry();

            for(String otherId : otherReg.getIds()) {
                if(otherReg.getById(otherId) instanceof TrainerNPC otherTrainer) {
                    var trainerModId = IdUtils.createTrainerId(trainerMod, otherId, IdUtils.TrainerIdType.NPC);
                    var trainerId = trainerModId;
                    int n = 0;

                    while (dupes.contains(trainerId)) {
                        trainerId = trainerModId + '_' + ++n;
                    }

                    // A new TrainerNPC is built from the other mod's trainer instead of
                    // registering that object. originToDuped records which local id came from
                    // which origin id, so the unregister listener can remove it.
                    trainerRegistry.registerNPC(trainerId, new TrainerNPC(otherTrainer));
                    originToDuped.put(otherId, trainerId);
                }
            }

            // Both listeners share this mod's originToDuped map and the dupes set.
            var listeners = new RegistryListener[] {
                new RegistryListener(trainerMod, dupes, originToDuped, Events.TRAINER_REGISTRED, otherRct.getEventContext()),
                new RegistryListener(trainerMod, dupes, originToDuped, Events.TRAINER_UNREGISTRED, otherRct.getEventContext())
            };

            registryListeners.put(trainerMod, listeners);
            otherRct.getEventContext().register(Events.TRAINER_REGISTRED, listeners[0]);
            otherRct.getEventContext().register(Events.TRAINER_UNREGISTRED, listeners[1]);
        }

        // Hand living entities of trainers registered before the reload
        // over to the trainers that are still registered under the same id.
        prevTrainers.entrySet().forEach(entry -> {
            // An entity is handed over only if method_5805 returns true and its id still maps to a
            // TrainerNPC after the reload. Entities whose ids vanished stay unlinked.
            var trainerEntity = entry.getValue().getEntity();

            if (trainerEntity != null && trainerEntity.method_5805()) {
                var found = trainerRegistry.getById(entry.getKey());

                if(found instanceof TrainerNPC tnpc) {
                    tnpc.setEntity(trainerEntity);
                }
            }
        });

        // Covers entities the hand-over missed by looking up each loaded living entity's
        // method_5667 value in the AttachmentStore.
        reattachAll();

        LOG.info("Registered " + trainerRegistry.getIds().size() + " trainers");
    }

    public void reattach(class_1309 entity) {
        if(server == null) {
            return;
        }

        // The store maps an entity's method_5667 value to a trainer id. Entities without an entry,
        // or whose id no longer maps to an NPC trainer, are left alone.
        var trainerId = AttachmentStore.of(server).get(entity.method_5667());

        if(trainerId != null && RCT.getTrainerRegistry().getById(trainerId) instanceof TrainerNPC tnpc) {
            tnpc.setEntity(entity);
        }
    }

    public void reattachAll() {
        if(server == null) {
            return;
        }

        var store = AttachmentStore.of(server);
        var registry = RCT.getTrainerRegistry();

        for (class_3218 level : server.method_3738()) {
            for (class_1297 entity : level.method_27909()) {
                if(entity instanceof class_1309 living) {
                    var trainerId = store.get(entity.method_5667());

                    if(trainerId != null && registry.getById(trainerId) instanceof TrainerNPC tnpc) {
                        tnpc.setEntity(living);
                    }
                }
            }
        }
    }

    /**
     * Mirrors register and unregister events from another mod's trainer registry into this one,
     * and the constructor fixes which of the two it handles from the event type.
     */
    private static class RegistryListener implements EventListener<Entry<String, Trainer>> {
        private EventListener<Entry<String, Trainer>> handler;
        private Map<String, String> originToDuped;
        private EventContext eventContext;
        private HashSet<String> dupes;
        private String modId;

        public RegistryListener(String modId, HashSet<String> dupes, Map<String, String> originToDuped, EventType<?> eventType, EventContext eventContext) {
            this.modId = modId;
            this.dupes = dupes;
            this.originToDuped = originToDuped;
            this.eventContext = eventContext;
            // Any other event type gets a no-op handler.
            this.handler = eventType == Events.TRAINER_REGISTRED ? this::handleRegistered
                : eventType == Events.TRAINER_UNREGISTRED ? this::handleUnregistered
                : e -> {};
        }

        @Override
        public void notify(Event<Entry<String, Trainer>> event) {
            handler.notify(event);
        }

        public void unregister() {
            eventContext.unregister(this);
        }

        private void handleRegistered(Event<Entry<String, Trainer>> event) {
            if(event.getValue().getValue() instanceof TrainerNPC otherTrainer) {
                // Uses the same id and suffix rule as the initial copy in loadTrainers, so a
                // trainer registered later in the other mod is mirrored like one present at load
                // time.
                var otherId = IdUtils.createTrainerId(modId, event.getValue().getKey(), IdUtils.TrainerIdType.NPC);
                var trainerId = otherId;
                int n = 0;

                while (dupes.contains(trainerId)) {
                    trainerId = otherId + '_' + ++n;
                }

                RCT.getTrainerRegistry().registerNPC(trainerId, new TrainerNPC(otherTrainer));
                originToDuped.put(event.getValue().getKey(), trainerId);
            }
        }

        private void handleUnregistered(Event<Entry<String, Trainer>> event) {
            if(event.getValue().getValue() instanceof TrainerNPC) {
                // Only trainers recorded in this map are removed, and an unknown origin id is
                // ignored.
                String trainerId = originToDuped.get(event.getValue().getKey());

                if(trainerId != null) {
                    RCT.getTrainerRegistry().unregisterById(trainerId);
                }
            }
        }
    }

    /**
     * Static fields initialize in textual order, so RCT exists before GSON is built from its
     * gsonBuilder.
     */
    private static final RCTApi RCT = RCTApi.initInstance(MOD_ID);
    private static String langTrainerName(String trainerId) { return String.format("trainer.%s.%s.name", MOD_ID, trainerId); }
    /**
     * position is the zero-based team index; for example, the third Pokémon of trainer brock gets
     * pokemon.tbcs.brock.2.name.
     */
    private static String langPokemonNickname(String trainerId, int position) { return String.format("pokemon.%s.%s.%d.name", MOD_ID, trainerId, position); }
    private static final Gson GSON = RCT.gsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * The first getInstance call runs init with default configs, which replaces this supplier; it
     * then calls the new supplier to return that instance, and later calls get it directly.
     */
    private static Supplier<TBCS> instanceSupplier = () -> {
        init(new ClientConfig(), new ServerConfig());
        return TBCS.instanceSupplier.get();
    };

    private static String fileToId(File file) {
        // Lowercases, trims and cuts at the last dot, so Gym.Leader.json becomes gym.leader and a
        // name without a dot is used whole.
        var name = file.getName().toLowerCase().trim();
        var i = name.lastIndexOf('.');
        return i < 0 ? name : name.substring(0, i);
    }

    private static TrainerModel initLang(String trainerId, TrainerModel trainer) {
        trainerId = Locations.withoutNamespace(trainerId);
        var position = 0;

        // Gson yields null for an empty file, and throwing JsonParseException sends it to the
        // parse-failure branch of loadTrainers.
        if(trainer == null) {
            throw new JsonParseException("Empty trainer file");
        }

        // Only missing translation keys are filled, and a key set in the JSON is kept.
        if(trainer.getName().getTranslatable() == null) {
            trainer.getName().setTranslatable(langTrainerName(trainerId));
        }

        for(PokemonModel pokemon : trainer.getTeam()) {
            if(pokemon.getNickname().getTranslatable() == null) {
                pokemon.getNickname().setTranslatable(langPokemonNickname(trainerId, position));
            }
            // Counts every team slot, including those whose key was already set, so positions
            // match team order.
            position++;
        }

        return trainer;
    }

    /**
     * Initializes the singleton instance of the API.
     * @param clientConfig Client config implementation.
     * @param serverConfig Server config implementation.
     */
    public static void init(IClientConfig clientConfig, IServerConfig serverConfig) {
        TBCS instance = new TBCS(clientConfig, serverConfig);
        // Replaces any earlier instance, including the default one, while callers holding the old
        // instance keep using it.
        instanceSupplier = () -> instance;
    }

    /**
     * @return Singleton instance of the API.
     */
    public static TBCS getInstance() {
        return instanceSupplier.get();
    }
}
