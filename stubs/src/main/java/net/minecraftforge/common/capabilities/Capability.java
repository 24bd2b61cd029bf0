/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.common.capabilities;

/** A kind of capability (energy, items, fluids), compared by identity. */
public class Capability<T> {

    private final String name;

    public Capability(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
