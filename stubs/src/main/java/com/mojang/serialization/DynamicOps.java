/* Stand-in for Mojang's libraries (as Minecraft 1.20.1 ships them), written from the mod's calls: not the real code. */
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

/** A data format (JSON, NBT) as the codecs see it: numbers, strings, lists and string-keyed maps. */
public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createString(String value);

    default T createBoolean(boolean value) { return createNumeric((byte) (value ? 1 : 0)); }

    T createList(List<T> values);

    T createMap(Map<String, T> values);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<List<T>> getList(T input);

    DataResult<Map<String, T>> getMap(T input);

    /** The same data in another format. */
    <U> U convertTo(DynamicOps<U> out, T input);
}
