/*
 * Builds a fixed catalogue of kitchen equipment descriptions and offers it as an immutable list
 * and a lookup by name. Each private factory method returns one Gabarit built from literal arrays.
 * The static list calls every factory once during class initialisation, so the order of TOUS is
 * the order of those calls. Ecran vertex data comes from comma-separated text parsed by nombres,
 * and parNom scans TOUS. Nothing is rebuilt later, so every caller receives the same record
 * instances and the same arrays inside them.
 */
package com.zallarex.cuisine.equipee;

import java.util.List;

/**
 * Gabarits des équipements de cuisine : boîtes, places, écrans, faisceaux et
 * flammes de chaque pièce.
 */
public final class Gabarits {

    /**
     * Private and never called, so the class is used only through its static members.
     */
    private Gabarits() {
    }

    /**
     * Tous les gabarits connus, dans l'ordre de déclaration.
     */
    public static final List<Gabarit> TOUS = List.of(
            // placards bas : porte / tiroirs
            g_cuisine_bas_porte_blanc(),
            g_cuisine_bas_tiroirs_blanc(),
            // évier
            g_evier_blanc(),
            // plaque de cuisson, four, lave-vaisselle, placard haut
            g_plaque_cuisson_blanc(),
            g_four_blanc(),
            g_lave_vaisselle_blanc(),
            g_cuisine_haut_blanc(),
            // même série, sauge
            g_cuisine_bas_porte_sauge(),
            g_cuisine_bas_tiroirs_sauge(),
            g_evier_sauge(),
            g_plaque_cuisson_sauge(),
            g_four_sauge(),
            g_lave_vaisselle_sauge(),
            g_cuisine_haut_sauge(),
            // hotte
            g_hotte(),
            // frigos
            g_frigo_americain(),
            g_frigo_retro_creme(),
            g_frigo_retro_menthe(),
            // micro-ondes
            g_micro_ondes(),
            // grille-pain
            g_grille_pain(),
            // bouilloire
            g_bouilloire(),
            // décoration de plan de travail
            g_corbeille_fruits(),
            g_planche_decouper(),
            g_porte_epices(),
            // poubelle
            g_poubelle());

    /**
     * Base cabinet with a door: a single place, a single case and one box row.
     */
    private static Gabarit g_cuisine_bas_porte_blanc() {
        // Arguments follow the Gabarit component order: nom, genre, lumiere, allumable, solide,
        // assise, places, rangs, cases, boites, parties, faisceaux, ecrans, flammes, bassin,
        // usage. In every gabarit here, box rows have seven values and lead with 0 or 1, and a
        // leading 1 appears only when cases has two rows.
        return new Gabarit(
                "cuisine_bas_porte_blanc", "coffre", 0, false, true,
                9, new float[][]{{8, 8}}, 3,
                new int[][]{{0, 0, 0}},
                new float[][]{
                        {0, 0, 0, 0, 16, 16, 16}
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "");
    }

    /**
     * Base cabinet with drawers.
     */
    private static Gabarit g_cuisine_bas_tiroirs_blanc() {
        // Every value except nom equals the door cabinet's, so within Gabarit data the two can be
        // told apart only by name.
        return new Gabarit(
                "cuisine_bas_tiroirs_blanc", "coffre", 0, false, true,
                9, new float[][]{{8, 8}}, 3,
                new int[][]{{0, 0, 0}},
                new float[][]{
                        {0, 0, 0, 0, 16, 16, 16}
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "");
    }

    /**
     * Sink. Unlike the other coffre entries, allumable is true and assise is 15 rather than 9. It
     * adds a second case {0, 1, 0} with a box row led by 1 that reaches 24, above the 16 of the
     * first row.
     */
    private static Gabarit g_evier_blanc() {
        // The texture screen is not lumineux. nombres returns 80 floats: four strings of 20, which
        // is four quads of four vertices at five floats each, three coordinates then two values of
        // 0 or 1. The first two strings trace the same rectangle at z 8.9 (x 7.6 to 8.4, y 11.5 to
        // 19.6) in opposite vertex order, and the last two do the same for a rectangle at x 8 (z
        // 8.5 to 9.3). The flame point {8, 11.6, 8.9} lies where the two rectangles cross, 0.1
        // above their lower edge.
        return new Gabarit(
                "evier_blanc", "coffre", 0, true, true,
                15, new float[][]{{8, 8}}, 3,
                new int[][]{{0, 0, 0}, {0, 1, 0}},
                new float[][]{
                        {0, 0, 0, 0, 16, 16, 16},
                        {1, 1.95f, 16.025f, 1.75f, 14.05f, 24, 1 + 14.603f},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                        new Ecran("ecran/evier_blanc_eau", false, nombres(
                                "8.4,11.5,8.9,0,1,7.6,11.5,8.9,1,1,7.6,19.6,8.9,1,0,8.4,19.6,8.9,0,0",
                                        "7.6,11.5,8.9,0,1,8.4,11.5,8.9,1,1,8.4,19.6,8.9,1,0,7.6,19.6,8.9,0,0",
                                        "8,11.5,8.5,0,1,8,11.5,9.3,1,1,8,19.6,9.3,1,0,8,19.6,8.5,0,0",
                                        "8,11.5,9.3,0,1,8,11.5,8.5,1,1,8,19.6,8.5,1,0,8,19.6,9.3,0,0"))
                },
                new float[][]{
                        {8, 11.6f, 8.9f},
                },
                new float[]{
                },
                "evier");
    }

    /**
     * Hob: genre decor with lumiere 4, allumable, and four places instead of one.
     */
    private static Gabarit g_plaque_cuisson_blanc() {
        // The place pairs are mirrored across 8 on their first value: 10.7888 + 5.2112 = 16 and
        // 10.656 + 5.344 = 16. Their second values differ slightly, for example 10.436 against
        // 10.5628.
        return new Gabarit(
                "plaque_cuisson_blanc", "decor", 4, true, true,
                16.12f, new float[][]{{10.7888f, 10.436f}, {5.2112f, 10.5628f}, {10.656f, 5.6176f}, {5.344f, 5.8712f}}, 3,
                new int[][]{{0, 0, 0}},
                new float[][]{
                        {0, 0, 0, 0, 16, 16, 16},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "plaque");
    }

    /**
     * Oven: lumiere 6, allumable, assise 6.85.
     */
    private static Gabarit g_four_blanc() {
        // Three places share the second value 6.6, and their first values 11.4, 8 and 4.6 are 3.4
        // apart and centred on 8.
        return new Gabarit(
                "four_blanc", "decor", 6, true, true,
                6.85f, new float[][]{{11.4f, 6.6f}, {8, 6.6f}, {4.6f, 6.6f}}, 3,
                new int[][]{{0, 0, 0}},
                new float[][]{
                        {0, 0, 0, 0, 16, 16, 16},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "four");
    }

    /**
     * Dishwasher: same as the base cabinets except that rangs is 2 rather than 3.
     */
    private static Gabarit g_lave_vaisselle_blanc() {
        return new Gabarit(
                "lave_vaisselle_blanc", "coffre", 0, false, true,
                9, new float[][]{{8, 8}}, 2,
                new int[][]{{0, 0, 0}},
                new float[][]{
                        {0, 0, 0, 0, 16, 16, 16},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "");
    }

    /**
     * Wall cabinet: rangs is 2, and its box row's fourth value is 6.08 where the base cabinets
     * have 0.
     */
    private static Gabarit g_cuisine_haut_blanc() {
        // The remaining box values are 16, like the base cabinets, so only that fourth value sets
        // this box apart.
        return new Gabarit(
                "cuisine_haut_blanc", "coffre", 0, false, true,
                9, new float[][]{{8, 8}}, 2,
                new int[][]{{0, 0, 0}},
                new float[][]{
                        {0, 0, 0, 6.08f, 16, 16, 16},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "");
    }

    /**
     * Door cabinet in the sauge finish. Its values repeat the blanc entry literally and are not
     * shared, so a change to one finish's geometry must be copied to the other.
     */
    private static Gabarit g_cuisine_bas_porte_sauge() {
        return new Gabarit(
                "cuisine_bas_porte_sauge", "coffre", 0, false, true,
                9, new float[][]{{8, 8}}, 3,
                new int[][]{{0, 0, 0}},
                new float[][]{
                        {0, 0, 0, 0, 16, 16, 16},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "");
    }

    /**
     * Drawer cabinet in sauge, identical to its blanc counterpart apart from nom.
     */
    private static Gabarit g_cuisine_bas_tiroirs_sauge() {
        return new Gabarit(
                "cuisine_bas_tiroirs_sauge", "coffre", 0, false, true,
                9, new float[][]{{8, 8}}, 3,
                new int[][]{{0, 0, 0}},
                new float[][]{
                        {0, 0, 0, 0, 16, 16, 16},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "");
    }

    /**
     * Sage sink: same values as evier_blanc except nom and the texture path ecran/evier_sauge_eau.
     */
    private static Gabarit g_evier_sauge() {
        // The 80 quad values and the flame point are written out again here, so any edit to the
        // blanc sink's water screen must be repeated in this call.
        return new Gabarit(
                "evier_sauge", "coffre", 0, true, true,
                15, new float[][]{{8, 8}}, 3,
                new int[][]{{0, 0, 0}, {0, 1, 0}},
                new float[][]{
                        {0, 0, 0, 0, 16, 16, 16},
                        {1, 1.95f, 16.025f, 1.75f, 14.05f, 24, 1 + 14.603f},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                        new Ecran("ecran/evier_sauge_eau", false, nombres(
                                "8.4,11.5,8.9,0,1,7.6,11.5,8.9,1,1,7.6,19.6,8.9,1,0,8.4,19.6,8.9,0,0",
                                        "7.6,11.5,8.9,0,1,8.4,11.5,8.9,1,1,8.4,19.6,8.9,1,0,7.6,19.6,8.9,0,0",
                                        "8,11.5,8.5,0,1,8,11.5,9.3,1,1,8,19.6,9.3,1,0,8,19.6,8.5,0,0",
                                        "8,11.5,9.3,0,1,8,11.5,8.5,1,1,8,19.6,8.5,1,0,8,19.6,9.3,0,0"))
                },
                new float[][]{
                        {8, 11.6f, 8.9f},
                },
                new float[]{
                },
                "evier");
    }

    /**
     * Sage hob, a literal copy of the blanc hob apart from nom.
     */
    private static Gabarit g_plaque_cuisson_sauge() {
        return new Gabarit(
                "plaque_cuisson_sauge", "decor", 4, true, true,
                16.12f, new float[][]{{10.7888f, 10.436f}, {5.2112f, 10.5628f}, {10.656f, 5.6176f}, {5.344f, 5.8712f}}, 3,
                new int[][]{{0, 0, 0}},
                new float[][]{
                        {0, 0, 0, 0, 16, 16, 16},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "plaque");
    }

    /**
     * Sage oven, a literal copy of the blanc oven apart from nom.
     */
    private static Gabarit g_four_sauge() {
        return new Gabarit(
                "four_sauge", "decor", 6, true, true,
                6.85f, new float[][]{{11.4f, 6.6f}, {8, 6.6f}, {4.6f, 6.6f}}, 3,
                new int[][]{{0, 0, 0}},
                new float[][]{
                        {0, 0, 0, 0, 16, 16, 16},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "four");
    }

    /**
     * Sage dishwasher, with rangs 2 like the blanc one.
     */
    private static Gabarit g_lave_vaisselle_sauge() {
        return new Gabarit(
                "lave_vaisselle_sauge", "coffre", 0, false, true,
                9, new float[][]{{8, 8}}, 2,
                new int[][]{{0, 0, 0}},
                new float[][]{
                        {0, 0, 0, 0, 16, 16, 16},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "");
    }

    /**
     * Sage wall cabinet, with the same 6.08 box value as the blanc one.
     */
    private static Gabarit g_cuisine_haut_sauge() {
        return new Gabarit(
                "cuisine_haut_sauge", "coffre", 0, false, true,
                9, new float[][]{{8, 8}}, 2,
                new int[][]{{0, 0, 0}},
                new float[][]{
                        {0, 0, 0, 6.08f, 16, 16, 16},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "");
    }

    /**
     * Hood: decor with lumiere 7, and the only gabarit that supplies faisceaux.
     */
    private static Gabarit g_hotte() {
        // The two beams differ only in ox. Their values 2.6 and 13.4 mirror each other across 8
        // (2.6 + 13.4 = 16). Both point along (0, -1, 0) with longueur 1, r0 0.8, r1 4 (written 5
        // - 1f) and intensite 0.25.
        return new Gabarit(
                "hotte", "decor", 7, true, true,
                9, new float[][]{{8, 8}}, 3,
                new int[][]{{0, 0, 0}},
                new float[][]{
                        {0, 0.4f, 0.2f, 4.4f, 15.6f, 16, 16},
                },
                new Partie[]{
                },
                new Faisceau[]{
                        new Faisceau(2.6f, 0.17f, 8, 0, -1, 0, 1, 0.8f, 5 - 1f, 0xfff1d8, 0.25f),
                        new Faisceau(13.4f, 0.17f, 8, 0, -1, 0, 1, 0.8f, 5 - 1f, 0xfff1d8, 0.25f),
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "");
    }

    /**
     * American fridge: rangs 6, the highest in the list, with two cases and two stacked box rows.
     */
    private static Gabarit g_frigo_americain() {
        // The first box row's sixth value stops at 15.8, and the second row starts at 16.2 in
        // third position and reaches 32. The two rows leave a 0.4 gap between them.
        return new Gabarit(
                "frigo_americain", "coffre", 0, false, true,
                9, new float[][]{{8, 8}}, 6,
                new int[][]{{0, 0, 0}, {0, 1, 0}},
                new float[][]{
                        {0, 0, 0, 0.006f, 16, 15.8f, 16},
                        {1, 0, 16.2f, 0.006f, 16, 32, 16},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "");
    }

    /**
     * Retro fridge in cream: two cases, with the second box row led by 1 running from 16.002 up to
     * 24.
     */
    private static Gabarit g_frigo_retro_creme() {
        // The first row ends at 15.995 and the second begins at 16.002, so the two boxes do not
        // touch.
        return new Gabarit(
                "frigo_retro_creme", "coffre", 0, false, true,
                9, new float[][]{{8, 8}}, 3,
                new int[][]{{0, 0, 0}, {0, 1, 0}},
                new float[][]{
                        {0, 2, 0, 1.6f, 14.1f, 15.995f, 15.4f},
                        {1, 2, 16.002f, 1.6f, 14.1f, 24, 15.4f},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "");
    }

    /**
     * Mint retro fridge, a literal copy of the cream one apart from nom.
     */
    private static Gabarit g_frigo_retro_menthe() {
        return new Gabarit(
                "frigo_retro_menthe", "coffre", 0, false, true,
                9, new float[][]{{8, 8}}, 3,
                new int[][]{{0, 0, 0}, {0, 1, 0}},
                new float[][]{
                        {0, 2, 0, 1.6f, 14.1f, 15.995f, 15.4f},
                        {1, 2, 16.002f, 1.6f, 14.1f, 24, 15.4f},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "");
    }

    /**
     * Microwave: lumiere 3, allumable but not solide, with assise 1.9 and a single place at {9.1,
     * 9}.
     */
    private static Gabarit g_micro_ondes() {
        // The last box value is written 16 - 2 and evaluates to 14.
        return new Gabarit(
                "micro_ondes", "decor", 3, true, false,
                1.9f, new float[][]{{9.1f, 9}}, 3,
                new int[][]{{0, 0, 0}},
                new float[][]{
                        {0, 2, 0, 4.3f, 14, 7.4f, 16 - 2},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "micro_ondes");
    }

    /**
     * Toaster: allumable yet lumiere 0, not solide.
     */
    private static Gabarit g_grille_pain() {
        // Two places share the first value 8, and their second values 7.35 and 8.95 differ by 1.6.
        return new Gabarit(
                "grille_pain", "decor", 0, true, false,
                2.6f, new float[][]{{8, 7.35f}, {8, 8.95f}}, 3,
                new int[][]{{0, 0, 0}},
                new float[][]{
                        {0, 3.6f, 0, 5.25f, 12.8f, 5.62f, 10.75f},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "grille_pain");
    }

    /**
     * Kettle: not solide, allumable with lumiere 0. Like the sinks, it carries a flame point, {8,
     * 6.3, 5.5}, but it has no screen.
     */
    private static Gabarit g_bouilloire() {
        return new Gabarit(
                "bouilloire", "decor", 0, true, false,
                9, new float[][]{{8, 8}}, 3,
                new int[][]{{0, 0, 0}},
                new float[][]{
                        {0, 5.1f, 0, 5.074f, 10.9f, 7.15f, 13.233f},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                        {8, 6.3f, 5.5f},
                },
                new float[]{
                },
                "bouilloire");
    }

    /**
     * Fruit basket: decor, neither allumable nor solide, and with no usage string.
     */
    private static Gabarit g_corbeille_fruits() {
        return new Gabarit(
                "corbeille_fruits", "decor", 0, false, false,
                9, new float[][]{{8, 8}}, 3,
                new int[][]{{0, 0, 0}},
                new float[][]{
                        {0, 2.9f, 0, 2.9f, 13.1f, 6.496f, 13.53f},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "");
    }

    /**
     * Cutting board: its fifth box value is written 1 + 13.752f and evaluates to 14.752.
     */
    private static Gabarit g_planche_decouper() {
        return new Gabarit(
                "planche_decouper", "decor", 0, false, false,
                9, new float[][]{{8, 8}}, 3,
                new int[][]{{0, 0, 0}},
                new float[][]{
                        {0, 1, 0, 3.8f, 1 + 13.752f, 2.11f, 12.2f},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "");
    }

    /**
     * Spice rack: its fourth box value 10 is the highest starting value of the decor boxes.
     */
    private static Gabarit g_porte_epices() {
        return new Gabarit(
                "porte_epices", "decor", 0, false, false,
                9, new float[][]{{8, 8}}, 3,
                new int[][]{{0, 0, 0}},
                new float[][]{
                        {0, 1.4f, 0, 10, 14.6f, 9.8f, 15.8f},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "");
    }

    /**
     * Bin: decor yet solide, and with usage poubelle.
     */
    private static Gabarit g_poubelle() {
        // Unlike the other decor entries, solide is true here while allumable is false.
        return new Gabarit(
                "poubelle", "decor", 0, false, true,
                9, new float[][]{{8, 8}}, 3,
                new int[][]{{0, 0, 0}},
                new float[][]{
                        {0, 3.88f, 0, 3, 12.12f, 12.8f, 12.95f},
                },
                new Partie[]{
                },
                new Faisceau[]{
                },
                new Ecran[]{
                },
                new float[][]{
                },
                new float[]{
                },
                "poubelle");
    }

    /**
     * Joint les morceaux par des virgules et lit chaque valeur comme un flottant.
     */
    private static float[] nombres(String... lignes) {
        // Joining before splitting lets one vertex list be spread over several string arguments,
        // with each boundary acting as a comma. For example, nombres("1,2", "3") joins to "1,2,3"
        // and returns {1, 2, 3}. split drops trailing empty tokens, so "1,2," yields two values.
        // An interior empty token such as the one from ",," reaches Float.parseFloat and throws
        // NumberFormatException.
        String[] t = String.join(",", lignes).split(",");
        // One float per token, in input order, so quad vertices keep the order written in the
        // strings.
        float[] r = new float[t.length];
        for (int i = 0; i < t.length; i++) {
            // An exception here propagates out of the factory and, because TOUS calls the
            // factories during static initialisation, out of class initialisation as well.
            r[i] = Float.parseFloat(t[i]);
        }
        // A new array is returned on each call, so the two sink screens hold separate arrays even
        // though their values are equal.
        return r;
    }

    /**
     * Une pièce mobile : modèle, position, axe, mode de mouvement et réglages.
     */
    public record Partie(String modele, float px, float py, float pz,
            float ax, float ay, float az,
            String mode, float vitesse, float amplitude, int periode) {

        /**
         * Comparison is exact and case-sensitive against the literal balance. A null mode throws
         * NullPointerException because equals is called on mode. Every gabarit in TOUS passes an
         * empty parties array.
         */
        public boolean balance() {
            // Any other mode string, including one that differs only in case, gives false.
            return mode.equals("balance");
        }
    }

    /**
     * Faisceau de lumière : origine, direction, longueur, rayons, couleur et intensité.
     */
    public record Faisceau(float ox, float oy, float oz, float dx, float dy, float dz,
            float longueur, float r0, float r1, int couleur, float intensite) {
    }

    /**
     * Écran texturé : texture, lumineux ou non, et les sommets de ses faces.
     */
    public record Ecran(String texture, boolean lumineux, float[] quads) {
    }

    /**
     * Description complète d'un équipement.
     */
    public record Gabarit(
            String nom,
            String genre,
            int lumiere,
                boolean allumable,
            boolean solide,
            float assise,
            float[][] places, int rangs,
            int[][] cases,
            float[][] boites,
            Partie[] parties,
            Faisceau[] faisceaux,
            Ecran[] ecrans,
            float[][] flammes,

            float[] bassin,

            String usage) {
        /**
         * Case-sensitive test against genre. The catalogue uses only coffre and decor, and a null
         * argument gives false rather than an exception.
         */
        public boolean genre(String g) {
            // The call is made on the component, so a Gabarit built with a null genre would throw
            // NullPointerException here.
            return genre.equals(g);
        }
    }

    /**
     * Renvoie le gabarit portant ce nom ; lève {@link IllegalArgumentException} s'il n'existe pas.
     */
    public static Gabarit parNom(String nom) {
        // Linear scan in list order that returns the first match. Every nom in TOUS is distinct,
        // so order does not change the result today.
        for (Gabarit g : TOUS) {
            // Matching uses nom alone. Record equality would compare the array components by
            // reference and so would not find an equal but separately built gabarit.
            if (g.nom().equals(nom)) {
                // Returns the shared instance from TOUS, not a copy.
                return g;
            }
        }
        // An unknown name becomes the exception message. A null name matches nothing, because
        // equals(null) is false, and arrives here with a null message.
        throw new IllegalArgumentException(nom);
    }
}
