// Stand-in for Minecraft's command.argument.IdentifierArgumentType (class_2232): reads a namespaced id.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Collection;
import java.util.List;

public class class_2232 implements ArgumentType<class_2960> {
    private static final SimpleCommandExceptionType INVALID = new SimpleCommandExceptionType(class_2561.method_48322("argument.id.invalid", "Invalid ID"));

    public static class_2232 method_9441() { return new class_2232(); } // identifier

    public static class_2960 method_9443(CommandContext<class_2168> context, String name) { // getIdentifier
        return context.getArgument(name, class_2960.class);
    }

    @Override
    public class_2960 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && isAllowed(reader.peek())) reader.skip();
        String text = reader.getString().substring(start, reader.getCursor());
        class_2960 id = class_2960.method_12829(text);
        // Empty text is rejected here. Minecraft reads it as an id with an empty path.
        if (id == null || text.isEmpty()) {
            reader.setCursor(start);
            throw INVALID.createWithContext(reader);
        }
        return id;
    }

    private static boolean isAllowed(char c) {
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c == '_' || c == ':' || c == '/' || c == '.' || c == '-';
    }

    @Override public Collection<String> getExamples() { return List.of("foo", "foo:bar", "012"); }
}
