/*
 * Sets up the meal mod when it is constructed. It takes the mod event bus and passes it to
 * Port.init along with a table of class names. It then adds the packet registration listener and
 * lets each subsystem register its content on that same bus. The static id helper builds resource
 * locations in this mod's namespace.
 */
package com.zallarex.repas;

import com.mojang.logging.LogUtils;
import com.morecubic.port1201.Port;
import com.zallarex.attitude.Attitudes;
import com.zallarex.cuisine.Cuisine;
import com.zallarex.cuisine.baratte.Baratte;
import com.zallarex.cuisine.batteur.Batteur;
import com.zallarex.cuisine.equipee.Equipee;
import com.zallarex.cuisine.oeufs.Oeufs;
import com.zallarex.cuisine.petrin.Petrin;
import com.zallarex.migration.AnciensIdentifiants;
import com.zallarex.repas.reseau.Paquets;
import com.zallarex.sauce.Sauces;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Point d'entree commun du systeme de repas.
 */
@Mod(MoreFoodCore.MODID)
public final class MoreFoodCore
{
    public static final String MODID = "morefood_core";

    public static final Logger LOGGER = LogUtils.getLogger();

    public MoreFoodCore()
    {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        // Each row pairs a fully qualified class name with a side tag. Every row is tagged CLIENT
        // except SessionsRepas, whose tag is empty. Because the names are plain strings, the
        // compiler does not catch a renamed or moved class.
        Port.init(bus,
                new String[][]{{"com.zallarex.attitude.client.PosesAttitudes", "CLIENT"},
                        {"com.zallarex.cuisine.baratte.client.BaratteClient", "CLIENT"},
                        {"com.zallarex.cuisine.batteur.client.BatteurClient", "CLIENT"},
                        {"com.zallarex.cuisine.client.CuisineClient", "CLIENT"},
                        {"com.zallarex.cuisine.client.EssaisCuisine", "CLIENT"},
                        {"com.zallarex.cuisine.equipee.client.EquipeeClient", "CLIENT"},
                        {"com.zallarex.cuisine.oeufs.client.OeufsClient", "CLIENT"},
                        {"com.zallarex.cuisine.petrin.client.PetrinClient", "CLIENT"},
                        {"com.zallarex.livre.LivreEssai", "CLIENT"},
                        {"com.zallarex.repas.client.CaptureDev", "CLIENT"},
                        {"com.zallarex.repas.client.CommandesRepas", "CLIENT"},
                        {"com.zallarex.repas.client.Lecteur", "CLIENT"},
                        {"com.zallarex.repas.client.ModelesRepas", "CLIENT"},
                        {"com.zallarex.repas.client.ObjetsLaches", "CLIENT"},
                        {"com.zallarex.repas.client.RenduRepas", "CLIENT"},
                        {"com.zallarex.repas.client.SourcesDev", "CLIENT"},
                        {"com.zallarex.repas.client.VitrineDev", "CLIENT"},
                        {"com.zallarex.repas.serveur.SessionsRepas", ""},
                        {"com.zallarex.sauce.client.SaucesClient", "CLIENT"}});

        // Packet registration is a listener on the mod bus, so it runs when the bus fires the
        // matching event, not during this constructor.
        bus.addListener(Paquets::enregistrer);

        // Every subsystem receives the same mod bus and registers in the order written here.
        Sauces.enregistrer(bus);
        Cuisine.enregistrer(bus);
        Petrin.enregistrer(bus);
        Baratte.enregistrer(bus);
        Oeufs.enregistrer(bus);
        Batteur.enregistrer(bus);
        Equipee.enregistrer(bus);
        Attitudes.enregistrer(bus);
        AnciensIdentifiants.enregistrer(bus);
    }

    /**
     * For example, id("x") yields morefood_core:x.
     */
    public static ResourceLocation id(String chemin)
    {
        return new ResourceLocation(MODID, chemin);
    }
}
