// Stand-in for Cloth Config (not the library): one editable value of a config screen.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

public class AbstractConfigListEntry<T extends Comparable<T>> {
    private final Component fieldName;
    private final T defaultValue;
    private final Component tooltip;
    private final Consumer<T> saveConsumer;
    private final T min;
    private final T max;
    private T value;

    public AbstractConfigListEntry(Component fieldName, T value, T defaultValue, Component tooltip, Consumer<T> saveConsumer, T min, T max) {
        this.fieldName = fieldName;
        this.value = value;
        this.defaultValue = defaultValue;
        this.tooltip = tooltip;
        this.saveConsumer = saveConsumer;
        this.min = min;
        this.max = max;
    }

    public Component getFieldName() {
        return fieldName;
    }

    public Component getTooltip() {
        return tooltip;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public boolean isEdited() {
        return !value.equals(defaultValue);
    }

    // A value outside min..max is an error, and the screen then refuses to save.
    public boolean hasError() {
        return min != null && value.compareTo(min) < 0 || max != null && value.compareTo(max) > 0;
    }

    public void save() {
        if (saveConsumer != null) saveConsumer.accept(value);
    }
}
