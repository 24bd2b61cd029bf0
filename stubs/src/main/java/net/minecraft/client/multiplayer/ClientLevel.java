/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;

/** The client's copy of the world, with the registries and recipes the server sent. */
public class ClientLevel extends net.minecraft.world.level.Level {
    private final RegistryAccess registries;
    private final RecipeManager recipes;

    public ClientLevel(RegistryAccess registries, RecipeManager recipes) {
        super(true);
        this.registries = registries;
        this.recipes = recipes;
    }

    /** playSound: only the sounds of the client's own player's actions play here, the server sends the others. */
    @Override
    public void m_6263_(@javax.annotation.Nullable net.minecraft.world.entity.player.Player player, double x, double y, double z,
                        net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {
        if (player == net.minecraft.client.Minecraft.m_91087_().f_91074_) m_7785_(x, y, z, sound, source, volume, pitch, false);
    }

    /** playLocalSound */
    @Override
    public void m_7785_(double x, double y, double z, net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source,
                        float volume, float pitch, boolean distanceDelay) {
        net.minecraft.client.Minecraft.m_91087_().sounds.play(
                new net.minecraft.client.sounds.SoundManager.Played(sound.location(), source, x, y, z, volume, pitch));
    }

    /** A particle the client shows: its options and position. */
    public record Particle(net.minecraft.core.particles.ParticleOptions options, double x, double y, double z) {
    }

    /** The particles added to this world, in order (none is drawn). */
    public final java.util.List<Particle> particles = new java.util.ArrayList<>();

    /** addParticle */
    @Override
    public void m_7106_(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(particle, x, y, z));
    }

    @Override
    public RegistryAccess m_9598_() {
        return registries;
    }

    @Override
    public RecipeManager m_7465_() {
        return recipes;
    }
}
