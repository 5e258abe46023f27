/*
 * Builds the mod's server command tree with battle, attach and detach subcommands, which tie
 * trainer registry entries to players, living entities and the battle manager. register must store
 * the context before registerCommands runs, because the tree reads the root word and permission
 * level from that static field. Every handler reports through done, which returns 1, or fail,
 * which returns 0. attach and detach keep the server's attachment store and the NPC trainer's
 * in-memory entity in step.
 */
package com.gitlab.rentevan.tbcs.commands;

import static com.gitlab.rentevan.tbcs.ModCommon.MOD_ID;
import static net.minecraft.class_2170.method_9244;
import static net.minecraft.class_2170.method_9247;

import com.gitlab.rentevan.rctapi.api.RCTApi;
import com.gitlab.rentevan.rctapi.api.trainer.TrainerNPC;
import com.gitlab.rentevan.tbcs.api.TBCS;
import com.gitlab.rentevan.tbcs.api.utils.IdUtils;
import com.gitlab.rentevan.tbcs.persistence.AttachmentStore;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_1309;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

public class TBCSCommands {
    private static CommandsContext context;

    public static void register(CommandsContext context) {
        TBCSCommands.context = context;
    }

    public static void registerCommands(CommandDispatcher<class_2168> dispatcher, class_7157 buildContext, class_2170.class_5364 selection) {
        // The permission requirement sits on the root literal, so it guards all three subcommands.
        // trainer is a greedy string that takes the rest of the input, so an id such as
        // tbcs:npc/gym leader may contain spaces.
        dispatcher.register(method_9247(context.getPrefix())
            .requires(source -> source.method_9259(context.getWinCommandsPermission()))
            .then(method_9247("battle").then(method_9244("player", class_2186.method_9305())
                .then(method_9244("trainer", StringArgumentType.greedyString()).executes(TBCSCommands::battle))))
            .then(method_9247("attach").then(method_9244("entity", class_2186.method_9309())
                .then(method_9244("trainer", StringArgumentType.greedyString()).executes(TBCSCommands::attach))))
            .then(method_9247("detach").then(method_9244("entity", class_2186.method_9309())
                .executes(TBCSCommands::detach))));
    }

    private static int battle(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        var registry = TBCS.getInstance().getTrainerRegistry();
        // The player side is found by rewriting the player's name into a player id under MOD_ID,
        // e.g. Steve becomes MOD_ID:player/Steve. The opponent id is used as typed.
        var playerId = IdUtils.createTrainerId(MOD_ID, class_2186.method_9315(ctx, "player").method_5477().getString(), IdUtils.TrainerIdType.PLAYER);
        var trainerId = StringArgumentType.getString(ctx, "trainer");
        var player = registry.getById(playerId);

        // Reports the player id when both are missing. A registered id that is not an NPC trainer
        // is reported as missing too.
        if(player == null || !(registry.getById(trainerId) instanceof TrainerNPC trainer)) {
            return fail(ctx, "No trainer " + (player == null ? playerId : trainerId));
        }

        RCTApi.getInstance(MOD_ID).getBattleManager().startBattle(player, trainer);
        return done(ctx, "Battle started: " + playerId + " vs " + trainerId);
    }

    private static int attach(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        var entity = class_2186.method_9313(ctx, "entity");
        var trainerId = StringArgumentType.getString(ctx, "trainer");

        // Both checks come before any change, so a failed attach leaves the store and the trainer
        // untouched.
        if(!(entity instanceof class_1309 living) || !(TBCS.getInstance().getTrainerRegistry().getById(trainerId) instanceof TrainerNPC trainer)) {
            return fail(ctx, "Needs a living entity and an NPC trainer");
        }

        // The stored UUID mapping is what links the entity again when it is later added to the
        // server's level. setEntity links it now.
        AttachmentStore.of(ctx.getSource().method_9211()).set(living.method_5667(), trainerId);
        trainer.setEntity(living);
        return done(ctx, "Attached to " + trainerId);
    }

    private static int detach(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        var entity = class_2186.method_9313(ctx, "entity");
        var store = AttachmentStore.of(ctx.getSource().method_9211());
        // The trainer id comes from the store, not from the entity, so an entity with no stored id
        // fails and nothing changes.
        var trainerId = store.get(entity.method_5667());

        if(trainerId == null) {
            return fail(ctx, "Not attached");
        }

        store.remove(entity.method_5667());

        // The store entry is removed either way. The trainer's entity is cleared only when it is
        // this same object, so a different entity bound later keeps its link.
        if(TBCS.getInstance().getTrainerRegistry().getById(trainerId) instanceof TrainerNPC trainer && trainer.getEntity() == entity) {
            trainer.setEntity(null);
        }

        return done(ctx, "Detached from " + trainerId);
    }

    private static int done(CommandContext<class_2168> ctx, String message) {
        ctx.getSource().method_9226(() -> class_2561.method_43470(message), true);
        return 1;
    }

    private static int fail(CommandContext<class_2168> ctx, String message) {
        ctx.getSource().method_9213(class_2561.method_43470(message));
        return 0;
    }
}
