// Stand-in for Cobblemon's battle victory event.
package com.cobblemon.mod.common.api.events.battles;

public class BattleVictoryEvent {
}
