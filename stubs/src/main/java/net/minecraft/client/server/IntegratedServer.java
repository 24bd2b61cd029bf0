/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.server;

/** The server of a single-player world, in the client's process. */
public class IntegratedServer extends net.minecraft.server.MinecraftServer {
}
