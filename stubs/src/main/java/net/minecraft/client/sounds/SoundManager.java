/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/** The sounds the client played, in order; no audio is made. */
public class SoundManager {
    public record Played(ResourceLocation sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
    }

    public final List<Played> played = new ArrayList<>();

    public void play(Played sound) {
        played.add(sound);
    }
}
