/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Queue;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.item.crafting.RecipeManager;

/** The game server: its overworld, its players and the tasks queued for its thread. */
public abstract class MinecraftServer implements Executor {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final PlayerList playerList = new PlayerList();
    private final RecipeManager recipeManager = new RecipeManager();
    /** The loot tables of the data (data/<ns>/loot_tables/<path>.json), by id. */
    public final java.util.Map<net.minecraft.resources.ResourceLocation, com.google.gson.JsonElement> lootTables = new java.util.HashMap<>();
    private final ServerLevel overworld = new ServerLevel(this);
    /** The commands of the game, filled by RegisterCommandsEvent. */
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    /** Runs a command typed by the player (without its slash); failures go to the player's chat. */
    public int runCommand(ServerPlayer player, String command) {
        CommandSourceStack source = new CommandSourceStack(player, message -> player.m_5661_(message, false));
        try {
            return commands.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }

    /** Queues the task for the server thread ({@link #runAllTasks}). */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks, on the server thread. */
    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /** overworld */
    public ServerLevel m_129783_() { return overworld; }

    public RecipeManager getRecipeManager() { return recipeManager; }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** setDifficulty: not kept, nothing here reads the difficulty */
    public void m_129827_(Difficulty difficulty, boolean force) {
    }
}
