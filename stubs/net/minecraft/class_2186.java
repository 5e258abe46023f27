// Stand-in for Minecraft's entity argument: a UUID or a name in the overworld, no selectors.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2186 implements ArgumentType<String> {
    public static class_2186 method_9309() { return new class_2186(); }
    /**
     * Unlike Minecraft's player argument, this returns the same unrestricted parser as
     * method_9309; only the class check in method_9315 limits results to players.
     */
    public static class_2186 method_9305() { return new class_2186(); }
    public static class_1297 method_9313(CommandContext<class_2168> context, String name) throws CommandSyntaxException { return find(context, name, class_1297.class); }
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException { return find(context, name, class_3222.class); }

    private static <T> T find(CommandContext<class_2168> context, String name, Class<T> type) throws CommandSyntaxException {
        var token = context.getArgument(name, String.class);
        for (var entity : context.getSource().method_9211().method_30002().method_27909()) {
            if (type.isInstance(entity) && (entity.method_5667().toString().equals(token) || entity.method_5477().getString().equals(token))) {
                return type.cast(entity);
            }
        }
        throw new CommandSyntaxException("No entity was found: " + token);
    }

    @Override
    public String parse(String input) { return input.split(" ", 2)[0]; }
}
