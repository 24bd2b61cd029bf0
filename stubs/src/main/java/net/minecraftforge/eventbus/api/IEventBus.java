/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    /** The event type is read from the consumer (method reference or typed lambda). */
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> consumer);

    /** Only events whose generic type is exactly {@code genericType} reach the consumer. */
    <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericType, EventPriority priority,
            boolean receiveCanceled, Class<T> type, Consumer<T> consumer);

    /** Runs the listeners by priority; returns whether the event ended cancelled. */
    boolean post(Event event);
}
