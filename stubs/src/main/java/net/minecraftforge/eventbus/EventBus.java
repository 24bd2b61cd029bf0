/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.eventbus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.IModBusEvent;

/** A plain event bus. A mod bus takes only {@link IModBusEvent} events. */
public class EventBus implements IEventBus {

    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Type generic,
                            Consumer<Event> consumer) {
    }

    private final boolean modBus;
    private volatile List<Listener> listeners = List.of();

    public EventBus(boolean modBus) {
        this.modBus = modBus;
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("cannot find the event type of " + consumer);
        }
        addListener(priority, false, (Class<T>) type, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> consumer) {
        // The generic type stays null here, so a GenericEvent listener added this way gets the
        // event whatever its generic type; Forge's EventBus instead refuses generic event types in
        // addListener and asks for addGenericListener.
        add(new Listener(priority, receiveCanceled, type, null, cast(consumer)));
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericType, EventPriority priority,
            boolean receiveCanceled, Class<T> type, Consumer<T> consumer) {
        add(new Listener(priority, receiveCanceled, type, genericType, cast(consumer)));
    }

    @SuppressWarnings("unchecked")
    private static Consumer<Event> cast(Consumer<?> consumer) {
        return (Consumer<Event>) consumer;
    }

    private synchronized void add(Listener listener) {
        checkType(listener.type());
        List<Listener> copy = new ArrayList<>(listeners);
        int i = 0;
        while (i < copy.size() && copy.get(i).priority().ordinal() <= listener.priority().ordinal()) i++;
        copy.add(i, listener);
        listeners = copy;
    }

    private void checkType(Class<?> type) {
        if (modBus && !IModBusEvent.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("the mod bus only takes IModBusEvent events: " + type.getName());
        }
    }

    @Override
    public boolean post(Event event) {
        checkType(event.getClass());
        for (Listener l : listeners) {
            if (!l.type().isInstance(event)) continue;
            if (l.generic() != null && !l.generic().equals(((GenericEvent<?>) event).getGenericType())) continue;
            if (event.isCanceled() && !l.receiveCanceled()) continue;
            l.consumer().accept(event);
        }
        return event.isCanceled();
    }
}
