// Stand-in for Cobblemon's events.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CobblemonEvents {
    public static final Observable<BattleVictoryEvent> BATTLE_VICTORY = new Observable<>();

    public static class Observable<T> {
        private final List<Function1<T, Unit>> subscribers = new ArrayList<>();

        /**
         * Priority is ignored here, whereas Cobblemon orders handlers by it.
         */
        public void subscribe(Priority priority, Function1<T, Unit> handler) { subscribers.add(handler); }
    }
}
