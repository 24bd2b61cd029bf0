/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.inventory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

/** A kind of menu, with the factory that makes one. */
public class MenuType<T extends AbstractContainerMenu> {
    /** GENERIC_9x1 .. GENERIC_9x6: chests of 1 to 6 rows */
    public static final MenuType<ChestMenu> f_39957_ = chest("generic_9x1", 1);
    public static final MenuType<ChestMenu> f_39958_ = chest("generic_9x2", 2);
    public static final MenuType<ChestMenu> f_39959_ = chest("generic_9x3", 3);
    public static final MenuType<ChestMenu> f_39960_ = chest("generic_9x4", 4);
    public static final MenuType<ChestMenu> f_39961_ = chest("generic_9x5", 5);
    public static final MenuType<ChestMenu> f_39962_ = chest("generic_9x6", 6);

    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    /** A menu of this type, with a fresh container where the menu needs one. */
    public T create(int containerId, Inventory inventory) {
        return constructor.create(containerId, inventory);
    }

    public MenuSupplier<T> constructor() {
        return constructor;
    }

    private static MenuType<ChestMenu> chest(String name, int rows) {
        MenuType<ChestMenu>[] type = new MenuType[1];
        type[0] = new MenuType<>((id, inventory) -> new ChestMenu(type[0], id, inventory, new SimpleContainer(9 * rows), rows));
        return BuiltInRegistries.byKey(Registries.f_256798_).register(new ResourceLocation("minecraft", name), type[0]);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
