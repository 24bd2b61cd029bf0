/*
 * Stand-in for the sibling mod morefood_crops, which cannot be had here: it registers the three items the mod names
 * (raw potato sticks, plain breading, bell pepper) as plain items, and nothing else. Left out of the mod's jar.
 */
package morefood_crops;

import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

@Mod("morefood_crops")
public final class MoreFoodCrops {
    public MoreFoodCrops() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener((RegisterEvent event) -> {
            for (String name : List.of("pomme_de_terre_decoupe", "panure", "poivron")) {
                event.register(Registries.f_256913_, new ResourceLocation("morefood_crops", name), () -> new Item(new Item.Properties()));
            }
        });
    }
}
