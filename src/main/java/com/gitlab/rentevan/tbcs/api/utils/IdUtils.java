/*
 * Builds trainer ids as namespace:type/name, e.g. tbcs, Steve, PLAYER gives tbcs:player/Steve.
 */
package com.gitlab.rentevan.tbcs.api.utils;

public final class IdUtils {
    public enum TrainerIdType { NPC, PLAYER }

    public static String createTrainerId(String namespace, String name, TrainerIdType type) {
        return namespace + ":" + type.name().toLowerCase() + "/" + name;
    }
}
