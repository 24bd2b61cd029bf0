/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.server;

import com.google.gson.Gson;
import com.mojang.logging.LogUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.ClientboundSetHealthPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagLoader;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.slf4j.Logger;

/**
 * The server of a single-player world, in the client's process: a flat world, the data of the classpath's
 * {@code data/} and then of the world's folder datapacks ({@code datapacks/<pack>/data/}), the players, and one tick
 * at a time. What changes goes to each player's client at the end of the tick.
 */
public class IntegratedServer extends net.minecraft.server.MinecraftServer {
    private static final Logger LOGGER = LogUtils.getLogger();
    /** The floor of the flat world: its top is at y 64, where players appear. */
    private static final int FLOOR_Y = 63, FLOOR_RADIUS = 48;

    public final String worldName;
    public final ClasspathResourceManager data;
    /** What each player's client was last sent of its inventory and open menu. */
    private final Map<ServerPlayer, ClientboundContainerSetContentPacket> sentInventory = new HashMap<>();
    private final Map<ServerPlayer, ClientboundContainerSetContentPacket> sentMenu = new HashMap<>();

    /** @param worldDir the world's folder, {@code <gameDir>/saves/<world>} */
    public IntegratedServer(String worldName, java.io.File worldDir) {
        this.worldName = worldName;
        java.io.File[] packs = new java.io.File(worldDir, "datapacks").listFiles(java.io.File::isDirectory);
        data = new ClasspathResourceManager("data", packs == null ? List.of()
                : java.util.Arrays.stream(packs).sorted().map(java.io.File::toPath).toList());
    }

    /** Loads the data, registers the commands and lays the floor. */
    public void start() {
        ServerLifecycleHooks.setCurrentServer(this);
        reloadResources();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        ServerLevel level = m_129783_();
        for (int x = -FLOOR_RADIUS; x <= FLOOR_RADIUS; x++) {
            for (int z = -FLOOR_RADIUS; z <= FLOOR_RADIUS; z++) level.m_7731_(new BlockPos(x, FLOOR_Y, z), Blocks.f_50493_.m_49966_(), 16);
        }
        LOGGER.info("Integrated server started: world {}", worldName);
    }

    /** Tags, recipes, then the reload listeners the mods add, from the data of the packs. */
    public void reloadResources() {
        TagLoader.loadAll(data);
        getRecipeManager().load(SimpleJsonResourceReloadListener.scan(data, new Gson(), "recipes"));
        lootTables.clear();
        lootTables.putAll(SimpleJsonResourceReloadListener.scan(data, new Gson(), "loot_tables"));
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        event.getListeners().forEach(listener -> listener.reload(data, ProfilerFiller.EMPTY));
    }

    /** A player joins over this connection: it gets the world, the players see each other, the data is synced. */
    public ServerPlayer placeNewPlayer(Connection connection) {
        ServerLevel level = m_129783_();
        ServerPlayer player = new ServerPlayer(this, level);
        player.f_8906_.connection = connection;
        player.setPos(0.5, FLOOR_Y + 1, 0.5);
        m_6846_().m_11314_().add(player);
        level.addFreshEntity(player);
        player.f_8906_.send(new ClientboundUpdateRecipesPacket(new ArrayList<>(getRecipeManager().getRecipes())));
        player.f_8906_.send(ClientboundLevelChunkWithLightPacket.of(level));
        player.f_8906_.send(new ClientboundPlayerPositionPacket(player.m_20185_(), player.m_20186_(), player.m_20189_(), 0, 0));
        track();
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(m_6846_(), player));
        return player;
    }

    public void removePlayer(ServerPlayer player) {
        player.closeContainer();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        m_6846_().m_11314_().remove(player);
        watchers.remove(player);
        watchers.values().forEach(seenBy -> seenBy.remove(player));
        player.m_9236_().removeEntity(player);
        sentInventory.remove(player);
        sentMenu.remove(player);
        sentHealth.remove(player);
    }

    /** The players a message to this target reaches: a player, or an entity's watchers and itself. */
    public List<ServerPlayer> receivers(net.minecraftforge.network.PacketDistributor.PacketTarget target) {
        if (target.target instanceof ServerPlayer player && target.distributor == net.minecraftforge.network.PacketDistributor.PLAYER) {
            return List.of(player);
        }
        net.minecraft.world.entity.Entity entity = (net.minecraft.world.entity.Entity) target.target;
        return m_6846_().m_11314_().stream().filter(p -> p == entity || (entity instanceof ServerPlayer seen
                ? watchers.getOrDefault(seen, java.util.Set.of()).contains(p) : sees(p, entity))).toList();
    }

    /** One server tick. */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        runAllTasks();
        List<ServerPlayer> players = new ArrayList<>(m_6846_().m_11314_());
        for (ServerPlayer player : players) player.f_8906_.connection.handleServerbound(player.f_8906_);
        ServerLevel level = m_129783_();
        level.tickTime();
        for (ServerPlayer player : players) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        track();
        level.tickBlockEntities();
        level.broadcastChanges();
        for (ServerPlayer player : m_6846_().m_11314_()) {
            syncContainers(player);
            syncHealth(player);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** What each player's client was last sent of its health and hunger. */
    private final Map<ServerPlayer, ClientboundSetHealthPacket> sentHealth = new HashMap<>();

    /** Sends the player's health, food and saturation when they differ from what its client was last sent. */
    private void syncHealth(ServerPlayer player) {
        ClientboundSetHealthPacket packet = new ClientboundSetHealthPacket(player.getHealth(),
                player.m_36324_().m_38702_(), player.m_36324_().m_38722_());
        if (!packet.equals(sentHealth.put(player, packet))) player.f_8906_.send(packet);
    }

    /** Sends the player's inventory and open menu when they differ from what its client was last sent. */
    private void syncContainers(ServerPlayer player) {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) items.add(player.m_150109_().m_8020_(i).m_41777_());
        // The selected place is the client's to choose: it is sent only when the server changed it.
        int selected = player.m_150109_().f_35977_ == player.clientSelected ? -1 : player.m_150109_().f_35977_;
        player.clientSelected = player.m_150109_().f_35977_;
        send(player, sentInventory, new ClientboundContainerSetContentPacket(0, items, new int[] {selected}));
        AbstractContainerMenu menu = player.f_36096_;
        if (menu == null) return;
        if (!menu.m_6875_(player)) {
            player.closeContainer();
            player.f_8906_.send(new net.minecraft.network.protocol.game.ClientboundContainerClosePacket(menu.containerId));
            return;
        }
        items = new ArrayList<>();
        for (int i = 0; i < menu.f_38839_.size(); i++) items.add(menu.m_38853_(i).m_7993_().m_41777_());
        send(player, sentMenu, new ClientboundContainerSetContentPacket(menu.containerId, items, menu.dataValues(),
                menu.getCarried().m_41777_()));
    }

    /** The player's inventory and menu are sent again at the end of the tick, even if unchanged (after a click). */
    public void resendContainers(ServerPlayer player) {
        sentInventory.remove(player);
        sentMenu.remove(player);
    }

    private static void send(ServerPlayer player, Map<ServerPlayer, ClientboundContainerSetContentPacket> sent,
                             ClientboundContainerSetContentPacket packet) {
        ClientboundContainerSetContentPacket last = sent.get(player);
        if (last != null && same(last, packet)) return;
        sent.put(player, packet);
        player.f_8906_.send(packet);
    }

    private static boolean same(ClientboundContainerSetContentPacket a, ClientboundContainerSetContentPacket b) {
        if (a.containerId() != b.containerId() || a.items().size() != b.items().size()
                || !java.util.Arrays.equals(a.data(), b.data()) || !ItemStack.m_41728_(a.carried(), b.carried())) return false;
        for (int i = 0; i < a.items().size(); i++) if (!ItemStack.m_41728_(a.items().get(i), b.items().get(i))) return false;
        return true;
    }

    /** The world closes: the players leave and the level unloads. */
    public void stopServer() {
        for (ServerPlayer player : new ArrayList<>(m_6846_().m_11314_())) removePlayer(player);
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(m_129783_()));
        ServerLifecycleHooks.setCurrentServer(null);
    }

    /** The players tracking each player. */
    private final Map<ServerPlayer, java.util.Set<ServerPlayer>> watchers = new HashMap<>();
    /** How far a player sees, in blocks along x and z: the view distance, 10 chunks. */
    private static final double VIEW = 160;

    /** Each player starts tracking the players that came within its view (StartTracking) and forgets those gone out of it. */
    private void track() {
        for (ServerPlayer target : m_6846_().m_11314_()) {
            java.util.Set<ServerPlayer> seenBy = watchers.computeIfAbsent(target, t -> new java.util.HashSet<>());
            for (ServerPlayer watcher : m_6846_().m_11314_()) {
                if (watcher == target) continue;
                if (!sees(watcher, target)) seenBy.remove(watcher);
                else if (seenBy.add(watcher)) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(watcher, target));
            }
        }
    }

    /** Whether the entity is within the watcher's view. */
    public static boolean sees(Player watcher, net.minecraft.world.entity.Entity target) {
        return watcher.m_9236_() == target.m_9236_() && Math.abs(watcher.m_20185_() - target.m_20185_()) <= VIEW
                && Math.abs(watcher.m_20189_() - target.m_20189_()) <= VIEW;
    }
}
