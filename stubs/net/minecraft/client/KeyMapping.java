// Stand-in for Minecraft (not the game): a key binding in a Controls category, counting presses.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final int key;
    private final Category category;
    private int clickCount;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    static void click(int key) {
        for (Category category : Category.CATEGORIES) {
            for (KeyMapping mapping : category.mappings()) {
                if (mapping.key == key) mapping.clickCount++;
            }
        }
    }

    // The Controls screen's sections, in order; registered mappings are listed in theirs.
    public record Category(Identifier id, List<KeyMapping> mappings) {
        public static final List<Category> CATEGORIES = new ArrayList<>();

        public static Category register(Identifier id) {
            Category category = new Category(id, new ArrayList<>());
            CATEGORIES.add(category);
            return category;
        }
    }
}
