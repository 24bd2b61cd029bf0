/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.client.model.data;

/** Extra data a block model may read; the stand-in's models use none. */
public final class ModelData {

    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}
