// Stand-in for Brigadier's node builders and nodes, in one class.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ArgumentBuilder<S> {
    private final List<ArgumentBuilder<S>> arguments = new ArrayList<>();
    private final String name;
    private final ArgumentType<String> type;
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    public ArgumentBuilder(String name, ArgumentType<String> type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> argument) {
        arguments.add(argument);
        return this;
    }

    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public int run(String input, S source, Map<String, String> values) throws CommandSyntaxException {
        var word = input.split(" ", 2)[0];
        for (var argument : arguments) {
            // Typed arguments here take all remaining input as their value, whereas Brigadier lets
            // an argument type read only the characters it consumes and leaves the rest to child
            // nodes.
            var value = argument.type != null ? argument.type.parse(input) : argument.name.equals(word) ? word : null;
            if (value != null && argument.requirement.test(source)) {
                values.put(argument.name, value);
                var rest = input.substring(Math.min(input.length(), value.length() + 1));
                if (!rest.isEmpty()) {
                    return argument.run(rest, source, values);
                }
                if (argument.command != null) {
                    return argument.command.run(new CommandContext<>(source, values));
                }
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
