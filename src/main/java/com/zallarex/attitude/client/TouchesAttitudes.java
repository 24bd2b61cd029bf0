package com.zallarex.attitude.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.morecubic.port1201.ClientTickEvent;
import com.zallarex.attitude.Attitude;
import com.zallarex.attitude.Attitudes;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import org.lwjgl.glfw.GLFW;

/**
 * Les touches des attitudes : une ouvre le panneau de choix ({@link EcranAttitudes}), et
 * chaque attitude a la sienne pour la basculer. Ces dernières ne sont pas attribuées par
 * défaut — libre au joueur de les attribuer.
 */
public final class TouchesAttitudes {

    static final String CATEGORIE = "key.categories.morefood_core.attitudes";

    /**
     * Opens the panel. It is bound to B by default and only works in game.
     */
    static final KeyMapping OUVRIR = new KeyMapping("key.morefood_core.attitudes",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_B, CATEGORIE);

    /** Chaque attitude a sa touche, nommée par sa clé de traduction. */
    static final Map<Attitude, KeyMapping> PAR_ATTITUDE = new EnumMap<>(Attitude.class);

    static {
        // AUCUNE gets no key. EnumMap keeps enum order, so the keys are registered in Attitude
        // order.
        for (Attitude a : Attitude.values()) {
            if (a != Attitude.AUCUNE) {
                PAR_ATTITUDE.put(a, new KeyMapping(a.cleDeTraduction(),
                        KeyConflictContext.IN_GAME, InputConstants.f_84822_, CATEGORIE));
            }
        }
    }

    private TouchesAttitudes() {
    }

    public static void enregistrer(IEventBus bus) {
        // Les touches se déclarent sur le bus du mod, les ticks passent par celui de Forge.
        bus.addListener(TouchesAttitudes::declarer);
        // Key mappings register on the mod bus, and tick listeners on Forge's.
        MinecraftForge.EVENT_BUS.addListener(TouchesAttitudes::aChaqueTick);
    }

    private static void declarer(RegisterKeyMappingsEvent evenement) {
        evenement.register(OUVRIR);
        PAR_ATTITUDE.values().forEach(evenement::register);
    }

    private static void aChaqueTick(ClientTickEvent.Post evenement) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }

        // Every pending press is handled. Extra presses while a screen is open are used up and
        // open nothing.
        while (OUVRIR.m_90859_()) {
            // Le panneau ne s'ouvre pas par-dessus un autre écran.
            if (mc.f_91080_ == null) {
                mc.m_91152_(new EcranAttitudes());
            }
        }

        for (var e : PAR_ATTITUDE.entrySet()) {
            // Each pending press toggles once.
            while (e.getValue().m_90859_()) {
                basculer(e.getKey());
            }
        }
    }

    /** Demande l'attitude, ou aucune si c'est déjà l'attitude courante. */
    static void basculer(Attitude a) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }

        // Compared with the attitude shown locally, so pressing the key of the current attitude
        // asks for AUCUNE.
        Attitudes.demander(PosesAttitudes.de(mc.f_91074_.m_20148_()) == a
                ? Attitude.AUCUNE : a);
    }

    /**
     * Vrai si la touche est attribuée, correspond au code reçu et que ses modificateurs
     * sont actifs dans un écran.
     */
    static boolean appuyee(KeyMapping touche, int code, int scancode) {
        // Unbound keys never match, whatever the code.
        return !touche.m_90862_()
                && touche.getKey().equals(InputConstants.m_84827_(code, scancode))
                && touche.getKeyModifier().isActive(KeyConflictContext.GUI);
    }
}
