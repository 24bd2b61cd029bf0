/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** What a recipe accepts: any of some items or item tags (tags are asked at each test). */
public class Ingredient implements java.util.function.Predicate<ItemStack> {
    /** Either an item or an item tag. */
    private record Value(Item item, TagKey<Item> tag) {
        JsonObject toJson() {
            JsonObject json = new JsonObject();
            if (item != null) json.addProperty("item", BuiltInRegistries.f_257033_.m_7981_(item).toString());
            else json.addProperty("tag", tag.location().toString());
            return json;
        }
    }

    private final List<Value> values;

    private Ingredient(List<Value> values) {
        this.values = values;
    }

    /** An empty ingredient accepts only empty stacks. */
    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (values.isEmpty()) return stack.m_41619_();
        for (Value value : values) {
            if (value.item != null ? stack.m_150930_(value.item) : stack.m_204117_(value.tag)) return true;
        }
        return false;
    }

    /** isEmpty */
    public boolean m_43947_() {
        return values.isEmpty();
    }

    /** toJson: one entry as an object, several as an array. */
    public JsonElement m_43942_() {
        if (values.size() == 1) return values.get(0).toJson();
        JsonArray array = new JsonArray();
        values.forEach(v -> array.add(v.toJson()));
        return array;
    }

    /** fromJson: {"item": id}, {"tag": id}, or an array of these. */
    public static Ingredient m_43917_(JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Item cannot be null");
        List<Value> values = new ArrayList<>();
        if (json.isJsonObject()) {
            values.add(value(json.getAsJsonObject()));
        } else if (json.isJsonArray()) {
            for (JsonElement entry : json.getAsJsonArray()) {
                if (!entry.isJsonObject()) throw new JsonSyntaxException("Expected item to be object");
                values.add(value(entry.getAsJsonObject()));
            }
        } else {
            throw new JsonSyntaxException("Expected item to be object or array of objects");
        }
        return new Ingredient(List.copyOf(values));
    }

    private static Value value(JsonObject json) {
        if (json.has("item") && json.has("tag")) {
            throw new JsonParseException("An ingredient entry is either a tag or an item, not both");
        }
        if (json.has("item")) {
            String id = json.get("item").getAsString();
            Item item = BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation(id))
                    .orElseThrow(() -> new JsonSyntaxException("Unknown item '" + id + "'"));
            if (item == Items.AIR) throw new JsonSyntaxException("Invalid item: " + id);
            return new Value(item, null);
        }
        if (json.has("tag")) {
            return new Value(null, TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(json.get("tag").getAsString())));
        }
        throw new JsonParseException("An ingredient entry needs either a tag or an item");
    }
}
