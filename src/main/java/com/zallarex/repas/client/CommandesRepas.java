/*
 * Adds a client command, repas editeur followed by a meal id, with suggestions taken from the
 * client repertoire. Running the command looks up the meal and either reports why it is missing or
 * stores it in aOuvrir. The tick handler later opens the editor screen for that meal once no other
 * screen is showing, then clears the field. The two handlers communicate only through aOuvrir.
 */
package com.zallarex.repas.client;

import com.mojang.brigadier.context.CommandContext;
import com.morecubic.port1201.ClientTickEvent;
import com.zallarex.repas.donnees.Repas;
import com.zallarex.repas.donnees.Repertoire;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class CommandesRepas
{
    private CommandesRepas()
    {
    }

    @SubscribeEvent
    static void enregistrer(RegisterClientCommandsEvent evenement)
    {
        evenement.getDispatcher().register(
                Commands.m_82127_("repas")
                        .then(Commands.m_82127_("editeur")
                                .then(Commands.m_82129_("repas", ResourceLocationArgument.m_106984_())
                                        .suggests((c, b) -> SharedSuggestionProvider.m_82926_(Repertoire.CLIENT.ids(), b))
                                        .executes(CommandesRepas::editeur))));
    }

    private static int editeur(CommandContext<CommandSourceStack> contexte)
    {
        ResourceLocation id = contexte.getArgument("repas", ResourceLocation.class);
        // Null means the id is unknown or its meal failed to load; erreurs may hold the reason.
        Repas repas = Repertoire.CLIENT.get(id);
        if (repas == null)
        {
            String erreur = Repertoire.CLIENT.erreurs().get(id);
            // A recorded load error is shown if one exists; otherwise the message names the
            // unknown id. Returning 0 marks the command as failed.
            contexte.getSource().m_81352_(erreur != null ? Component.m_237110_("morefood_core.editeur.erreur", erreur)
                    : Component.m_237110_("morefood_core.editeur.inconnu", id.toString()));
            return 0;
        }

        // L'ecran s'ouvre au prochain tick client, pas depuis la commande.
        aOuvrir = repas;
        // Returning 1 reports success even though the screen opens later.
        return 1;
    }

    /**
     * This is a single pending slot, so a second command issued before the next tick replaces the
     * first meal.
     */
    @Nullable
    private static Repas aOuvrir;

    @SubscribeEvent
    static void aChaqueTick(ClientTickEvent.Post evenement)
    {
        // While any screen is open, the pending meal is kept and retried on later ticks.
        if (aOuvrir == null || Minecraft.m_91087_().f_91080_ != null) return;

        Minecraft.m_91087_().m_91152_(new EcranEditeur(Lecteur.ouvrirEditeur(aOuvrir)));
        // Clearing the slot after opening it ensures the editor opens only once per command.
        aOuvrir = null;
    }
}
