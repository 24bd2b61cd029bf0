/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class FMLClientSetupEvent extends net.minecraftforge.eventbus.api.Event implements net.minecraftforge.fml.event.IModBusEvent {

    private final List<Runnable> work = new ArrayList<>();

    /** Queues work for the main thread, run by {@link #runEnqueuedWork} once the event is over. */
    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        synchronized (work) {
            work.add(() -> {
                runnable.run();
                done.complete(null);
            });
        }
        return done;
    }

    /** Runs the queued work in order (on the caller's thread, the main one). */
    public void runEnqueuedWork() {
        List<Runnable> todo;
        synchronized (work) {
            todo = new ArrayList<>(work);
            work.clear();
        }
        todo.forEach(Runnable::run);
    }
}
