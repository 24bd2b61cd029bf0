package com.zallarex.cuisine.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * La couleur dominante de l'icône d'un objet : moyenne des pixels opaques, sans le tiers le
 * plus sombre, pour que les ombrages ne ternissent pas la teinte.
 */
final class CouleurDIcone {
    /** La texture de chaque objet ne se lit qu'une fois. */
    private static final Map<Item, Integer> DEJA_VUES = new HashMap<>();

    private CouleurDIcone() {}

    static int de(ItemStack pile, int defaut) {
        if (pile.m_41619_()) return defaut;
        // The result is cached per Item, including the default on failure, so the first stack seen
        // decides the colour for all stacks of that item.
        return DEJA_VUES.computeIfAbsent(pile.m_41720_(), item -> lire(pile, defaut));
    }

    private static int lire(ItemStack pile, int defaut) {
        try {
            TextureAtlasSprite icone = Minecraft.m_91087_().m_91291_()
                    .m_174264_(pile, null, null, 0).m_6160_();
            NativeImage image = icone.m_245424_().getOriginalImage();
            int largeur = icone.m_245424_().m_246492_(), hauteur = icone.m_245424_().m_245330_();
            int[] lum = new int[largeur * hauteur], rvb = new int[largeur * hauteur];
            int n = 0;
            for (int y = 0; y < hauteur; y++) {
                for (int x = 0; x < largeur; x++) {
                    int abgr = image.m_84985_(x, y);
                    if (abgr >>> 24 < 128) continue;   // les pixels transparents sont ignorés
                    // Pixels are read as ABGR, so red is the low byte.
                    int r = abgr & 0xFF, g = (abgr >> 8) & 0xFF, b = (abgr >> 16) & 0xFF;
                    rvb[n] = (r << 16) | (g << 8) | b;
                    // The weights 3, 6 and 1 sum to 10.
                    lum[n] = r * 3 + g * 6 + b;        // luminance approchée
                    n++;
                }
            }
            if (n == 0) return defaut;
            int[] tri = Arrays.copyOf(lum, n);
            Arrays.sort(tri);
            // For example, with 9 opaque pixels the threshold is the 4th darkest value. Since the
            // threshold is itself one of the values, k is at least 1 and the division below never
            // fails.
            int seuil = tri[n / 3];                    // on écarte le tiers le plus sombre
            long r = 0, g = 0, b = 0, k = 0;
            for (int i = 0; i < n; i++) {
                if (lum[i] >= seuil) {
                    r += (rvb[i] >> 16) & 0xFF;
                    g += (rvb[i] >> 8) & 0xFF;
                    b += rvb[i] & 0xFF;
                    k++;
                }
            }
            return 0xFF000000 | (int) (r / k) << 16 | (int) (g / k) << 8 | (int) (b / k);
        } catch (RuntimeException impossible) {
            return defaut;   // en cas d'échec, la couleur par défaut
        }
    }
}
