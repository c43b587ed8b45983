// Stand-in for Minecraft (not the game): the English strings, built in for the vanilla keys the mod uses plus every mod's lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public final class Language {
    private static Language instance;
    private final Map<String, String> strings = new HashMap<>(Map.of(
            "advancements.sad_label", ":(",
            "advancements.empty", "There doesn't seem to be anything here...",
            "advancements.progress", "%s/%s",
            "gui.recipebook.search_hint", "Search...",
            "gui.done", "Done"));

    private record Line(String text, Style style) implements FormattedCharSequence {
    }

    /** Loaded on first use, so call it after the loader has booted. */
    public static Language getInstance() {
        if (instance == null) {
            instance = new Language();
            for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
                for (Path root : mod.getRootPaths()) instance.load(root.resolve("assets"));
            }
        }
        return instance;
    }

    private void load(Path assets) {
        if (!Files.isDirectory(assets)) return;
        try (Stream<Path> namespaces = Files.list(assets)) {
            for (Path ns : namespaces.toList()) {
                Path file = ns.resolve("lang/en_us.json");
                if (!Files.isRegularFile(file)) continue;
                JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()
                        .forEach(e -> strings.put(e.getKey(), e.getValue().getAsString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The English string, or the key itself when there is none. */
    public String getOrDefault(String key) {
        return strings.getOrDefault(key, key);
    }

    /** One line per text, keeping a component's style. */
    public List<FormattedCharSequence> getVisualOrder(List<FormattedText> lines) {
        return lines.stream().<FormattedCharSequence>map(t -> new Line(t.getString(),
                t instanceof Component c ? c.getStyle() : Style.EMPTY)).toList();
    }
}
