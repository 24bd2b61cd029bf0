/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NbtOps implements com.mojang.serialization.DynamicOps<net.minecraft.nbt.Tag> {
    /** INSTANCE */
    public static final NbtOps f_128958_ = new NbtOps();

    private NbtOps() {}

    @Override public Tag empty() { return EndTag.INSTANCE; }

    @Override
    public Tag createNumeric(Number value) {
        if (value instanceof Byte b) return ByteTag.valueOf(b);
        // Shorts become int tags in this stub, which has no short tag; Minecraft keeps them as
        // short tags.
        if (value instanceof Integer || value instanceof Short) return IntTag.valueOf(value.intValue());
        if (value instanceof Long l) return LongTag.valueOf(l);
        if (value instanceof Float f) return FloatTag.valueOf(f);
        return DoubleTag.valueOf(value.doubleValue());
    }

    @Override public Tag createString(String value) { return StringTag.valueOf(value); }

    /**
     * Always builds a ListTag. Minecraft instead makes a byte, int or long array tag when the
     * first element is a byte, int or long tag.
     */
    @Override
    public Tag createList(List<Tag> values) {
        ListTag l = new ListTag();
        for (Tag t : values) if (t != EndTag.INSTANCE) l.add(t);
        return l;
    }

    @Override
    public Tag createMap(Map<String, Tag> values) {
        CompoundTag c = new CompoundTag();
        values.forEach((k, v) -> { if (v != EndTag.INSTANCE) c.m_128365_(k, v); });
        return c;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber())
                : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value())
                : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<List<Tag>> getList(Tag input) {
        if (input instanceof ListTag l) return DataResult.success(new ArrayList<>(l));
        if (input instanceof IntArrayTag a) {
            List<Tag> l = new ArrayList<>();
            for (int v : a.getAsIntArray()) l.add(IntTag.valueOf(v));
            return DataResult.success(l);
        }
        return DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        Map<String, Tag> m = new LinkedHashMap<>();
        for (String k : c.getAllKeys()) m.put(k, c.m_128423_(k));
        return DataResult.success(m);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <U> U convertTo(DynamicOps<U> out, Tag input) {
        if (out == this) return (U) input;
        if (input instanceof CompoundTag) {
            Map<String, U> m = new LinkedHashMap<>();
            getMap(input).result().orElseThrow().forEach((k, v) -> m.put(k, convertTo(out, v)));
            return out.createMap(m);
        }
        if (input instanceof ListTag || input instanceof IntArrayTag) {
            List<U> l = new ArrayList<>();
            getList(input).result().orElseThrow().forEach(t -> l.add(convertTo(out, t)));
            return out.createList(l);
        }
        if (input instanceof StringTag s) return out.createString(s.value());
        if (input instanceof NumericTag n) return out.createNumeric(n.getAsNumber());
        return out.empty();
    }
}
