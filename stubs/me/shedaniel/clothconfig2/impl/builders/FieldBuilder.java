// Stand-in for Cloth Config (not the library): the builder of one config entry.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

/**
 * One builder serves booleans and floats alike, so toggles also get setMin and setMax, unlike
 * Cloth Config's separate typed builders.
 */
public class FieldBuilder<T extends Comparable<T>> {
    private final Component name;
    private final T value;
    private T defaultValue;
    private Component tooltip;
    private Consumer<T> saveConsumer;
    private T min;
    private T max;

    public FieldBuilder(Component name, T value) {
        this.name = name;
        this.value = value;
        this.defaultValue = value;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public FieldBuilder<T> setTooltip(Component tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public FieldBuilder<T> setMin(T min) {
        this.min = min;
        return this;
    }

    public FieldBuilder<T> setMax(T max) {
        this.max = max;
        return this;
    }

    public AbstractConfigListEntry<T> build() {
        return new AbstractConfigListEntry<>(name, value, defaultValue, tooltip, saveConsumer, min, max);
    }
}
