/* Stand-in for Mojang's libraries (as Minecraft 1.20.1 ships them), written from the mod's calls: not the real code. */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The command tree: words separated by single spaces, literals tried before arguments. */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Whether a command starts with this word. */
    public boolean hasRoot(String name) {
        return root.getChildren().stream().anyMatch(c -> c.getName().equals(name));
    }

    /** Parses and runs a command line (without the leading slash); returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandSyntaxException[] error = new CommandSyntaxException[1];
        CommandNode<S> node = parse(root, new StringReader(input), arguments, error);
        if (node == null && error[0] != null) throw error[0];
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The completions of the last word of a partly typed command line. */
    public Suggestions suggest(String input, S source) {
        // Completions stay in the order they were found, literals first, whereas Brigadier sorts
        // them without regard to case.
        SuggestionsBuilder all = new SuggestionsBuilder(input, input.lastIndexOf(' ') + 1);
        collect(root, new StringReader(input), new HashMap<>(), source, all);
        return all.build();
    }

    private List<CommandNode<S>> children(CommandNode<S> node) {
        // Literals are tried first, but an argument is still tried when a matching literal's
        // branch fails. Brigadier, unlike this stub, tries only the matching literal.
        return node.getChildren().stream().sorted(Comparator.comparing(c -> c.getType() != null)).toList();
    }

    /** Reads the child's word at the cursor: its value (a literal's name), or null when it does not match. */
    private Object read(CommandNode<S> child, StringReader reader, CommandSyntaxException[] error) {
        int start = reader.getCursor();
        Object value = child.getName();
        if (child.getType() == null) {
            if (!reader.getRemaining().startsWith(child.getName())) return null;
            reader.setCursor(start + child.getName().length());
        } else {
            try {
                value = child.getType().parse(reader);
            } catch (CommandSyntaxException e) {
                if (error[0] == null) error[0] = e;
                value = null;
            }
        }
        // A word followed by anything other than a space or the end fails here with no error
        // recorded, whereas Brigadier records a parse error.
        if (value == null || reader.canRead() && reader.peek() != ' ') {
            reader.setCursor(start);
            return null;
        }
        return value;
    }

    /** The node at which the whole input is consumed, or null. */
    private CommandNode<S> parse(CommandNode<S> parent, StringReader reader, Map<String, Object> arguments, CommandSyntaxException[] error) {
        int start = reader.getCursor();
        for (CommandNode<S> child : children(parent)) {
            Object value = read(child, reader, error);
            if (value == null) continue;
            if (child.getType() != null) arguments.put(child.getName(), value);
            if (!reader.canRead()) return child;
            reader.skip();
            CommandNode<S> end = parse(child, reader, arguments, error);
            if (end != null) return end;
            if (child.getType() != null) arguments.remove(child.getName());
            reader.setCursor(start);
        }
        return null;
    }

    private void collect(CommandNode<S> parent, StringReader reader, Map<String, Object> arguments, S source, SuggestionsBuilder all) {
        int start = reader.getCursor();
        String input = reader.getString();
        if (input.indexOf(' ', start) < 0) {
            for (CommandNode<S> child : children(parent)) {
                if (child.getType() == null) {
                    if (child.getName().toLowerCase(Locale.ROOT).startsWith(all.getRemainingLowerCase())) all.suggest(child.getName());
                } else if (child.getSuggestions() != null) {
                    try {
                        child.getSuggestions().getSuggestions(new CommandContext<>(source, new HashMap<>(arguments)),
                                new SuggestionsBuilder(input, start)).join().texts().forEach(all::suggest);
                    } catch (CommandSyntaxException ignored) {
                        // no suggestions from this argument
                    }
                }
            }
            return;
        }
        for (CommandNode<S> child : children(parent)) {
            Object value = read(child, reader, new CommandSyntaxException[1]);
            if (value == null) continue;
            if (child.getType() != null) arguments.put(child.getName(), value);
            reader.skip();
            collect(child, reader, arguments, source, all);
            if (child.getType() != null) arguments.remove(child.getName());
            reader.setCursor(start);
        }
    }
}
