/*
 * Reports the platform this build targets; getCurrentTarget always returns the fixed string
 * fabric.
 */
package architectury_inject_RadicalCobblemonTrainers_common_707ec7b1e2894df4ad046c6bb2286e76_be2c4ce44edc2bac4024842a500b91b529d474d01eafc9b32789532a791332cetbcscommon12110130betadevjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
