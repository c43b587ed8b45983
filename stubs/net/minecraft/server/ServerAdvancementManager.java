// Stand-in for Minecraft (not the game): the advancements of every mod's data/<ns>/advancement, plus vanilla's adventure/arbalistic.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the advancements once, in the constructor, by walking the data folder of each mod root
 * directly. The game instead reads them from the data packs at each resource reload, so a reload
 * changes nothing here.
 */
public class ServerAdvancementManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(ServerAdvancementManager.class);
    private final Map<Identifier, AdvancementHolder> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager() {
        // Vanilla's, reduced to its one criterion (awarded when a crossbow shot kills five kinds of mob).
        add(Identifier.withDefaultNamespace("adventure/arbalistic"),
                "{\"criteria\": {\"arbalistic\": {\"trigger\": \"minecraft:killed_by_arrow\"}}}");
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            for (Path root : mod.getRootPaths()) load(root.resolve("data"));
        }
    }

    /** Reads data/<ns>/advancement/<path>.json as <ns>:<path>; a bad file is logged and skipped. */
    private void load(Path data) {
        if (!Files.isDirectory(data)) return;
        List<Path> files;
        try (Stream<Path> walk = Files.walk(data)) {
            files = walk.filter(file -> file.toString().endsWith(".json")).toList();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + data, e);
        }
        for (Path file : files) {
            Path relative = data.relativize(file);
            if (relative.getNameCount() < 3 || !relative.getName(1).toString().equals("advancement")) continue;
            String path = relative.subpath(2, relative.getNameCount()).toString();
            try {
                add(Identifier.fromNamespaceAndPath(relative.getName(0).toString(), path.substring(0, path.length() - 5)),
                        Files.readString(file));
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Skipping advancement {}", file, e);
            }
        }
    }

    private void add(Identifier id, String json) {
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        advancements.put(id, new AdvancementHolder(id, Advancement.fromJson(object)));
    }

    /** Null for an unknown id. */
    public AdvancementHolder get(Identifier id) {
        return advancements.get(id);
    }

    public Collection<AdvancementHolder> getAllAdvancements() {
        return Collections.unmodifiableCollection(advancements.values());
    }
}
