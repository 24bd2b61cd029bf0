/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends java.lang.Iterable<T> {
    /** key: the key of this registry */
    ResourceKey<? extends Registry<T>> m_123023_();

    /** getOptional: empty for an unknown id */
    Optional<T> m_6612_(ResourceLocation id);

    /** get: null for an unknown id, the default entry in a defaulted registry */
    T m_7745_(ResourceLocation id);

    /** getKey */
    ResourceLocation m_7981_(T value);

    /** containsKey */
    boolean m_7804_(ResourceLocation id);

    /** getHolder */
    Optional<Holder<T>> m_203636_(ResourceKey<T> key);

    /** stream */
    Stream<T> m_123024_();

    /** byNameCodec: the entry by its id; fails on unknown ids */
    Codec<T> m_194605_();
}
