/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.network.protocol.game.ClientboundBlockEventPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.world.level.block.Block;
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

/** The server's world: what changes in it goes to the clients that see it at the end of each tick. */
public class ServerLevel extends net.minecraft.world.level.Level {
    private final MinecraftServer server;
    public final Queue<Packet<ClientGamePacketListener>> clientPackets = new ConcurrentLinkedQueue<>();
    private final Set<BlockPos> changed = new LinkedHashSet<>();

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

    /** sendBlockUpdated: the block, then its block entity's update packet, go to the clients at the end of the tick. */
    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        changed.add(pos);
    }

    /** blockEvent: run on the server; when the block handled it, the clients replay it. */
    @Override
    public void m_7696_(BlockPos pos, Block block, int id, int param) {
        BlockState state = m_8055_(pos);
        if (state.m_60713_(block) && block.triggerEvent(state, this, pos, id, param)) {
            clientPackets.add(new ClientboundBlockEventPacket(pos, block, id, param));
        }
    }

    /** playSound: to every player of the level but the one given, whose own client played it already. */
    @Override
    public void m_6263_(@javax.annotation.Nullable net.minecraft.world.entity.player.Player player, double x, double y, double z,
                        net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {
        var packet = new net.minecraft.network.protocol.game.ClientboundSoundPacket(
                new net.minecraft.client.sounds.SoundManager.Played(sound.location(), source, x, y, z, volume, pitch));
        for (ServerPlayer other : players()) if (other != player) other.f_8906_.send(packet);
    }

    /**
     * What breaking the block drops: its loot table blocks/<path> of the block's namespace, where each roll of a pool
     * gives one of its "minecraft:item" entries, picked at random, when its conditions hold. None after noLootTable, or
     * without a table.
     */
    @Override
    protected List<net.minecraft.world.item.ItemStack> blockDrops(BlockState state, BlockPos pos, @javax.annotation.Nullable BlockEntity be,
                                                                 @javax.annotation.Nullable net.minecraft.world.entity.Entity breaker) {
        List<net.minecraft.world.item.ItemStack> drops = new java.util.ArrayList<>();
        net.minecraft.resources.ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.BLOCK.m_7981_(state.m_60734_());
        com.google.gson.JsonElement table = server.lootTables.get(new net.minecraft.resources.ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_()));
        if (!state.m_60734_().hasDrops() || table == null) return drops;
        for (com.google.gson.JsonElement pool : table.getAsJsonObject().getAsJsonArray("pools")) {
            com.google.gson.JsonArray entries = pool.getAsJsonObject().getAsJsonArray("entries");
            for (int roll = pool.getAsJsonObject().get("rolls").getAsInt(); roll > 0; roll--) {
                com.google.gson.JsonObject entry = entries.get(Math.min(entries.size() - 1, (int) (f_46441_.m_188501_() * entries.size()))).getAsJsonObject();
                if (!"minecraft:item".equals(entry.get("type").getAsString()) || !holds(entry, state)) continue;
                drops.add(new net.minecraft.world.item.ItemStack(net.minecraft.core.registries.BuiltInRegistries.f_257033_
                        .m_7745_(new net.minecraft.resources.ResourceLocation(entry.get("name").getAsString()))));
            }
        }
        return drops;
    }

    /**
     * Whether the entry's conditions hold for the broken state: minecraft:block_state_property compares its properties
     * with the state's values; other conditions (about explosions, tools or chance) are not read and hold.
     */
    private static boolean holds(com.google.gson.JsonObject entry, BlockState state) {
        if (!entry.has("conditions")) return true;
        for (com.google.gson.JsonElement c : entry.getAsJsonArray("conditions")) {
            com.google.gson.JsonObject condition = c.getAsJsonObject();
            if (!"minecraft:block_state_property".equals(condition.get("condition").getAsString())) continue;
            for (var property : condition.getAsJsonObject("properties").entrySet()) {
                if (!property.getValue().getAsString().equals(state.valueName(property.getKey()))) return false;
            }
        }
        return true;
    }

    /** Sends what changed this tick to the players of the level. */
    public void broadcastChanges() {
        for (BlockPos pos : changed) {
            clientPackets.add(new ClientboundBlockUpdatePacket(pos, m_8055_(pos)));
            BlockEntity be = m_7702_(pos);
            Packet<ClientGamePacketListener> packet = be == null ? null : be.m_58483_();
            if (packet != null) clientPackets.add(packet);
        }
        changed.clear();
        for (Packet<ClientGamePacketListener> packet; (packet = clientPackets.poll()) != null; ) {
            for (ServerPlayer player : players()) player.f_8906_.send(packet);
        }
    }

    /** setDayTime: not kept, nothing here reads the time of day */
    public void m_8615_(long time) { }

    /** setWeatherParameters: not kept, nothing here reads the weather */
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) {
    }

    /** sendParticles: not drawn; returns how many players it goes to */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        return players().size();
    }
}
