/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.nbt;

/** The empty value (NbtOps' empty). */
public final class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();
    private EndTag() {}
    @Override public byte getId() { return TAG_END; }
    @Override public Tag m_6426_() { return this; }
    @Override public void write(java.io.DataOutput out) {}
    @Override public String toString() { return "END"; }
}
