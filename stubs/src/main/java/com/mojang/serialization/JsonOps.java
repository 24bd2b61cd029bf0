/* Stand-in for Mojang's libraries (as Minecraft 1.20.1 ships them), written from the mod's calls: not the real code. */
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JsonOps implements com.mojang.serialization.DynamicOps<com.google.gson.JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}

    @Override public JsonElement empty() { return JsonNull.INSTANCE; }
    @Override public JsonElement createNumeric(Number value) { return new JsonPrimitive(value); }
    @Override public JsonElement createString(String value) { return new JsonPrimitive(value); }
    @Override public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }

    @Override
    public JsonElement createList(List<JsonElement> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    @Override
    public JsonElement createMap(Map<String, JsonElement> values) {
        JsonObject o = new JsonObject();
        values.forEach(o::add);
        return o;
    }

    /** JSON numbers come back as Integer, Long or Double, by their text. */
    private static Number number(JsonPrimitive p) {
        String s = p.getAsString();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException e2) {
                return Double.parseDouble(s);
            }
        }
    }

    @Override
    public DataResult<Number> getNumberValue(JsonElement input) {
        // A JSON boolean fails here as not a number, while Mojang's JsonOps reads true as 1 and
        // false as 0.
        return input instanceof JsonPrimitive p && p.isNumber() ? DataResult.success(number(p))
                : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(JsonElement input) {
        return input instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString())
                : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<List<JsonElement>> getList(JsonElement input) {
        return input instanceof JsonArray a ? DataResult.success(a.asList())
                : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Map<String, JsonElement>> getMap(JsonElement input) {
        // Keys holding JSON null stay in this map, where Mojang's JsonOps treats them as absent,
        // so a required field set to null fails as a bad value rather than as a missing key.
        return input instanceof JsonObject o ? DataResult.success(o.asMap())
                : DataResult.error(() -> "Not a map: " + input);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <U> U convertTo(DynamicOps<U> out, JsonElement input) {
        if (out == this) return (U) input;
        if (input instanceof JsonObject o) {
            Map<String, U> m = new LinkedHashMap<>();
            o.entrySet().forEach(e -> { if (!e.getValue().isJsonNull()) m.put(e.getKey(), convertTo(out, e.getValue())); });
            return out.createMap(m);
        }
        if (input instanceof JsonArray a) {
            List<U> l = new ArrayList<>();
            a.forEach(e -> l.add(convertTo(out, e)));
            return out.createList(l);
        }
        if (input instanceof JsonPrimitive p) {
            return p.isBoolean() ? out.createBoolean(p.getAsBoolean())
                    : p.isNumber() ? out.createNumeric(number(p)) : out.createString(p.getAsString());
        }
        return out.empty();
    }
}
