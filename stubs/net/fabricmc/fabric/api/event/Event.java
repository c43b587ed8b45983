// Stand-in for Fabric API (not the real one): an event; make one with EventFactory.createArrayBacked, whose factory turns the listeners into the invoker.
package net.fabricmc.fabric.api.event;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Function;

public final class Event<T> {
    private final Function<T[], T> invokerFactory;
    private T[] listeners;
    private T invoker;

    Event(T[] empty, Function<T[], T> invokerFactory) {
        this.invokerFactory = invokerFactory;
        this.listeners = empty;
        this.invoker = invokerFactory.apply(empty);
    }

    /** Calls every registered listener, in the order they were registered. */
    public T invoker() {
        return invoker;
    }

    public void register(T listener) {
        listeners = Arrays.copyOf(listeners, listeners.length + 1);
        listeners[listeners.length - 1] = Objects.requireNonNull(listener);
        invoker = invokerFactory.apply(listeners);
    }
}
