/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * The content of a container as the server has it: container 0 is the player's inventory (its 41 places and the
 * selected one when the server changed it, else -1), any other id the open menu (its slots, data values and the stack on the cursor).
 */
public record ClientboundContainerSetContentPacket(int containerId, List<ItemStack> items, int[] data, ItemStack carried)
        implements Packet<ClientGamePacketListener> {

    public ClientboundContainerSetContentPacket(int containerId, List<ItemStack> items, int[] data) {
        this(containerId, items, data, ItemStack.f_41583_);
    }

    public static ClientboundContainerSetContentPacket read(FriendlyByteBuf buffer) {
        int id = buffer.readInt();
        List<ItemStack> items = new ArrayList<>();
        for (int n = buffer.readInt(); n > 0; n--) items.add(buffer.m_130267_());
        int[] data = new int[buffer.readInt()];
        for (int i = 0; i < data.length; i++) data[i] = buffer.readInt();
        return new ClientboundContainerSetContentPacket(id, items, data, buffer.m_130267_());
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeInt(containerId);
        buffer.writeInt(items.size());
        items.forEach(buffer::m_130055_);
        buffer.writeInt(data.length);
        for (int v : data) buffer.writeInt(v);
        buffer.m_130055_(carried);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        Player player = listener.player();
        if (player == null) return;
        if (containerId == 0) {
            for (int i = 0; i < items.size(); i++) player.m_150109_().m_6836_(i, items.get(i));
            if (data[0] >= 0) player.m_150109_().f_35977_ = data[0];
            return;
        }
        AbstractContainerMenu menu = player.f_36096_;
        if (menu == null || menu.containerId != containerId) return;
        for (int i = 0; i < items.size() && i < menu.f_38839_.size(); i++) menu.m_38853_(i).m_5852_(items.get(i));
        menu.setDataValues(data);
        menu.setCarried(carried);
    }
}
