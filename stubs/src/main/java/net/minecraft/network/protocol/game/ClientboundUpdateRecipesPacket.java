/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;

/** The server's recipes, each written by its serializer's network form. */
public record ClientboundUpdateRecipesPacket(List<Recipe<?>> recipes) implements Packet<ClientGamePacketListener> {

    public static ClientboundUpdateRecipesPacket read(FriendlyByteBuf buffer) {
        List<Recipe<?>> recipes = new ArrayList<>();
        for (int n = buffer.readInt(); n > 0; n--) {
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.m_7745_(new ResourceLocation(buffer.readUtf()));
            recipes.add(serializer.m_8005_(new ResourceLocation(buffer.readUtf()), buffer));
        }
        return new ClientboundUpdateRecipesPacket(recipes);
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        // The count goes as a fixed four-byte int here, while Minecraft writes it as a VarInt.
        buffer.writeInt(recipes.size());
        for (Recipe<?> recipe : recipes) write(buffer, recipe);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Recipe<?>> void write(FriendlyByteBuf buffer, T recipe) {
        RecipeSerializer<T> serializer = (RecipeSerializer<T>) recipe.m_7707_();
        buffer.writeUtf(BuiltInRegistries.RECIPE_SERIALIZER.m_7981_(serializer).toString()).writeUtf(recipe.m_6423_().toString());
        serializer.m_6178_(buffer, recipe);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.level().m_7465_().replaceRecipes(recipes);
    }
}
