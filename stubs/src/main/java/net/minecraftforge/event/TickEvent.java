/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;

/** Posted on the game bus twice per tick (START, END), or per frame for RenderTickEvent. */
public class TickEvent extends net.minecraftforge.eventbus.api.Event {

    public final Phase phase;

    public TickEvent(Phase phase) {
        this.phase = phase;
    }

    public enum Phase {
        START, END
    }

    public static class ClientTickEvent extends net.minecraftforge.event.TickEvent {
        public ClientTickEvent(Phase phase) {
            super(phase);
        }
    }

    public static class ServerTickEvent extends net.minecraftforge.event.TickEvent {
        public ServerTickEvent(Phase phase) {
            super(phase);
        }
    }

    /** Per player, on both sides. */
    public static class PlayerTickEvent extends net.minecraftforge.event.TickEvent {
        public final Player player;

        public PlayerTickEvent(Phase phase, Player player) {
            super(phase);
            this.player = player;
        }
    }

    /** Per frame; renderTickTime is the partial tick. */
    public static class RenderTickEvent extends net.minecraftforge.event.TickEvent {
        public final float renderTickTime;

        public RenderTickEvent(Phase phase, float renderTickTime) {
            super(phase);
            this.renderTickTime = renderTickTime;
        }
    }
}
