/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerPlayer extends Player {
    /** connection */
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private final MinecraftServer server;
    private static final Logger LOGGER = LoggerFactory.getLogger(ServerPlayer.class);
    private int containerCounter;
    /** The selected hotbar place as the client last knew it. */
    public int clientSelected;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.server = server;
    }

    @Override
    public MinecraftServer m_20194_() { return server; }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) level; }

    /** setGameMode: false when already in that mode */
    public boolean m_143403_(GameType mode) {
        if (mode == gameMode) return false;
        applyGameMode(mode);
        return true;
    }

    /** displayClientMessage: written to the log, the client's screen being the host's. */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        LOGGER.info("[{}] {}", actionBar ? "action bar" : "chat", message.getString());
        f_8906_.send(new ClientboundSystemChatPacket(message.getString()));
    }

    /** openMenu: builds the provider's menu under a new container id and opens its screen on the client. */
    @Override
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        return openMenu(provider, null);
    }

    /** openMenu with the menu type's extra data (Forge's NetworkHooks.openScreen). */
    public OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable Consumer<FriendlyByteBuf> extraData) {
        if (provider == null) return OptionalInt.empty();
        if (f_36096_ != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        f_36096_ = menu;
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        if (extraData != null) extraData.accept(buffer);
        byte[] extra = new byte[buffer.readableBytes()];
        buffer.readBytes(extra);
        f_8906_.send(new ClientboundOpenScreenPacket(containerCounter,
                BuiltInRegistries.MENU.m_7981_(menu.getType()), provider.m_5446_().getString(), extra));
        return OptionalInt.of(containerCounter);
    }

    /** The open menu closes. */
    public void closeContainer() {
        if (f_36096_ == null) return;
        f_36096_.removed(this);
        f_36096_ = null;
    }
}
