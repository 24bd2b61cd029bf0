/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.network;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {

    /** A channel; both sides run the same version here, so the acceptance tests are only checked once. */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        String v = version.get();
        if (!clientAccepted.test(v) || !serverAccepted.test(v)) {
            throw new IllegalStateException("channel " + name + " refuses its own version " + v);
        }
        SimpleChannel channel = new SimpleChannel(name);
        CHANNELS.put(name, channel);
        return channel;
    }

    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new ConcurrentHashMap<>();

    /** The channel of that name (the host routes received messages to it). */
    public static SimpleChannel channel(ResourceLocation name) {
        SimpleChannel channel = CHANNELS.get(name);
        if (channel == null) throw new IllegalArgumentException("no channel " + name);
        return channel;
    }

    public static Collection<SimpleChannel> channels() {
        return CHANNELS.values();
    }
}
