/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends java.util.AbstractList<net.minecraft.nbt.Tag> implements net.minecraft.nbt.Tag {
    private final List<Tag> tags = new ArrayList<>();

    @Override public byte getId() { return TAG_LIST; }

    /** The type of the elements (TAG_END while empty). */
    public byte getElementType() { return tags.isEmpty() ? TAG_END : tags.get(0).getId(); }

    @Override
    public ListTag m_6426_() {
        ListTag copie = new ListTag();
        for (Tag t : tags) copie.tags.add(t.m_6426_());
        return copie;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(getElementType());
        out.writeInt(tags.size());
        for (Tag t : tags) t.write(out);
    }

    /** getCompound(i): the element if it is a compound, else a new empty one. */
    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < tags.size() && tags.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override public Tag get(int i) { return tags.get(i); }
    @Override public int size() { return tags.size(); }
    @Override public Tag set(int i, Tag t) { return tags.set(i, t); }
    @Override public void add(int i, Tag t) { tags.add(i, t); }
    @Override public Tag remove(int i) { return tags.remove(i); }
}
