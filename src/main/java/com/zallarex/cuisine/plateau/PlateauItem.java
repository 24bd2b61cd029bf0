/*
 * Makes a tray item that, when right-clicked in the main hand on the server, eats the top layer of
 * the tray's contents and shows those contents in its tooltip. The click handler checks the hand,
 * whether the tray is empty, which side it runs on and whether the player may eat. It then builds
 * a deferred effect and passes it to Gestes.jouer with an animation, or runs it at once when that
 * call returns false. The effect reads the tray again when it fires, so the bite eaten is whatever
 * is on top at that moment.
 */
package com.zallarex.cuisine.plateau;

import com.morecubic.port1201.Composants;
import com.zallarex.cuisine.Cuisine;
import com.zallarex.repas.MoreFoodCore;
import com.zallarex.repas.api.Gestes;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/**
 * Un plateau. Tenu en main, un clic droit mange la couche du dessus.
 */
public class PlateauItem extends BlockItem {

    /** Animation de se porter un plateau à la bouche. */
    private static final ResourceLocation MANGER = MoreFoodCore.id("gestes/plateau_en_main");

    public PlateauItem(Block bloc, Item.Properties proprietes) {
        super(bloc, proprietes);
    }

    /** Le contenu (vide par défaut). */
    public static ContenuPlateau contenu(ItemStack pile) {
        // Stacks without the component read as ContenuPlateau.VIDE, so callers get an empty tray
        // rather than null.
        return Composants.getOrDefault(pile, Cuisine.CONTENU_PLATEAU.get(),
                ContenuPlateau.VIDE);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level monde, Player joueur, InteractionHand main) {
        ItemStack pile = joueur.m_21120_(main);
        ContenuPlateau contenu = contenu(pile);
        // Main droite et plateau non vide seulement ; sinon on laisse passer.
        if (main != InteractionHand.MAIN_HAND || contenu.vide()) return InteractionResultHolder.m_19098_(pile);
        // Client-side calls and non-server players end here without touching the stack, so only
        // the server changes the tray.
        if (monde.m_5776_() || !(joueur instanceof ServerPlayer mangeur)) {
            return InteractionResultHolder.m_19096_(pile);
        }
        // Refuses when the top bite cannot be eaten or Gestes.mainsPrises reports busy hands; the
        // tray is left as it was.
        if (!Bouchees.peutManger(mangeur, contenu.bouchee()) || Gestes.mainsPrises(mangeur)) {
            return InteractionResultHolder.m_19096_(pile);
        }

        // Records the selected hotbar slot now, so the delayed effect can tell whether the player
        // switched slots.
        int emplacement = mangeur.m_150109_().f_35977_;
        Runnable effet = () -> {
            // Le joueur a pu changer d'emplacement ou d'objet pendant l'animation.
            ItemStack tenu = mangeur.m_21205_();
            if (mangeur.m_150109_().f_35977_ != emplacement || !tenu.m_150930_(this)) {
                return;
            }
            // Reads the contents again instead of reusing the earlier value, because the tray may
            // have changed between the click and the effect.
            ContenuPlateau avant = contenu(tenu);
            if (avant.vide()) return;
            ItemStack bouchee = avant.bouchee();
            boolean trempe = avant.trempera();
            // The bite and the trempe flag are taken from the old contents before the component is
            // replaced, then passed to Bouchees.manger.
            Composants.set(tenu, Cuisine.CONTENU_PLATEAU.get(), avant.apresBouchee());
            Bouchees.manger(mangeur, bouchee, trempe);
        };
        // The animation gets a copy of the stack; without an animation the effect still runs, so
        // eating never depends on it.
        if (!Gestes.jouer(mangeur, MANGER, pile.m_41777_(), effet)) effet.run();
        return InteractionResultHolder.m_19096_(pile);
    }

    @Override
    public void m_7373_(ItemStack pile, @Nullable Level monde, List<Component> lignes, TooltipFlag drapeau) {
        ContenuPlateau contenu = contenu(pile);
        // Adds one gray line per non-empty place, for example "3 x " followed by the item name.
        for (ItemStack p : contenu.places()) {
            if (!p.m_41619_()) {
                lignes.add(Component.m_237113_(p.m_41613_() + " x ").m_7220_(p.m_41786_())
                        .m_130940_(ChatFormatting.GRAY));
            }
        }
        // Adds the sauce line only when a sauce is present; the translation key ends with the
        // sauce's serialized name, and the trempes count is passed as a second argument.
        contenu.sauce().ifPresent(s -> lignes.add(Component.m_237110_(
                "tooltip.morefood_core.plateau.sauce",
                Component.m_237115_("sauce.morefood_core." + s.m_7912_()), contenu.trempes())
                .m_130940_(ChatFormatting.GOLD)));
    }
}
