/*
 * JUnit tests that drive the mod through a server built on a temporary world. Each test writes
 * trainer JSON files, starts and ticks the server, and then checks the trainer registry, the
 * battle manager, the attachment store and the commands. The mod and both API instances are
 * static, so they start once per class and are shared by every test, while each test gets its own
 * world folder and server. start is the usual entry point: it writes the files, starts the server,
 * and ticks once, because trainers load on a tick.
 */
package com.gitlab.rentevan.tbcs;

import static org.junit.jupiter.api.Assertions.*;

import com.gitlab.rentevan.rctapi.api.RCTApi;
import com.gitlab.rentevan.rctapi.api.events.Events;
import com.gitlab.rentevan.rctapi.api.models.TrainerModel;
import com.gitlab.rentevan.rctapi.api.trainer.Trainer;
import com.gitlab.rentevan.rctapi.api.trainer.TrainerNPC;
import com.gitlab.rentevan.tbcs.api.TBCS;
import com.gitlab.rentevan.tbcs.config.ClientConfig;
import com.gitlab.rentevan.tbcs.config.ServerConfig;
import com.gitlab.rentevan.tbcs.persistence.AttachmentStore;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TBCSTest {
    /**
     * The trainer mods list names other, which matches OTHER below;
     * otherModTrainersAreCopiedAndFollowedOnceAfterReload expects its trainers to appear here as
     * other:npc/<id>.
     */
    static final ServerConfig CONFIG = new ServerConfig(List.of("trainers"), List.of("other"), 2);
    /**
     * Static fields initialise top to bottom, so both API instances exist before startMod calls
     * TBCS.init and loads the mods.
     */
    static final RCTApi OTHER = RCTApi.initInstance("other");
    static final RCTApi RCT = RCTApi.initInstance("tbcs");
    static final TBCS API = startMod();
    /**
     * Shared by several tests. Its UUID comes from the name Onix, so commands can refer to it by
     * that name or by its UUID string.
     */
    static final class_1309 ONIX = new class_1309("Onix");
    /**
     * JUnit supplies a new folder for each test, and that folder is the world directory.
     */
    @TempDir Path world;
    MinecraftServer server;

    /**
     * Runs once during class initialisation. If loading the mods throws, assertDoesNotThrow fails
     * there, and every test in the class fails with an initialisation error.
     */
    static TBCS startMod() {
        TBCS.init(new ClientConfig(), CONFIG);
        assertDoesNotThrow(Main::loadMods);
        return TBCS.getInstance();
    }

    /**
     * Each named file gets a minimal valid trainer with one onix. The single tick after start is
     * what loads trainers, as the first test checks.
     */
    MinecraftServer start(String... files) throws Exception {
        for (var file : files) {
            write(file, "{\"team\": [{\"species\": \"onix\"}]}");
        }
        server = new MinecraftServer(world);
        server.start();
        server.tick();
        return server;
    }

    void write(String file, String json) throws Exception {
        // Creates the trainers folder on demand and writes the name unchanged, so case and
        // extension variants reach the loader exactly as written.
        Files.writeString(Files.createDirectories(world.resolve("trainers")).resolve(file), json);
    }

    Trainer trainer(String id) {
        return API.getTrainerRegistry().getById(id);
    }

    TrainerNPC npc(String name) {
        // A missing id gives null, because the cast of null is null. An entry that is not an NPC
        // would throw ClassCastException.
        return (TrainerNPC) trainer("tbcs:npc/" + name);
    }

    @Test
    void modStartsFromFabricModJsonAndLoadsTrainersOnFirstTick() throws Exception {
        // Exactly one id shows that the file name, minus its extension, became an NPC id under the
        // mod namespace.
        start("brock.json");
        assertEquals(Set.of("tbcs:npc/brock"), API.getTrainerRegistry().getIds());
    }

    @Test
    void initSetsConfigs() {
        assertSame(CONFIG, API.getServerConfig());
    }

    @Test
    void newServerEndsBattlesAndFlagsLoad() throws Exception {
        start("brock.json");
        // A battle is open before the second server starts, so the empty check below shows that
        // server startup ended it.
        RCT.getBattleManager().startBattle(npc("brock"));
        // A second server on the same world is started but never ticked, so it only ends battles
        // and sets the reload flag.
        new MinecraftServer(world).start();
        assertTrue(RCT.getBattleManager().getStates().isEmpty());
        assertTrue(API.isReloadRequired());
    }

    @Test
    void loadNamesDeduplicatesSkipsInvalidAndFillsMissingKeys() throws Exception {
        // An empty team, a truncated JSON array and an empty file; none of these three may appear
        // in the ids asserted below.
        write("bad.json", "{\"team\": []}");
        write("broken.json", "{\"team\": [");
        write("empty.json", "");
        write("keyed.json", "{\"name\": {\"translatable\": \"my.name\"}, \"team\": [{\"species\": \"onix\"}, {\"species\": \"geodude\", \"nickname\": {\"translatable\": \"my.key\"}}]}");
        // Three names that differ only in the case of the name and extension collapse to gym
        // leader, then gym leader_1 and gym leader_2. a.b.json keeps its inner dot, and notes.txt
        // is skipped for its extension.
        start("Gym Leader.JSON", "gym leader.json", "gym leader.Json", "a.b.json", "notes.txt");
        assertEquals(Set.of("tbcs:npc/gym leader", "tbcs:npc/gym leader_1", "tbcs:npc/gym leader_2", "tbcs:npc/a.b", "tbcs:npc/keyed"), API.getTrainerRegistry().getIds());
        // a.b had no name key, so one is built as trainer. + tbcs.npc/a.b + .name, i.e. the mod id
        // and the id's path.
        assertEquals("trainer.tbcs.npc/a.b.name", npc("a.b").getModel().getName().getTranslatable());
        var team = npc("keyed").getModel().getTeam();
        assertEquals("my.name", npc("keyed").getModel().getName().getTranslatable());
        // The first team member had no nickname key, so it gets pokemon.tbcs.npc/keyed.0.name,
        // where 0 is its index in the team.
        assertEquals("pokemon.tbcs.npc/keyed.0.name", team.get(0).getNickname().getTranslatable());
        // Keys that are given in the file are kept as they are.
        assertEquals("my.key", team.get(1).getNickname().getTranslatable());
    }

    @Test
    void nothingLoadsWhileServerIsNotRunning() throws Exception {
        write("brock.json", "{}");
        // The server is set but never started, so neither its tick nor an explicit loadTrainers
        // loads brock, and the reload flag stays set.
        var idle = new MinecraftServer(world);
        API.setServer(idle);
        idle.tick();
        API.loadTrainers();
        assertTrue(API.isReloadRequired());
        assertNull(npc("brock"));
    }

    @Test
    void reloadFlagsThenKeepsPlayersAndAliveEntities() throws Exception {
        // Two NPC files and a joined player. brock gets the live ONIX, while misty gets a Staryu
        // that is killed first.
        start("brock.json", "misty.json").join("Steve");
        var player = trainer("tbcs:player/Steve");
        var brock = npc("brock");
        var staryu = new class_1309("Staryu");
        staryu.method_5768();
        brock.setEntity(ONIX);
        npc("misty").setEntity(staryu);
        // reload alone only raises the flag. The registry is rebuilt on the next tick, so brock is
        // still the same object until then.
        server.reload();
        assertSame(brock, npc("brock"));
        server.tick();
        // After the tick, brock is a new object that keeps the living ONIX, while misty's dead
        // Staryu is dropped. The player trainer is not replaced.
        assertNotSame(brock, npc("brock"));
        assertSame(ONIX, npc("brock").getEntity());
        assertNull(npc("misty").getEntity());
        assertSame(player, trainer("tbcs:player/Steve"));
    }

    @Test
    void otherModTrainersAreCopiedAndFollowedOnceAfterReload() throws Exception {
        // This is registered under OTHER before start, so the first load copies it. The TrainerNPC
        // overload is used, and it does no team check.
        OTHER.getTrainerRegistry().registerNPC("x", new TrainerNPC(new TrainerModel()));
        start();
        assertNotNull(trainer("other:npc/x"));
        server.reload();
        server.tick();
        // The listener is added after reload and tick, so only later registrations count. A single
        // entry for y shows it was copied once, not once per load.
        var copies = new ArrayList<String>();
        RCT.getEventContext().register(Events.TRAINER_REGISTRED, event -> copies.add(event.getValue().getKey()));
        OTHER.getTrainerRegistry().registerNPC("y", new TrainerNPC(new TrainerModel()));
        assertEquals(List.of("other:npc/y"), copies);
        // init unregisters every trainer that OTHER holds, and the copies here follow those
        // removals.
        OTHER.getTrainerRegistry().init(null);
        assertNull(trainer("other:npc/x"));
        assertNull(trainer("other:npc/y"));
    }

    @Test
    void playerTrainerIsRegisteredFromJoinToQuit() throws Exception {
        // The player trainer id is tbcs:player/<name>. It exists while the player is joined and is
        // removed by stop.
        start().join("Steve");
        assertNotNull(trainer("tbcs:player/Steve"));
        server.stop();
        assertNull(trainer("tbcs:player/Steve"));
    }

    @Test
    void entityAddedToServerLevelIsLinkedAndToOtherLevelIgnored() throws Exception {
        // The mapping is stored before ONIX joins any level, so only adding ONIX to the server's
        // level can link it.
        AttachmentStore.of(start("brock.json")).set(ONIX.method_5667(), "tbcs:npc/brock");
        // A level that does not belong to the running server is ignored.
        new class_1937().method_8649(ONIX);
        assertNull(npc("brock").getEntity());
        server.method_30002().method_8649(ONIX);
        assertSame(ONIX, npc("brock").getEntity());
    }

    @Test
    void attachmentStoreMarksOnlyChangesAndIsReadBackAfterRestart() throws Exception {
        var store = AttachmentStore.of(start("brock.json"));
        store.set(ONIX.method_5667(), "tbcs:npc/brock");
        // method_79 is true after a real change. After stop, setting the same mapping again leaves
        // it false.
        assertTrue(store.method_79());
        server.stop();
        store.set(ONIX.method_5667(), "tbcs:npc/brock");
        assertFalse(store.method_79());
        // A new server on the same world reads the saved mapping back, so adding ONIX links brock
        // without an attach command.
        start().method_30002().method_8649(ONIX);
        assertSame(ONIX, npc("brock").getEntity());
    }

    @Test
    void localPlayerThrowsUntilInitialized() {
        // initLocalPlayer sets static state, so the throw is expected only while no test has
        // called it yet.
        assertThrows(IllegalStateException.class, ModCommon::localPlayer);
        var steve = new class_3222("Steve");
        ModCommon.initLocalPlayer(() -> steve);
        assertSame(steve, ModCommon.localPlayer());
    }

    @Test
    void battleCommandNeedsPermissionAndBothTrainers() throws Exception {
        start("brock.json").join("Steve");
        // Level 1 fails the root requirement, so no command matches and parsing throws instead of
        // returning 0.
        assertThrows(CommandSyntaxException.class, () -> server.execute("tbcs battle Steve tbcs:npc/brock", 1));
        // An unknown trainer id goes through fail and returns 0 without throwing.
        assertEquals(0, server.execute("tbcs battle Steve tbcs:npc/nobody", 2));
        assertEquals(1, server.execute("tbcs battle Steve tbcs:npc/brock", 2));
        var battle = RCT.getBattleManager().getStates().iterator().next().getBattle();
        // The battle lists the player first and the NPC second, the order battle passes them in.
        assertEquals(List.of(trainer("tbcs:player/Steve"), npc("brock")), battle.getTrainers());
    }

    @Test
    void attachAndDetachBindAndUnbindOnlyLivingEntities() throws Exception {
        start("brock.json").method_30002().method_8649(ONIX);
        var store = AttachmentStore.of(server);
        assertEquals(1, server.execute("tbcs attach Onix tbcs:npc/brock", 4));
        assertEquals("tbcs:npc/brock", store.get(ONIX.method_5667()));
        assertSame(ONIX, npc("brock").getEntity());
        // The entity can also be named by its UUID string.
        assertEquals(1, server.execute("tbcs detach " + ONIX.method_5667(), 4));
        assertNull(store.get(ONIX.method_5667()));
        assertNull(npc("brock").getEntity());
        // A second detach returns 0 because the store entry is already gone.
        assertEquals(0, server.execute("tbcs detach Onix", 4));
        // Boat is a plain class_1297, not class_1309, so attach fails. A new Boat with the same
        // name has the same UUID, so the lookup below checks the same key.
        server.method_30002().method_8649(new class_1297("Boat"));
        assertEquals(0, server.execute("tbcs attach Boat tbcs:npc/brock", 4));
        assertNull(store.get(new class_1297("Boat").method_5667()));
    }
}
