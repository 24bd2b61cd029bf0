/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.entity.player.Inventory;

/** A screen around a menu: a panel of imageWidth by imageHeight centred on screen. */
public abstract class AbstractContainerScreen<T extends net.minecraft.world.inventory.AbstractContainerMenu> extends net.minecraft.client.gui.screens.Screen implements net.minecraft.client.gui.screens.inventory.MenuAccess<T> {
    protected int f_97726_ = 176, f_97727_ = 166;
    protected int f_97728_ = 8, f_97729_ = 6;
    protected int f_97730_ = 8, f_97731_ = f_97727_ - 94;
    protected int f_97735_, f_97736_;
    protected final T f_97732_;
    protected final Component playerInventoryTitle;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.playerInventoryTitle = Component.m_237115_("container.inventory");
    }

    @Override
    public T m_6262_() {
        return f_97732_;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280653_(f_96547_, f_96539_, f_97735_ + f_97728_, f_97736_ + f_97729_, 0x404040);
        graphics.m_280653_(f_96547_, playerInventoryTitle, f_97735_ + f_97730_, f_97736_ + f_97731_, 0x404040);
    }

    /** Forge's getGuiLeft / getGuiTop: where the panel starts on screen. */
    public int getGuiLeft() {
        return f_97735_;
    }

    public int getGuiTop() {
        return f_97736_;
    }

    /** mouseClicked: a widget first, else the slot under the mouse (a shift-click moves its stack across). */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        for (net.minecraft.world.inventory.Slot slot : f_97732_.f_38839_) {
            if (mouseX >= f_97735_ + slot.f_40220_ - 1 && mouseX < f_97735_ + slot.f_40220_ + 17
                    && mouseY >= f_97736_ + slot.f_40221_ - 1 && mouseY < f_97736_ + slot.f_40221_ + 17) {
                f_96541_.f_91072_.handleInventoryMouseClick(f_97732_.containerId, slot.index, button,
                        hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP, f_96541_.f_91074_);
                return true;
            }
        }
        return false;
    }

    /** isPauseScreen: a menu's screen does not pause the game */
    @Override
    public boolean m_7043_() {
        return false;
    }

    /** onClose: the player closes the menu (the server is told) */
    @Override
    public void m_7379_() {
        f_96541_.f_91074_.closeContainer();
    }

    /** renderTooltip: the name of the item under the mouse */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        for (net.minecraft.world.inventory.Slot slot : f_97732_.f_38839_) {
            if (slot.m_6657_() && mouseX >= f_97735_ + slot.f_40220_ && mouseX < f_97735_ + slot.f_40220_ + 16
                    && mouseY >= f_97736_ + slot.f_40221_ && mouseY < f_97736_ + slot.f_40221_ + 16) {
                graphics.m_280557_(f_96547_, slot.m_7993_().m_41786_(), mouseX, mouseY);
            }
        }
    }
}
