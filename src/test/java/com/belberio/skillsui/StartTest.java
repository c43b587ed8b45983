/*
 * Checks how skill upgrade definitions are loaded and what a joining player receives. One test
 * starts the game's client entry point in a child JVM and matches its loaded-upgrades log line
 * against the JSON files in the data folder. Another calls the private loader on a temporary
 * folder holding one good and one broken file. The last joins two players in turn and checks
 * roots, toggles and purchase history after the first reconnects.
 */
package com.belberio.skillsui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.*;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @Test
    void startLogsEveryUpgradeFile() throws Exception {
        // the start example in a JVM of its own: this one logged its start long ago
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        // Carries over the -javaagent flags, so the child runs with the same agents as this JVM.
        cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments().stream().filter(a -> a.startsWith("-javaagent")).toList());
        cmd.addAll(List.of("-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main"));
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waitFor, with errors merged in, so a full pipe cannot stall
        // the child.
        String out = new String(process.getInputStream().readAllBytes());
        // The child must exit with 0; its output becomes the failure message.
        assertEquals(0, process.waitFor(), out);
        // Captures the count and the comma-separated names from the log line.
        Matcher m = Pattern.compile("Loaded (\\d+) skill upgrades: \\[(.*)]").matcher(out);
        assertTrue(m.find());
        List<String> files;
        try (var walk = Files.walk(Path.of("src/main/resources/data/skillsui/skill_upgrade"))) {
            // Names are file names without '.json' and without their skill folder, sorted so the
            // comparison ignores order.
            files = walk.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".json"))
                    .map(n -> n.substring(0, n.length() - 5)).sorted().toList();
        }
        assertEquals(30, files.size());
        assertEquals(files.size(), Integer.parseInt(m.group(1)));
        // Splitting on ', ' gives the logged names, which must match the files exactly.
        assertEquals(files, Arrays.stream(m.group(2).split(", ")).sorted().toList());
    }

    @Test
    void malformedUpgradeFileIsLoggedAndSkipped(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("mining"));
        Files.writeString(dir.resolve("mining/good.json"), "{\"cost\": 3, \"attribute\": \"skillsui:panic\"}");
        Files.writeString(dir.resolve("mining/bad.json"), "{\"cost\": ");
        // loadFrom is private and static, so reflection opens it and invoke passes null as the
        // receiver.
        Method loadFrom = UpgradeLoader.class.getDeclaredMethod("loadFrom", Path.class, List.class);
        loadFrom.setAccessible(true);
        List<Upgrade> loaded = new ArrayList<>();
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // stderr is redirected with autoflush to capture the loader's message; the finally block
        // puts the old stream back.
        System.setErr(new PrintStream(log, true));
        try {
            loadFrom.invoke(null, dir, loaded);
        } finally {
            System.setErr(err);
        }
        // Only the good file loads, and its subfolder name becomes the skill id.
        assertEquals(List.of("mining/good"), loaded.stream().map(u -> u.skillId() + "/" + u.id()).toList());
        assertTrue(log.toString().contains("Failed to load skill upgrade " + dir.resolve("mining/bad.json")));
    }

    @Test
    void joinGrantsRootsAndTellsTheClientTogglesAndEmptyHistory() {
        ServerPlayer a = Host.join();
        Host.command("skills all");
        Host.command("skills vein");
        // Another player's reset turns the client's toggles on; its purchase fills the history.
        ServerPlayer b = Host.join();
        b.giveExperienceLevels(30);
        var first = Host.openSkills().items().get(1);
        // Clicks the second item in the frame with 30 levels, which makes one purchase.
        Host.MC.mouseClick(first.x() + 8, first.y() + 8, 0);
        Host.closeScreen();
        assertTrue(SkillsUiClient.isVeinEnabled("hidden_vein_overworld"));
        assertFalse(SkillsUiClient.isUpgradeOwned("vitality"));
        assertEquals(1, SkillsUiClient.getLastPurchaseIds().size());

        // Reconnecting as the first player must replace the client state that the second player
        // left.
        ServerPlayer again = Host.MC.connect(Host.SERVER, a.getName().getString(), 4);
        var roots = Host.SERVER.getAdvancements().getAllAdvancements().stream()
                .filter(h -> h.id().getNamespace().equals("skillsui") && h.value().parent().isEmpty()).toList();
        // There are four roots in this namespace, and each is done for the returning player.
        assertEquals(4, roots.size());
        roots.forEach(h -> assertTrue(again.getAdvancements().getOrStartProgress(h).isDone()));
        assertFalse(SkillsUiClient.isVeinEnabled("hidden_vein_overworld"));
        assertFalse(SkillsUiClient.isVeinEnabled("hidden_vein_nether"));
        assertTrue(SkillsUiClient.isVeinEnabled("vein_miner"));
        assertTrue(SkillsUiClient.isUpgradeOwned("vitality"));
        // History starts empty on join even though this player owns upgrades.
        assertEquals(List.of(), SkillsUiClient.getLastPurchaseIds());
    }
}
