/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A cooking recipe's JSON: "ingredient", "result" (an item id, or {"item", "count"}), optional "group",
 * "experience" and "cookingtime" (the type's default when missing).
 */
public class SimpleCookingSerializer<T extends AbstractCookingRecipe> implements RecipeSerializer<T> {
    private final Factory<T> factory;
    private final int defaultCookingTime;

    public SimpleCookingSerializer(Factory<T> factory, int defaultCookingTime) {
        this.factory = factory;
        this.defaultCookingTime = defaultCookingTime;
    }

    @Override
    public T m_6729_(ResourceLocation id, JsonObject json) {
        // No "category" field is read here, unlike Minecraft 1.20.1, which reads a cooking book
        // category from the recipe JSON.
        String group = json.has("group") ? json.get("group").getAsString() : "";
        if (!json.has("ingredient")) throw new JsonSyntaxException("Missing ingredient");
        Ingredient ingredient = Ingredient.m_43917_(json.get("ingredient"));
        if (!json.has("result")) throw new JsonSyntaxException("Missing result");
        JsonElement result = json.get("result");
        JsonObject resultObject = result.isJsonObject() ? result.getAsJsonObject() : null;
        String itemId = resultObject != null ? resultObject.get("item").getAsString() : result.getAsString();
        Item item = BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation(itemId))
                .orElseThrow(() -> new IllegalStateException("Item: " + itemId + " does not exist"));
        int count = resultObject != null && resultObject.has("count") ? resultObject.get("count").getAsInt() : 1;
        float experience = json.has("experience") ? json.get("experience").getAsFloat() : 0.0F;
        int time = json.has("cookingtime") ? json.get("cookingtime").getAsInt() : defaultCookingTime;
        return factory.create(id, group, ingredient, new ItemStack(item, count), experience, time);
    }

    @Override
    public T m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
        String group = buffer.readUtf();
        Ingredient ingredient = Ingredient.m_43917_(JsonParser.parseString(buffer.readUtf()));
        ItemStack result = buffer.m_130267_();
        return factory.create(id, group, ingredient, result, buffer.readFloat(), buffer.readInt());
    }

    @Override
    public void m_6178_(FriendlyByteBuf buffer, T recipe) {
        buffer.writeUtf(recipe.group);
        // The ingredient is sent as its JSON text, whereas Minecraft writes it in Ingredient's own
        // network form.
        buffer.writeUtf(recipe.ingredient.m_43942_().toString());
        buffer.m_130055_(recipe.result);
        buffer.writeFloat(recipe.experience);
        // The cooking time is sent as a fixed four-byte int, whereas Minecraft sends a var-int.
        buffer.writeInt(recipe.cookingTime);
    }

    public interface Factory<T extends AbstractCookingRecipe> {
        T create(ResourceLocation id, String group, Ingredient ingredient, ItemStack result, float experience, int cookingTime);
    }
}
