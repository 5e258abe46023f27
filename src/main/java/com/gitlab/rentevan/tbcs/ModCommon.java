/*
 * Wires the mod into the game by registering a resource reload hook, the command set and event
 * handlers, each of which forwards to the TBCS singleton. Reloads and server starts only set a
 * flag in TBCS. The actual trainer load runs later from onServerTick, once the server passes the
 * method_3806 check. Player join and quit add and remove a player trainer under an id built from
 * the method_5477 string. Newly added living entities are linked back to their trainers.
 */
package com.gitlab.rentevan.tbcs;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.gitlab.rentevan.tbcs.api.TBCS;
import com.gitlab.rentevan.tbcs.api.utils.IdUtils;
import com.gitlab.rentevan.tbcs.commands.CommandsContext;
import com.gitlab.rentevan.tbcs.commands.TBCSCommands;
import com.mojang.brigadier.CommandDispatcher;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.architectury.registry.ReloadListenerRegistry;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import kotlin.Unit;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_7157;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModCommon {
    public static final String MOD_ID = "tbcs";
    public static final String MOD_NAME = "Cobblemon Trainer Battle Commands";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);
    /**
     * Stays null until initLocalPlayer is called, and localPlayer throws while it is null.
     */
    public static Supplier<class_1657> player;

    public static void init() {
        // Each reload only marks TBCS as needing a reload and then continues through the barrier,
        // so trainer files are read later by onServerTick rather than inside the reload pipeline.
        ReloadListenerRegistry.register(class_3264.field_14190, (barrier, resourceManager, prepareProfiler, reloadProfiler, prepareExecutor, reloadExecutor) ->
            CompletableFuture.runAsync(TBCS.getInstance()::setReloadRequired)
                .thenCompose(barrier::method_18352)
                .thenAcceptAsync(v -> {})
        );

        TBCSCommands.register(new CommandsContext() {
            @Override
            public String getPrefix() {
                return MOD_ID;
            }

            @Override
            public int getWinCommandsPermission() {
                // Read from the current server config on every call, so a config installed later
                // through TBCS.init is picked up.
                return TBCS.getInstance().getServerConfig().winCommandsPermission();
            }
            
        });

        registerEvents();
    }

    public static void initLocalPlayer(Supplier<class_1657> player) {
        ModCommon.player = player;
    }

    public static class_1657 localPlayer() {
        if(player == null) {
            throw new IllegalStateException(
                "Local player not initialized, " +
                "call ModCommon.initLocalPlayer on the client side");
        }

        return player.get();
    }

    static void registerEvents() {
        CommandRegistrationEvent.EVENT.register(ModCommon::onCommandRegistration);
        LifecycleEvent.SERVER_STARTING.register(ModCommon::onServerStarting);
        TickEvent.LevelTick.SERVER_PRE.register(ModCommon::onServerTick);

        PlayerEvent.PLAYER_JOIN.register(ModCommon::onPlayerJoin);
        PlayerEvent.PLAYER_QUIT.register(ModCommon::onPlayerQuit);

        EntityEvent.ADD.register(ModCommon::onEntityAdd);

        CobblemonEvents.BATTLE_VICTORY.subscribe(Priority.NORMAL, ModCommon::onBattleVictory);
    }

    static void onCommandRegistration(CommandDispatcher<class_2168> dispatcher, class_7157 context, class_2170.class_5364 env) {
        TBCSCommands.registerCommands(dispatcher, context, env);
    }

    static void onServerStarting(MinecraftServer server) {
        // early loading of rct api singleton
        TBCS.getInstance().setServer(server);
    }

    static void onServerTick(MinecraftServer server) {
        // This is the same check loadTrainers makes, so a flagged reload waits here until it
        // passes and never reaches the skip path in loadTrainers.
        if (server.method_3806()) {
            var tbcs = TBCS.getInstance();

            if (tbcs.isReloadRequired()) {
                tbcs.loadTrainers();
            }
        }
    }

    static void onPlayerJoin(class_3222 player) {
        // The id is built from MOD_ID, the method_5477 string and the PLAYER type, and
        // onPlayerQuit builds the identical id so that it removes exactly this entry.
        TBCS.getInstance().getTrainerRegistry().registerPlayer(
            IdUtils.createTrainerId(MOD_ID, player.method_5477().getString(), IdUtils.TrainerIdType.PLAYER), player);
    }

    static void onPlayerQuit(class_3222 player) {
        TBCS.getInstance().getTrainerRegistry().unregisterById(
            IdUtils.createTrainerId(MOD_ID, player.method_5477().getString(), IdUtils.TrainerIdType.PLAYER));
    }

    static EventResult onEntityAdd(class_1297 entity, class_1937 level) {
        // Only living entities in a class_3218 level are looked up, and reattach itself does
        // nothing until a server has been set.
        if(level instanceof class_3218 && entity instanceof class_1309 living) {
            TBCS.getInstance().reattach(living);
        }

        // Passing never cancels the add, whether or not a trainer was linked.
        return EventResult.pass();
    }

    public static Unit onBattleVictory(BattleVictoryEvent event) {
        return Unit.INSTANCE;
    }
}
