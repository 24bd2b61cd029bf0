/* Stand-in for Mojang's libraries (as Minecraft 1.20.1 ships them), written from the mod's calls: not the real code. */
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** A value, or an error message. The codecs here give no partial value on error. */
public class DataResult<R> {
    private final R value;
    private final Supplier<String> error;

    private DataResult(R value, Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) { return new DataResult<>(result, null); }

    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }

    /** The value, empty on error. */
    public Optional<R> result() { return Optional.ofNullable(value); }

    /** The value; on error the message goes to onError and the result is empty. */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) onError.accept(error.get());
        return result();
    }

    /** The value; on error the message goes to onError, then a RuntimeException with it is thrown. */
    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        if (error == null) return value;
        String message = error.get();
        onError.accept(message);
        throw new RuntimeException(message);
    }

    public <R2> DataResult<R2> map(Function<? super R, ? extends R2> f) {
        return error == null ? success(f.apply(value)) : error(error);
    }

    public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<? extends R2>> f) {
        if (error != null) return error(error);
        DataResult<? extends R2> next = f.apply(value);
        return new DataResult<>(next.value, next.error);
    }

    @Override
    public String toString() { return error == null ? "DataResult.success[" + value + "]" : "DataResult.error[" + error.get() + "]"; }
}
