/*
 * Subscribes the mod's classes to events and bridges Forge 1.20.1 events into the port's own
 * events. init loads each listed class and reflectively subscribes its static SubscribeEvent
 * methods, each on the bus its event type belongs to. Common setup then posts the payload and
 * capability registration events, in that order, after every subscription made by init. On the
 * game bus, end-phase player ticks become PlayerTickEvent.Post, block entities get their
 * capabilities attached, and placed blocks copy the held stack's components. On the client, setup
 * posts the extensions and menu screen events, end client ticks become ClientTickEvent.Post, and
 * start render ticks become RenderFrameEvent.Pre.
 */
package com.morecubic.port1201;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.IModBusEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * L'entrée du port : les abonnements des classes du mod, et les ponts qui font naître les
 * événements de 1.21 de ceux de Forge 1.20.1.
 */
public final class Port {

    private Port() {}

    /**
     * Inscrit les méthodes statiques {@link SubscribeEvent} de chaque classe (publiques ou non),
     * chacune sur le bus de son événement ; les classes marquées {@code "CLIENT"} seulement sur le
     * client. Les événements du port sont lancés plus tard, quand tout le mod s'est abonné.
     */
    public static void init(IEventBus busDuMod, String[][] classes) {
        // Each entry is a class name followed by a side marker, so every entry needs at least two
        // elements.
        for (String[] entree : classes) {
            // Any marker other than "CLIENT" loads the class on both sides; client classes are
            // never loaded on a dedicated server.
            if ("CLIENT".equals(entree[1]) && !FMLEnvironment.dist.isClient()) continue;
            try {
                abonner(busDuMod, Class.forName(entree[0]));
            } catch (ClassNotFoundException e) {
                // A missing class stops startup instead of silently dropping its listeners.
                throw new IllegalStateException("classe du mod introuvable : " + entree[0], e);
            }
        }

        // Posted from a listener rather than directly, so that every class subscribed above is
        // already listening.
        busDuMod.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, e -> {
            busDuMod.post(new RegisterPayloadHandlersEvent());
            busDuMod.post(new RegisterCapabilitiesEvent());
        });
        MinecraftForge.EVENT_BUS.addGenericListener(BlockEntity.class, EventPriority.NORMAL, false,
                AttachCapabilitiesEvent.class, e -> RegisterCapabilitiesEvent.attacher(e));
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.PlayerTickEvent.class, e -> {
            // Only the END phase is forwarded, so each player yields one Post per tick on each
            // side.
            if (e.phase == TickEvent.Phase.END) MinecraftForge.EVENT_BUS.post(new PlayerTickEvent.Post(e.player));
        });
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, BlockEvent.EntityPlaceEvent.class, Port::pose);

        if (FMLEnvironment.dist.isClient()) {
            busDuMod.addListener(EventPriority.NORMAL, false, FMLClientSetupEvent.class, e -> {
                busDuMod.post(new RegisterClientExtensionsEvent());
                // Menu screen registration is deferred through enqueueWork, while the extensions
                // event is posted immediately.
                e.enqueueWork(() -> busDuMod.post(new RegisterMenuScreensEvent()));
            });
            MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.ClientTickEvent.class, e -> {
                if (e.phase == TickEvent.Phase.END) MinecraftForge.EVENT_BUS.post(new ClientTickEvent.Post());
            });
            MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.RenderTickEvent.class, e -> {
                // renderTickTime becomes the frame's partial tick.
                if (e.phase == TickEvent.Phase.START) MinecraftForge.EVENT_BUS.post(new RenderFrameEvent.Pre(e.renderTickTime));
            });
        }
    }

    /**
     * Methods that are unannotated, non-static, not taking exactly one parameter, or whose
     * parameter is not an Event are skipped.
     */
    @SuppressWarnings("unchecked")
    private static void abonner(IEventBus busDuMod, Class<?> classe) {
        for (Method methode : classe.getDeclaredMethods()) {
            SubscribeEvent abonnement = methode.getAnnotation(SubscribeEvent.class);
            if (abonnement == null || !Modifier.isStatic(methode.getModifiers()) || methode.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(methode.getParameterTypes()[0])) {
                continue;
            }
            Class<Event> type = (Class<Event>) methode.getParameterTypes()[0];
            // Lets non-public methods be invoked.
            methode.setAccessible(true);
            // Events implementing IModBusEvent go to the mod bus; all others go to the game bus.
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? busDuMod : MinecraftForge.EVENT_BUS;
            bus.addListener(abonnement.priority(), abonnement.receiveCanceled(), type, evenement -> {
                try {
                    methode.invoke(null, evenement);
                } catch (InvocationTargetException e) {
                    // The listener's own runtime exceptions and errors propagate unchanged; any
                    // other cause is wrapped.
                    if (e.getCause() instanceof RuntimeException r) throw r;
                    if (e.getCause() instanceof Error r) throw r;
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /** Un bloc posé d'un objet : son bloc-entité reprend les composants de la pile tenue. */
    private static void pose(BlockEvent.EntityPlaceEvent evenement) {
        // Returns unless a player placed the block and the block entity at that position
        // implements PorteComposants.
        if (!(evenement.getEntity() instanceof Player joueur)
                || !(evenement.getLevel().m_7702_(evenement.getPos()) instanceof PorteComposants porteur)) {
            return;
        }
        // The two held stacks are tried in array order, and the first BlockItem of the placed
        // block wins.
        for (ItemStack pile : new ItemStack[] {joueur.m_21205_(), joueur.m_21206_()}) {
            if (pile.m_41720_() instanceof BlockItem objet && objet.m_40614_() == evenement.getPlacedBlock().m_60734_()) {
                porteur.port$appliquer(new DataComponentInput(pile));
                ((BlockEntity) porteur).m_6596_();
                // Returning here applies at most one stack.
                return;
            }
        }
    }
}
