// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses a command line through it
// (literals match whole words, arguments parse via their ArgumentType, requirements hide nodes), runs
// the Command of the node where the line ends, and lists tab completions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';
    public static final String ARGUMENT_SEPARATOR = " ";

    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Adds the command's tree under the root (merging with a command of the same name) and returns its node. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // Returns the node held under the root after merging, which is the earlier node when a
        // command of that name already exists; Brigadier returns the freshly built node instead.
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(new StringReader(input), source);
    }

    public int execute(StringReader input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        BuiltInExceptions errors = CommandSyntaxException.BUILT_IN_EXCEPTIONS;
        ImmutableStringReader reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().values().iterator().next();
            }
            if (parse.getContext().getRange().isEmpty()) {
                throw errors.dispatcherUnknownCommand().createWithContext(reader);
            }
            throw errors.dispatcherUnknownArgument().createWithContext(reader);
        }
        CommandContext<S> context = parse.getContext().build(reader.getString());
        if (context.getCommand() == null) {
            throw errors.dispatcherUnknownCommand().createWithContext(reader);
        }
        // Runs the command once on the built context; this stub ignores the redirects, forks and
        // result consumers that Brigadier's execute follows.
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String command, S source) {
        return parse(new StringReader(command), source);
    }

    public ParseResults<S> parse(StringReader command, S source) {
        CommandContextBuilder<S> context = new CommandContextBuilder<>(this, source, root, command.getCursor());
        return descend(root, command, context);
    }

    /**
     * Tries each usable child of {@code node} at the reader's position. The first branch that consumes the
     * whole line and ends on a command wins; otherwise the branch that got furthest is kept for errors.
     */
    private ParseResults<S> descend(CommandNode<S> node, StringReader reader, CommandContextBuilder<S> soFar) {
        Map<CommandNode<S>, CommandSyntaxException> failures = new LinkedHashMap<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : candidates(node, reader)) {
            if (!child.canUse(soFar.getSource())) {
                continue;
            }
            StringReader branchReader = new StringReader(reader);
            CommandContextBuilder<S> branch = soFar.copy();
            try {
                child.parse(branchReader, branch);
                if (branchReader.canRead() && branchReader.peek() != ARGUMENT_SEPARATOR_CHAR) {
                    throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherExpectedArgumentSeparator()
                            .createWithContext(branchReader);
                }
            } catch (CommandSyntaxException e) {
                failures.put(child, e);
                continue;
            }
            branch.withCommand(child.getCommand());
            ParseResults<S> result;
            if (branchReader.canRead(2)) {
                branchReader.skip();
                result = descend(child, branchReader, branch);
            } else {
                result = new ParseResults<>(branch, branchReader, Map.of());
            }
            // Stops at the first complete branch and otherwise keeps the one that got furthest;
            // Brigadier parses every candidate and sorts the results, preferring those that
            // consumed the input and had no errors.
            if (best == null || isBetter(result, best)) {
                best = result;
            }
            if (isComplete(best)) {
                break;
            }
        }
        return best != null ? best : new ParseResults<>(soFar, reader, failures);
    }

    /** A literal matching the next word shadows the argument children; otherwise the arguments are tried. */
    private List<CommandNode<S>> candidates(CommandNode<S> node, StringReader reader) {
        List<CommandNode<S>> literals = new ArrayList<>();
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal) {
                if (literal.matches(reader)) {
                    literals.add(child);
                }
            } else {
                arguments.add(child);
            }
        }
        return literals.isEmpty() ? arguments : literals;
    }

    private boolean isComplete(ParseResults<S> result) {
        return !result.getReader().canRead() && result.getContext().getCommand() != null;
    }

    private boolean isBetter(ParseResults<S> candidate, ParseResults<S> current) {
        if (isComplete(candidate) != isComplete(current)) {
            return isComplete(candidate);
        }
        return candidate.getReader().getCursor() > current.getReader().getCursor();
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        return getCompletionSuggestions(parse, parse.getReader().getTotalLength());
    }

    /** Suggests the children of the last node that ends before the cursor, for the word the cursor is in. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse, int cursor) {
        CommandContextBuilder<S> builder = parse.getContext();
        CommandNode<S> parent = root;
        int start = builder.getRange().getStart();
        for (ParsedCommandNode<S> parsed : builder.getNodes()) {
            if (parsed.getRange().getEnd() >= cursor) {
                break;
            }
            parent = parsed.getNode();
            start = parsed.getRange().getEnd() + 1;
        }
        String input = parse.getReader().getString().substring(0, cursor);
        CommandContext<S> context = builder.build(input);
        List<Suggestions> all = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(builder.getSource())) {
                continue;
            }
            try {
                // Waits on each provider in turn and also swallows runtime exceptions; Brigadier
                // combines the futures asynchronously and ignores only CommandSyntaxException.
                all.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join());
            } catch (CommandSyntaxException | RuntimeException ignored) {
                // A failing provider just contributes nothing.
            }
        }
        return CompletableFuture.completedFuture(Suggestions.merge(input, all));
    }
}
