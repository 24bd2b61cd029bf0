/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.logging.LogUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.language.ClientLanguage;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderHighlightEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.MixinWeaver;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.RegisterEvent;
import org.slf4j.Logger;

/**
 * The start: it does the host's part, as the game and Forge would, and no more. It applies the mods' mixins,
 * registers the game's objects, constructs the mods and posts their mod-bus events in Forge's order, builds the
 * client, then opens the title screen, or a single-player world when asked as quick play does
 * ({@code --quickPlaySingleplayer <world>}). Each tick runs the integrated server, then the client, then a frame,
 * until the game stops or the tick limit ({@code --ticks <n>}) is reached.
 */
public final class Main {
    private static final Logger LOGGER = LogUtils.getLogger();
    /** The player's reach for a click, in blocks. */
    private static final double REACH = 4.5;

    public final Minecraft minecraft;
    public final ClasspathResourceManager assets = new ClasspathResourceManager("assets");
    /** The single-player world's server, and the player there; null outside a world. */
    public IntegratedServer server;
    public ServerPlayer serverPlayer;
    private long ticks;
    private ServerboundMovePlayerPacket lastMove;

    public static void main(String[] args) {
        Map<String, String> options = options(args);
        Main game = boot(args);
        game.run(Long.parseLong(options.getOrDefault("ticks", "-1")), !options.containsKey("fast"));
        System.exit(0);
    }

    private static Map<String, String> options(String[] args) {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            if (!args[i].startsWith("--")) continue;
            boolean value = i + 1 < args.length && !args[i + 1].startsWith("--");
            options.put(args[i].substring(2), value ? args[++i] : "");
        }
        return options;
    }

    /** Boots the game and the mods as the host does: {@code --gameDir <dir>}, {@code --quickPlaySingleplayer <world>}. */
    public static Main boot(String... args) {
        Map<String, String> options = options(args);
        MixinWeaver.weave();
        Bootstrap.bootStrap();
        ModLoader.constructMods();
        for (MappedRegistry<?> registry : BuiltInRegistries.all()) ModLoader.post(new RegisterEvent(registry.key()));
        ModLoader.post(new FMLCommonSetupEvent());
        Main game = new Main(new File(options.getOrDefault("gameDir", "run")));
        String world = options.get("quickPlaySingleplayer");
        if (world != null) game.openWorld(world);
        else game.minecraft.m_91152_(null);
        return game;
    }

    private Main(File gameDir) {
        minecraft = new Minecraft(gameDir, assets, this::openWorld, 854, 480, 2);
        ClientLanguage.load(assets);
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        ModLoader.post(setup);
        setup.runEnqueuedWork();

        Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers = new HashMap<>();
        ModLoader.post(new EntityRenderersEvent.RegisterRenderers(providers));
        BlockEntityRendererProvider.Context context = new BlockEntityRendererProvider.Context(minecraft.m_91289_());
        providers.forEach((type, provider) -> minecraft.m_167982_().renderers.put(type, provider.create(context)));
        ModLoader.post(new EntityRenderersEvent.AddLayers(minecraft.m_91290_().getSkinMap()));

        Set<net.minecraft.resources.ResourceLocation> models = new HashSet<>();
        ModLoader.post(new ModelEvent.RegisterAdditional(models));
        minecraft.m_91304_().reload(assets, models);
        ModLoader.post(new ModelEvent.BakingCompleted());

        ModLoader.post(new RegisterKeyMappingsEvent(minecraft.f_91066_.keyMappings));
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(minecraft.clientCommands));
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            List<ItemStack> contents = new ArrayList<>(tab.displayItems(new CreativeModeTab.ItemDisplayParameters()));
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(
                    ResourceKey.m_135785_(BuiltInRegistries.CREATIVE_MODE_TAB.key(), BuiltInRegistries.CREATIVE_MODE_TAB.m_7981_(tab)));
            ModLoader.post(event);
            contents.addAll(event.getEntries());
            tab.setContents(contents);
        }
        for (SimpleChannel channel : NetworkRegistry.channels()) channel.delivery = this::deliver;
    }

    /** A mod channel's message crosses to the other side: to the server when there is no target. */
    private void deliver(SimpleChannel channel, net.minecraftforge.network.PacketDistributor.PacketTarget target, byte[] data) {
        if (target == null) {
            if (minecraft.connection != null) minecraft.connection.send(new ServerboundCustomPayloadPacket(channel.name(), data));
        } else if (server != null) {
            for (ServerPlayer player : server.receivers(target)) player.f_8906_.send(new ClientboundCustomPayloadPacket(channel.name(), data));
        }
    }

    /** Opens (creating it) the single-player world of that name, with the player in it. */
    public void openWorld(String name) {
        if (server != null) closeWorld();
        server = new IntegratedServer(name, new File(minecraft.f_91069_, "saves/" + name));
        minecraft.singleplayerServer = server;
        server.start();
        Connection connection = new Connection(true);
        serverPlayer = server.placeNewPlayer(connection);
        ClientLevel level = new ClientLevel(server.m_129783_().m_9598_(), new RecipeManager());
        LocalPlayer player = new LocalPlayer(level);
        player.setUUID(serverPlayer.m_20148_());
        level.addFreshEntity(player);
        minecraft.f_91073_ = level;
        minecraft.f_91074_ = player;
        minecraft.connection = new ClientPacketListener(minecraft, connection);
        minecraft.f_91072_ = new MultiPlayerGameMode(new MultiPlayerGameMode.Clicks() {
            @Override
            public InteractionResult useItemOn(LocalPlayer clicker, InteractionHand hand, BlockHitResult hit) {
                InteractionResult result = ServerPlayerGameMode.useItemOn(clicker, clicker.m_9236_(), hand, hit);
                minecraft.connection.send(new ServerboundUseItemOnPacket(hand, hit));
                return result;
            }

            @Override
            public InteractionResult useItem(Player clicker, InteractionHand hand) {
                minecraft.connection.send(new ServerboundUseItemPacket(hand));
                return ServerPlayerGameMode.useItem(clicker, clicker.m_9236_(), hand);
            }
        });
        connection.handleClientbound(minecraft.connection);
        lastMove = null;
        minecraft.m_91152_(null);
        LOGGER.info("Joined the single-player world {}", name);
    }

    /** The player leaves the world: the client forgets it, the server stops. */
    public void closeWorld() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(minecraft.f_91073_));
        server.stopServer();
        minecraft.singleplayerServer = null;
        minecraft.f_91073_ = null;
        minecraft.f_91074_ = null;
        minecraft.connection = null;
        minecraft.f_91072_ = null;
        server = null;
        serverPlayer = null;
    }

    /** Runs ticks (20 a second when paced) until the game stops or {@code limit} ticks (no limit below 0). */
    public void run(long limit, boolean paced) {
        long next = System.nanoTime();
        while (minecraft.isRunning() && (limit < 0 || ticks < limit)) {
            tick();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (paced && wait > 0) {
                try {
                    Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        if (server != null) closeWorld();
        LOGGER.info("Stopped after {} ticks", ticks);
    }

    /** One game tick: the server's, then the client's, then a frame. */
    public void tick() {
        // The integrated server ticks here on the calling thread, in turn just before the client,
        // whereas the game runs it on a server thread of its own.
        if (server != null) server.tickServer();
        clientTick();
        // Exactly one frame is drawn per tick, always with partial tick 0, whereas the game draws
        // as many frames as it can between ticks, each with the fraction of the tick that has
        // passed.
        frame(0f);
        ticks++;
    }

    /** Posts on the game bus; true when the event was cancelled. */
    private static boolean post(Event event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }

    private void clientTick() {
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        minecraft.runTasks();
        if (minecraft.connection != null) minecraft.connection.connection.handleClientbound(minecraft.connection);
        LocalPlayer player = minecraft.f_91074_;
        if (player != null && minecraft.f_91073_ != null) {
            while (minecraft.f_91066_.keyUse.m_90859_()) {
                if (!MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered())) rightClick(pick());
            }
            move(player);
            minecraft.f_91073_.tickTime();
            minecraft.f_91073_.tickBlockEntities();
            post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.tick();
            post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            ServerboundMovePlayerPacket move = new ServerboundMovePlayerPacket(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    player.m_5675_(1f), player.m_146909_(), player.m_6144_(), player.m_150109_().f_35977_);
            // A move packet is sent only when one of its values differs from the last tick's,
            // whereas the game's player also resends its position after about twenty ticks without
            // moving.
            if (!move.equals(lastMove)) minecraft.connection.send(move);
            lastMove = move;
        }
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** The movement keys walk the player on the horizontal plane, after the mods adjust the input. */
    private void move(LocalPlayer player) {
        Options keys = minecraft.f_91066_;
        player.input.f_108567_ = (keys.f_92085_.isDown() ? 1 : 0) - (keys.f_92087_.isDown() ? 1 : 0);
        player.input.f_108566_ = (keys.keyLeft.isDown() ? 1 : 0) - (keys.keyRight.isDown() ? 1 : 0);
        player.m_20260_(keys.f_92090_.isDown());
        player.m_6858_(keys.f_92091_.isDown() && player.input.f_108567_ > 0);
        post(new MovementInputUpdateEvent(player, player.input));
        float speed = 0.2f * (player.m_20142_() ? 1.3f : 1f) * (player.m_6144_() ? 0.3f : 1f);
        double yaw = Math.toRadians(player.m_5675_(1f));
        float forward = player.input.f_108567_, left = player.input.f_108566_;
        double dx = (left * Math.cos(yaw) - forward * Math.sin(yaw)) * speed;
        double dz = (forward * Math.cos(yaw) + left * Math.sin(yaw)) * speed;
        // The position is set directly, with no collision, gravity or momentum, whereas the game
        // moves the player through its entity physics.
        if (dx != 0 || dz != 0) player.setPos(player.m_20185_() + dx, player.m_20186_(), player.m_20189_() + dz);
    }

    /** The block the player looks at, within reach, or null. */
    public BlockHitResult pick() {
        LocalPlayer player = minecraft.f_91074_;
        double pitch = Math.toRadians(player.m_146909_()), yaw = Math.toRadians(player.m_5675_(1f));
        Vec3 look = new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
        Vec3 eye = new Vec3(player.m_20185_(), player.m_20188_(), player.m_20189_()), before = eye;
        // The aim is found by testing points every 0.01 block against each block's collision
        // shape, whereas the game ray-traces the blocks' outline shapes, so a block with no
        // collision shape is never hit here.
        for (double d = 0; d <= REACH; d += 0.01) {
            Vec3 at = eye.m_82549_(look.m_82490_(d));
            BlockPos pos = BlockPos.m_274446_(at);
            BlockState state = minecraft.f_91073_.m_8055_(pos);
            for (AABB box : state.m_60651_(minecraft.f_91073_, pos, CollisionContext.m_82749_()).m_83299_()) {
                AABB b = new AABB(box.f_82288_ + pos.m_123341_(), box.f_82289_ + pos.m_123342_(), box.f_82290_ + pos.m_123343_(),
                        box.f_82291_ + pos.m_123341_(), box.f_82292_ + pos.m_123342_(), box.f_82293_ + pos.m_123343_());
                if (at.f_82479_ < b.f_82288_ || at.f_82479_ > b.f_82291_ || at.f_82480_ < b.f_82289_ || at.f_82480_ > b.f_82292_
                        || at.f_82481_ < b.f_82290_ || at.f_82481_ > b.f_82293_) continue;
                Direction face = before.f_82480_ > b.f_82292_ ? Direction.UP : before.f_82480_ < b.f_82289_ ? Direction.DOWN
                        : before.f_82479_ < b.f_82288_ ? Direction.WEST : before.f_82479_ > b.f_82291_ ? Direction.EAST
                        : before.f_82481_ < b.f_82290_ ? Direction.NORTH : Direction.SOUTH;
                return new BlockHitResult(at, face, pos, false);
            }
            before = at;
        }
        return null;
    }

    /**
     * A right click, as the use key does: for each hand in turn, on the block aimed at (if any), then the item's own
     * use, until one does something.
     */
    public InteractionResult rightClick(BlockHitResult hit) {
        LocalPlayer player = minecraft.f_91074_;
        for (InteractionHand hand : InteractionHand.values()) {
            if (hit != null) {
                InteractionResult result = minecraft.f_91072_.m_233732_(player, hand, hit);
                if (result.consumesAction() || result == InteractionResult.FAIL) return result;
            }
            InteractionResult result = minecraft.f_91072_.m_233721_(player, hand);
            if (result.consumesAction()) return result;
        }
        return InteractionResult.PASS;
    }

    /** The player breaks the block at pos (holding the attack key until it breaks): the client asks, the server breaks it. */
    public void breakBlock(BlockPos pos) {
        // Breaking is a single request carrying only the position, whereas the game sends start
        // and stop actions with the face that was hit and breaks the block over several ticks.
        minecraft.connection.send(new net.minecraft.network.protocol.game.ServerboundPlayerActionPacket(pos));
    }

    /** One frame: the block entity renderers, the players, the hands and the screen, drawn into buffers that draw nothing. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void frame(float partialTick) {
        post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTick));
        minecraft.partialTick = partialTick;
        LocalPlayer player = minecraft.f_91074_;
        ClientLevel level = minecraft.f_91073_;
        if (player != null && level != null) {
            Camera camera = minecraft.f_91063_.m_109153_();
            ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(player.m_5675_(partialTick), player.m_5686_(partialTick), 0);
            post(angles);
            camera.setup(new Vec3(player.m_20185_(), player.m_20188_(), player.m_20189_()), angles.getYaw(), angles.getPitch());
            camera.roll = angles.getRoll();
            // The base field of view is fixed at 70, the game's default setting, instead of being
            // read from the player's options.
            ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(70, true);
            post(fov);
            minecraft.f_91063_.fov = fov.getFOV();
            PoseStack pose = new PoseStack();
            MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
            buffers.drawn.clear();
            // Everything is drawn at full block and sky light, whereas the game uses the light
            // level at each drawn position.
            int light = LightTexture.m_109885_(15, 15);
            Vec3 eye = camera.m_90583_();
            for (BlockEntity be : level.blockEntities()) {
                BlockEntityRenderer renderer = minecraft.m_167982_().renderers.get(be.m_58903_());
                if (renderer == null) continue;
                pose.m_85836_();
                pose.m_85837_(be.m_58899_().m_123341_() - eye.f_82479_, be.m_58899_().m_123342_() - eye.f_82480_,
                        be.m_58899_().m_123343_() - eye.f_82481_);
                renderer.m_6922_(be, partialTick, pose, buffers, light, OverlayTexture.f_118083_);
                pose.m_85849_();
            }
            boolean firstPerson = minecraft.f_91066_.m_92176_() == CameraType.FIRST_PERSON;
            // Only players are drawn here, whereas the game's frame draws every visible entity.
            for (Player shown : level.players()) {
                if (shown == player && firstPerson || !(shown instanceof AbstractClientPlayer client)) continue;
                pose.m_85836_();
                pose.m_85837_(shown.m_20185_() - eye.f_82479_, shown.m_20186_() - eye.f_82480_, shown.m_20189_() - eye.f_82481_);
                ((LivingEntityRenderer) minecraft.m_91290_().m_114382_(client)).render(client, partialTick, pose, buffers, light);
                pose.m_85849_();
            }
            post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, pose, partialTick, camera));
            minecraft.outlineShown = pick() != null && !post(new RenderHighlightEvent.Block());
            if (firstPerson) {
                for (InteractionHand hand : InteractionHand.values()) {
                    ItemStack held = player.m_21120_(hand);
                    if (post(new RenderHandEvent(hand, pose, buffers, light, partialTick, 0, held)) || held.m_41619_()) continue;
                    boolean left = hand == InteractionHand.OFF_HAND;
                    minecraft.f_91063_.f_109055_.m_269530_(player, held,
                            left ? ItemDisplayContext.FIRST_PERSON_LEFT_HAND : ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, left, pose, buffers, light);
                }
            }
            minecraft.hudShown = !post(new RenderGuiOverlayEvent.Pre());
        }
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_88315_(new GuiGraphics(), 0, 0, partialTick);
        post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTick));
    }
}
