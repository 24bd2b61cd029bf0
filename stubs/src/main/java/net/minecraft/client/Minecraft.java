/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.tutorial.Tutorial;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/** The client: its world, player, screen and renderers. The launcher builds it and runs its loop. */
public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public MultiPlayerGameMode f_91072_;
    public final Options f_91066_ = new Options();
    public final File f_91069_;
    public final GameRenderer f_91063_;
    public final KeyboardHandler f_91068_ = new KeyboardHandler();
    public final Font font = new Font();
    /** The client end of the connection to the integrated server; null outside a world. */
    public ClientPacketListener connection;
    /** The sounds the client played. */
    public final SoundManager sounds = new SoundManager();
    /** The chat messages the player got, as text. */
    public final List<String> chat = new ArrayList<>();
    /** The client-side commands (Forge's RegisterClientCommandsEvent), tried before the server's. */
    public final CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
    /** The integrated server of the single-player world, set by the launcher; null outside a world. */
    public IntegratedServer singleplayerServer;
    /** Whether the last frame drew the HUD, and the outline of the block aimed at. */
    public boolean hudShown, outlineShown;
    /** The partial tick of the frame being drawn. */
    public float partialTick;
    /** The GUI-scaled window size that screens are laid out in. */
    public final int guiWidth, guiHeight;

    private final ResourceManager resourceManager;
    private final ModelManager modelManager = new ModelManager();
    private final ItemRenderer itemRenderer = new ItemRenderer(modelManager);
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher(new ModelBlockRenderer());
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ToastComponent toasts = new ToastComponent();
    private final Tutorial tutorial = new Tutorial();
    private final WorldOpenFlows worldOpenFlows;
    private final RenderTarget mainRenderTarget;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile boolean running = true;

    /** @param levelOpener opens the named single-player world (the launcher's part of loading a level) */
    public Minecraft(File gameDirectory, ResourceManager resourceManager, Consumer<String> levelOpener,
                     int windowWidth, int windowHeight, int guiScale) {
        instance = this;
        this.f_91069_ = gameDirectory;
        this.resourceManager = resourceManager;
        this.worldOpenFlows = new WorldOpenFlows(levelOpener);
        this.mainRenderTarget = new RenderTarget(windowWidth, windowHeight);
        this.guiWidth = windowWidth / guiScale;
        this.guiHeight = windowHeight / guiScale;
        ItemInHandRenderer inHand = new ItemInHandRenderer(itemRenderer);
        this.entityRenderDispatcher = new EntityRenderDispatcher(inHand);
        this.f_91063_ = new GameRenderer(inHand);
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /** setScreen: with no screen and no world, the title screen opens. */
    public void m_91152_(Screen screen) {
        if (screen == null && f_91073_ == null) screen = new TitleScreen();
        f_91080_ = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    public IntegratedServer m_91092_() {
        return singleplayerServer;
    }

    public boolean m_91104_() {
        return f_91080_ != null && f_91080_.m_7043_() && singleplayerServer != null;
    }

    public float m_91296_() {
        return partialTick;
    }

    /** Runs the task on the client thread, at the next {@link #runTasks()}. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** A command the player types (without its slash): a client command runs here, any other goes to the server. */
    public void sendCommand(String command) {
        String root = command.split(" ", 2)[0];
        if (!clientCommands.hasRoot(root)) {
            connection.send(new ServerboundChatCommandPacket(command));
            return;
        }
        CommandSourceStack source = new CommandSourceStack(f_91074_, message -> chat.add(message.getString()));
        try {
            clientCommands.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        }
    }

    public void m_91395_() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public ModelManager m_91304_() {
        return modelManager;
    }

    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
        return modelManager.m_119428_(atlas)::m_118316_;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    public EntityModelSet m_167973_() {
        return entityModels;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public ToastComponent m_91300_() {
        return toasts;
    }

    public Tutorial m_91301_() {
        return tutorial;
    }

    public WorldOpenFlows m_231466_() {
        return worldOpenFlows;
    }
}
