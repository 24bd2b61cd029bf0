/*
 * Pairs the writing and reading of one value in a buffer. of builds a codec from two lambdas. map
 * converts the value type, cast narrows the buffer type, and unit writes nothing. Each composite
 * encodes fields through their getters in argument order, decodes them in that same order, then
 * builds the value with f, so the two orders must match or later fields read the wrong bytes.
 */
package com.morecubic.port1201;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function6;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Le codec réseau de 1.21 : écrit puis relit une valeur dans un tampon, champ après champ.
 */
public interface StreamCodec<B, V> {

    V decode(B tampon);

    void encode(B tampon, V valeur);

    static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> ecrire, Function<B, V> lire) {
        return new StreamCodec<>() {
            public V decode(B tampon) { return lire.apply(tampon); }
            public void encode(B tampon, V valeur) { ecrire.accept(tampon, valeur); }
        };
    }

    /** N'écrit rien et rend toujours la même valeur. */
    static <B, V> StreamCodec<B, V> unit(V valeur) {
        // Encoding only checks that the value equals the fixed one, and decoding reads nothing.
        return of((tampon, v) -> {
            if (!v.equals(valeur)) throw new IllegalStateException("valeur inattendue : " + v);
        }, tampon -> valeur);
    }

    /**
     * versO runs after decoding and depuisO before encoding; for example, an int codec mapped to a
     * record wraps on read and unwraps on write.
     */
    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> versO, Function<? super O, ? extends V> depuisO) {
        return of((tampon, o) -> encode(tampon, depuisO.apply(o)), tampon -> versO.apply(decode(tampon)));
    }

    /**
     * Unchecked: valid because a codec over B also works on any subtype S.
     */
    @SuppressWarnings("unchecked")
    default <S extends B> StreamCodec<S, V> cast() {
        return (StreamCodec<S, V>) this;
    }

    default <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> operation) {
        return operation.apply(this);
    }

    /** Transforme un codec en un autre, comme {@link ByteBufCodecs#list()}. */
    interface CodecOperation<B, S, T> {
        StreamCodec<B, T> apply(StreamCodec<B, S> codec);
    }

    /**
     * Java evaluates arguments left to right, so c1 decodes before c2, matching the encode order.
     */
    static <B, C, T1, T2> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            BiFunction<T1, T2, C> f) {
        return of((b, c) -> {
            c1.encode(b, g1.apply(c));
            c2.encode(b, g2.apply(c));
        }, b -> f.apply(c1.decode(b), c2.decode(b)));
    }

    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            Function3<T1, T2, T3, C> f) {
        return of((b, c) -> {
            c1.encode(b, g1.apply(c));
            c2.encode(b, g2.apply(c));
            c3.encode(b, g3.apply(c));
        }, b -> {
            // Separate locals fix the read order; the last field decodes inline as the final
            // argument.
            T1 t1 = c1.decode(b);
            T2 t2 = c2.decode(b);
            return f.apply(t1, t2, c3.decode(b));
        });
    }

    static <B, C, T1, T2, T3, T4, T5, T6> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            StreamCodec<? super B, T5> c5, Function<C, T5> g5,
            StreamCodec<? super B, T6> c6, Function<C, T6> g6,
            Function6<T1, T2, T3, T4, T5, T6, C> f) {
        return of((b, c) -> {
            c1.encode(b, g1.apply(c));
            c2.encode(b, g2.apply(c));
            c3.encode(b, g3.apply(c));
            c4.encode(b, g4.apply(c));
            c5.encode(b, g5.apply(c));
            c6.encode(b, g6.apply(c));
        }, b -> {
            // Fields one to five are read into locals in order, and c6 is read last as the final
            // argument.
            T1 t1 = c1.decode(b);
            T2 t2 = c2.decode(b);
            T3 t3 = c3.decode(b);
            T4 t4 = c4.decode(b);
            T5 t5 = c5.decode(b);
            return f.apply(t1, t2, t3, t4, t5, c6.decode(b));
        });
    }
}
