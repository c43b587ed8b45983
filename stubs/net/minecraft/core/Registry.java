// Stand-in for Minecraft (not the game): values by id, in registration order.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> keys = new HashMap<>();

    public <V extends T> V register(Identifier id, V value) {
        if (byId.putIfAbsent(id, value) != null) throw new IllegalArgumentException("Duplicate id " + id);
        keys.put(value, id);
        return value;
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }

    /** Null for an unknown id. */
    public T getValue(Identifier id) {
        return byId.get(id);
    }

    public Holder<T> wrapAsHolder(T value) {
        return Holder.direct(value);
    }

    public Holder<T> getOrThrow(ResourceKey<T> key) {
        // Gives a direct holder and throws NullPointerException for a missing key; Minecraft gives
        // the registered reference holder and throws IllegalStateException.
        return Holder.direct(Objects.requireNonNull(byId.get(key.identifier()), () -> "Missing " + key));
    }
}
