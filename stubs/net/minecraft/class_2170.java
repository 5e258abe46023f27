// Stand-in for Minecraft's command manager.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;

public class class_2170 {
    /**
     * Empty in this stub, while Minecraft's enum defines its environment constants.
     */
    public enum class_5364 {
    }

    public static ArgumentBuilder<class_2168> method_9247(String literal) { return new ArgumentBuilder<>(literal, null); }
    public static ArgumentBuilder<class_2168> method_9244(String name, ArgumentType<String> type) { return new ArgumentBuilder<>(name, type); }
}
