// Stand-in for Minecraft (not the game): an advancement: parent, display and requirements (of its criteria), read from its JSON.
package net.minecraft.advancements;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStackTemplate;

public record Advancement(Optional<Identifier> parent, Optional<DisplayInfo> display, AdvancementRequirements requirements) {
    public static Advancement fromJson(JsonObject json) {
        Optional<Identifier> parent = json.has("parent")
                ? Optional.of(Identifier.parse(json.get("parent").getAsString())) : Optional.empty();
        Optional<DisplayInfo> display = json.has("display")
                ? Optional.of(display(json.getAsJsonObject("display"))) : Optional.empty();
        if (!json.has("criteria")) throw new JsonParseException("Advancement without criteria");
        Map<String, String> criteria = new LinkedHashMap<>();
        json.getAsJsonObject("criteria").entrySet().forEach(e ->
                criteria.put(e.getKey(), e.getValue().getAsJsonObject().get("trigger").getAsString()));
        AdvancementRequirements requirements = json.has("requirements")
                ? new AdvancementRequirements(json.getAsJsonArray("requirements").asList().stream()
                        .map(group -> group.getAsJsonArray().asList().stream().map(JsonElement::getAsString).toList())
                        .toList())
                : AdvancementRequirements.allOf(criteria.keySet());
        if (!criteria.keySet().containsAll(requirements.names())) {
            throw new JsonParseException("Requirements name unknown criteria: " + requirements.names());
        }
        // Rewards, the telemetry flag and each criterion's conditions are dropped, and trigger
        // names go unchecked. Minecraft's Advancement keeps the first three and rejects unknown
        // triggers.
        return new Advancement(parent, display, requirements);
    }

    private static DisplayInfo display(JsonObject json) {
        JsonObject icon = json.getAsJsonObject("icon");
        String frame = json.has("frame") ? json.get("frame").getAsString() : "task";
        AdvancementType type = Arrays.stream(AdvancementType.values())
                .filter(t -> t.getSerializedName().equals(frame)).findFirst()
                .orElseThrow(() -> new JsonParseException("Unknown frame " + frame));
        // Only frame, icon id and count, title, description and hidden are read. Minecraft also
        // reads background, show_toast and announce_to_chat, which are ignored here.
        return new DisplayInfo(
                new ItemStackTemplate(Identifier.parse(icon.get("id").getAsString()),
                        icon.has("count") ? icon.get("count").getAsInt() : 1),
                text(json.get("title")), text(json.get("description")), type,
                json.has("hidden") && json.get("hidden").getAsBoolean());
    }

    /** A JSON text component: a string, {"text": ...} or {"translate": ...}. */
    private static Component text(JsonElement json) {
        if (json.isJsonPrimitive()) return Component.literal(json.getAsString());
        JsonObject object = json.getAsJsonObject();
        return object.has("translate") ? Component.translatable(object.get("translate").getAsString())
                : Component.literal(object.get("text").getAsString());
    }
}
