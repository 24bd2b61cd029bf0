/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.model.geom;

/** The entity model layers; the stand-in's models build their own parts. */
public class EntityModelSet {
}
