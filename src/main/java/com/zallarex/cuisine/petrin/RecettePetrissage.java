package com.zallarex.cuisine.petrin;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.morecubic.port1201.ByteBufCodecs;
import com.morecubic.port1201.Codecs;
import com.morecubic.port1201.Recettes;
import com.morecubic.port1201.RecipeInput;
import com.morecubic.port1201.SerialiseurRecette;
import com.morecubic.port1201.StreamCodec;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * Mélanger farine, lait, omelette, beurre… dans le pétrin → une
 * pâte. Un tas d'ingrédients dans n'importe quel ordre, sans grille
 * de rangement.
 *
 * <p>Une pâte par {@linkplain #portions portion} d'ingrédients de
 * chaque sorte : le pétrin tient {@value #PORTIONS_MAX} portions.
 * Le liquide passe par {@link #liquide} plutôt que par les tas du pot.
 */
public record RecettePetrissage(
        List<Part> ingredients,
        Optional<Liquide> liquide,
        ItemStack resultat,
        int couleur,
        int duree,
        String machine)
        implements Recipe<RecettePetrissage.Contenu> {

    /** Nombre de portions qui tiennent dans le pétrin. */
    public static final int PORTIONS_MAX = 4;

    /** Un ingrédient et la quantité nécessaire par portion. */
    public record Part(Ingredient ingredient, int nombre) {

        /**
         * "nombre" defaults to 1 and is bounded to 1..64, so dividing by it in portions always has
         * a non-zero divisor.
         */
        public static final Codec<Part> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codecs.INGREDIENT_NONEMPTY.fieldOf("ingredient").forGetter(Part::ingredient),
                Codec.intRange(1, 64).optionalFieldOf("nombre", 1).forGetter(Part::nombre)
        ).apply(i, Part::new));

        public static final StreamCodec<FriendlyByteBuf, Part> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.INGREDIENT, Part::ingredient,
                ByteBufCodecs.VAR_INT, Part::nombre,
                Part::new
        );
    }

    /** Le liquide de la recette, l'objet qui le porte et la quantité ({@code mb}) par portion. */
    public record Liquide(Ingredient seau, int mb, int couleur) {

        /**
         * "mb" defaults to 250 and is bounded to 1..1000. The default colour is written 0x9CC4E8
         * and read back as "#9CC4E8".
         */
        public static final Codec<Liquide> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codecs.INGREDIENT_NONEMPTY.fieldOf("seau").forGetter(Liquide::seau),
                Codec.intRange(1, 1000).optionalFieldOf("mb", 250).forGetter(Liquide::mb),
                COULEUR.optionalFieldOf("couleur", 0x9CC4E8).forGetter(Liquide::couleur)
        ).apply(i, Liquide::new));

        public static final StreamCodec<FriendlyByteBuf, Liquide> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.INGREDIENT, Liquide::seau,
                ByteBufCodecs.VAR_INT, Liquide::mb,
                ByteBufCodecs.INT, Liquide::couleur,
                Liquide::new
        );
    }

    /** La teinte, en hexadécimal, avec ou sans « # ». */
    static final Codec<Integer> COULEUR = Codec.STRING.comapFlatMap(texte -> {
        try {
            // A leading "#" is dropped before the radix-16 parse, so "#FF8800" and "FF8800" both
            // give 0xFF8800. Text beyond the positive int range, such as "FFFFFFFF", fails the
            // parse.
            return DataResult.success(Integer.parseInt(texte.startsWith("#") ? texte.substring(1) : texte, 16));
        } catch (NumberFormatException e) {
            // The parse error becomes a DataResult error naming the text, so the codec reports it
            // and does not throw.
            return DataResult.error(() -> "couleur illisible : " + texte);
        }
    }, c -> String.format("#%06X", c));

    public static final MapCodec<RecettePetrissage> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Part.CODEC.listOf().fieldOf("ingredients").forGetter(RecettePetrissage::ingredients),
            Liquide.CODEC.optionalFieldOf("liquide").forGetter(RecettePetrissage::liquide),
            Codecs.ITEM_STACK.fieldOf("resultat").forGetter(RecettePetrissage::resultat),
            COULEUR.optionalFieldOf("couleur", 0xEADFC6).forGetter(RecettePetrissage::couleur),
            Codec.intRange(20, 72000).optionalFieldOf("duree", 400).forGetter(RecettePetrissage::duree),
            Codec.STRING.optionalFieldOf("machine", "petrin").forGetter(RecettePetrissage::machine)
    ).apply(i, RecettePetrissage::new));

    /**
     * Fields are written and read in this exact order. Reordering or adding one here breaks every
     * peer still using the old layout.
     */
    public static final StreamCodec<FriendlyByteBuf, RecettePetrissage> STREAM_CODEC = StreamCodec.composite(
            Part.STREAM_CODEC.apply(ByteBufCodecs.list()), RecettePetrissage::ingredients,
            ByteBufCodecs.optional(Liquide.STREAM_CODEC), RecettePetrissage::liquide,
            ByteBufCodecs.ITEM_STACK, RecettePetrissage::resultat,
            ByteBufCodecs.INT, RecettePetrissage::couleur,
            ByteBufCodecs.VAR_INT, RecettePetrissage::duree,
            ByteBufCodecs.STRING_UTF8, RecettePetrissage::machine,
            RecettePetrissage::new
    );

    // ==================================================================
    // La matière — ce que le pot contient
    // ==================================================================

    /**
     * Le contenu du pétrin : les tas d'ingrédients, plus un seau et la
     * quantité de liquide qu'il contient.
     *
     * <p>Pas de grille : la recette ne regarde pas la place des tas dans
     * {@link #piles}.
     */
    public record Contenu(List<ItemStack> piles, ItemStack seau, int mb) implements RecipeInput {
        /**
         * Out-of-range places fail in List.get. Nothing here maps a place to a grid.
         */
        public ItemStack m_8020_(int place) { return piles.get(place); }
        public int size() { return piles.size(); }
    }

    // ==================================================================
    // Ce que la recette accepte — pot, seau, portions
    // ==================================================================

    /** L'ingrédient correspondant à {@code pile}, s'il figure dans la recette. */
    public Part partDe(ItemStack pile) {
        // The first matching Part wins, so when two ingredients accept the same item, list order
        // decides which quantity applies.
        for (Part p : ingredients) {
            if (p.ingredient().test(pile)) return p;
        }
        return null;
    }

    /** Le {@code seau} tient le liquide de la recette. */
    public boolean prendLeSeau(ItemStack seau) {
        return liquide.isPresent() && !seau.m_41619_() && liquide.get().seau().test(seau);
    }

    /**
     * Combien de pâtes ce contenu donne : la portion se cale sur
     * l'ingrédient le moins servi, et ne dépasse pas
     * {@value #PORTIONS_MAX}.
     *
     * @return 0 si le contenu ne permet pas une seule pâte — y compris
     *         s'il y traîne {@linkplain Contenu#piles ce qui ne figure
     *         pas dans la recette}.
     */
    public int portions(Contenu contenu) {
        // Tout tas étranger à la recette bloque le pétrissage
        for (ItemStack pile : contenu.piles()) {
            // A single pile the recipe does not know makes the whole content yield nothing,
            // whatever else is present.
            if (!pile.m_41619_() && partDe(pile) == null) return 0;
        }
        // Un liquide présent doit venir du seau de la recette
        boolean aDuLiquide = contenu.mb() > 0 && !contenu.seau().m_41619_();
        // prendLeSeau is false when the recipe has no liquid, so a recipe without liquid refuses
        // any content that holds some.
        if (aDuLiquide && !prendLeSeau(contenu.seau())) return 0;
        int portions = PORTIONS_MAX;
        for (Part p : ingredients) {
            int compte = 0;
            for (ItemStack pile : contenu.piles()) {
                if (!pile.m_41619_() && partDe(pile) == p) compte += pile.m_41613_();
            }
            // Example: nombre 2 with piles totalling 7 gives 3 portions. A pile matching several
            // Parts counts only for the first, as in partDe.
            portions = Math.min(portions, compte / p.nombre());
        }
        if (liquide.isPresent()) {
            // Example: 250 mb per portion and 600 mb in the pot gives 2. A recipe needing liquid
            // gives 0 without a bucket.
            portions = Math.min(portions, aDuLiquide ? contenu.mb() / liquide.get().mb() : 0);
        }
        // With an empty ingredient list and no liquid, nothing lowers the start value, so the
        // result is PORTIONS_MAX.
        return portions;
    }

    /**
     * Si le pot peut encore prendre {@code ajout} : il doit figurer dans
     * la recette, et sa quantité ne pas dépasser {@value #PORTIONS_MAX}
     * portions.
     */
    public boolean accepte(Contenu contenu, ItemStack ajout) {
        Part visee = partDe(ajout);
        if (visee == null) return false;
        // A bucket whose liquid the recipe does not take blocks any addition, just as in portions.
        if (contenu.mb() > 0 && !contenu.seau().m_41619_() && !prendLeSeau(contenu.seau())) return false;
        int deja = 0;
        for (ItemStack pile : contenu.piles()) {
            if (pile.m_41619_()) continue;
            if (partDe(pile) == null) return false;
            if (visee.ingredient().test(pile)) deja += pile.m_41613_();
        }
        // Only what is already in the pot is counted, not the size of ajout. With nombre 3 the cap
        // is 12, and 11 already present is still accepted.
        return deja < visee.nombre() * PORTIONS_MAX;
    }

    /**
     * Si le pot peut encore prendre du liquide : il faut que
     * {@code seau} soit celui de la recette, et que le liquide ne
     * dépasse pas encore {@value #PORTIONS_MAX} portions.
     */
    public boolean accepteLeSeau(Contenu contenu, ItemStack seau) {
        if (!prendLeSeau(seau)) return false;
        // Comme {@link #portions} : un tas étranger à la recette bloque tout
        for (ItemStack pile : contenu.piles()) {
            if (!pile.m_41619_() && partDe(pile) == null) return false;
        }
        // liquide.get() cannot fail here because prendLeSeau already returned false for a recipe
        // without liquid. At 250 mb per portion the cap is 1000 mb.
        return contenu.mb() < liquide.get().mb() * PORTIONS_MAX;
    }

    // ==================================================================
    // Interface Recipe
    // ==================================================================

    @Override
    public boolean m_5818_(Contenu contenu, Level level) {
        return portions(contenu) > 0;
    }

    /**
     * This returns m_41777_ of resultat, whereas m_8043_ hands out resultat itself.
     */
    @Override
    public ItemStack m_5874_(Contenu contenu, RegistryAccess registres) {
        return resultat.m_41777_();
    }

    /** Pas de modèle de grille : toute taille vaut. */
    public boolean m_8004_(int largeur, int hauteur) {
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registres) {
        return resultat;
    }

    public ResourceLocation m_6423_() {
        return Recettes.id(this);
    }

    /** Le seau du liquide figure parmi les ingrédients, après les autres. */
    @Override
    public NonNullList<Ingredient> m_7527_() {
        // The bucket comes last, after every Part in declaration order.
        NonNullList<Ingredient> liste = NonNullList.m_122779_();
        ingredients.forEach(p -> liste.add(p.ingredient()));
        liquide.ifPresent(l -> liste.add(l.seau()));
        return liste;
    }

    @Override
    public boolean m_5598_() {
        return true;
    }

    public RecipeSerializer<?> m_7707_() {
        return Petrin.SERIALISEUR.get();
    }

    public RecipeType<?> m_6671_() {
        return Petrin.TYPE.get();
    }

    /** Le sérialiseur de la recette. */
    public static final class Serialiseur implements SerialiseurRecette<RecettePetrissage> {
        public MapCodec<RecettePetrissage> codec() { return CODEC; }
        public StreamCodec<FriendlyByteBuf, RecettePetrissage> streamCodec() { return STREAM_CODEC; }
    }
}
