/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.resources.language;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.packs.resources.ResourceManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The client's language: English only, from every {@code assets/<ns>/lang/en_us.json}. */
public class ClientLanguage {
    private static final Logger LOGGER = LoggerFactory.getLogger(ClientLanguage.class);

    /** Replaces the translations that translatable components show. */
    public static void load(ResourceManager assets) {
        MutableComponent.TRANSLATIONS.clear();
        assets.m_214159_("lang", id -> id.m_135815_().equals("lang/en_us.json")).forEach((file, resource) -> {
            try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet())
                    MutableComponent.TRANSLATIONS.put(e.getKey(), e.getValue().getAsString());
            } catch (Exception e) {
                LOGGER.error("Couldn't read language file {}", file, e);
            }
        });
    }
}
