/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.server.level;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The server's world. Packets for the clients that see it wait in {@link #clientPackets} for the host to deliver. */
public class ServerLevel extends net.minecraft.world.level.Level {
    private final MinecraftServer server;
    public final Queue<Packet<ClientGamePacketListener>> clientPackets = new ConcurrentLinkedQueue<>();
    private long dayTime;
    private boolean raining, thundering;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    /** The players in this level. */
    public List<ServerPlayer> players() {
        return server.m_6846_().m_11314_().stream().filter(p -> p.m_9236_() == this).toList();
    }

    @Override
    public RegistryAccess m_9598_() { return RegistryAccess.BUILT_IN; }

    @Override
    public RecipeManager m_7465_() { return server.getRecipeManager(); }

    /** sendBlockUpdated: the block entity's update packet goes to the clients. */
    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = m_7702_(pos);
        Packet<ClientGamePacketListener> packet = be == null ? null : be.m_58483_();
        if (packet != null) clientPackets.add(packet);
    }

    /** setDayTime */
    public void m_8615_(long time) { dayTime = time; }

    public long getDayTime() { return dayTime; }

    /** setWeatherParameters */
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    public boolean isRaining() { return raining; }

    public boolean isThundering() { return thundering; }

    /** sendParticles: not drawn; returns how many players it goes to */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        return players().size();
    }
}
