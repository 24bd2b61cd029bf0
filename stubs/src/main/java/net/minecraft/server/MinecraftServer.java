/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.server;

import java.util.Queue;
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
    private final ServerLevel overworld = new ServerLevel(this);
    private Difficulty difficulty = Difficulty.NORMAL;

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

    /** setDifficulty */
    public void m_129827_(Difficulty difficulty, boolean force) {
        this.difficulty = difficulty;
    }

    public Difficulty getDifficulty() { return difficulty; }
}
