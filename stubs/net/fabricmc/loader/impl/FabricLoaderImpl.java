// Stand-in for Fabric Loader (not the loader): reads every fabric.mod.json on the class path and runs the entrypoints.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    private static boolean booted;
    private final Map<String, Mod> mods = new LinkedHashMap<>();
    private final Map<String, Object> instances = new HashMap<>();

    // A mod id found in several roots (e.g. classes and test-classes) is one mod with several roots.
    private record Mod(List<Path> roots, Map<String, Set<String>> entrypoints) implements ModContainer {
        @Override
        public List<Path> getRootPaths() {
            return roots;
        }
    }

    private FabricLoaderImpl() {
        try {
            // Only fabric.mod.json files on the class path are read. Unlike Fabric Loader, this
            // lists no built-in mods such as minecraft or java, and it checks no versions or
            // dependencies.
            for (URL url : Collections.list(FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json"))) {
                JsonObject json;
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    json = JsonParser.parseReader(in).getAsJsonObject();
                }
                Mod mod = mods.computeIfAbsent(json.get("id").getAsString(),
                        id -> new Mod(new ArrayList<>(), new LinkedHashMap<>()));
                mod.roots.add(rootOf(url.toURI()));
                JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
                for (String key : entrypoints.keySet()) {
                    // Each entry must be a class-name string. The object form with adapter and
                    // value, which Fabric accepts, makes getAsString throw here.
                    for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                        mod.entrypoints.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(name.getAsString());
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the mods on the class path", e);
        }
    }

    private static Path rootOf(URI modJson) throws IOException {
        if (modJson.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(modJson, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                // opened for an earlier lookup: Path.of below finds it
            }
        }
        return Path.of(modJson).getParent();
    }

    /** Runs every "main" entrypoint, then every "client" one; later calls do nothing. */
    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        INSTANCE.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        // Client entrypoints run on every boot and server ones never run. Fabric runs each only on
        // the matching side.
        INSTANCE.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    @Override
    public Collection<ModContainer> getAllMods() {
        return List.copyOf(mods.values());
    }

    // One instance per class, shared by every key that names it.
    @Override
    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Mod mod : mods.values()) {
            for (String name : mod.entrypoints.getOrDefault(key, Set.of())) {
                result.add(type.cast(instances.computeIfAbsent(name, FabricLoaderImpl::create)));
            }
        }
        return result;
    }

    private static Object create(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }
}
