/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Blocks;

/** The vanilla items the mod names, registered as minecraft:<name>. */
public class Items {
    /**
     * Air, the buckets, egg, potion, glass bottle and honey bottle are plain Items here with no
     * use action; in Minecraft they are AirItem, BucketItem, MilkBucketItem, EggItem, PotionItem,
     * BottleItem and HoneyBottleItem.
     */
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item DIRT = register("dirt", new BlockItem(Blocks.f_50493_, new Item.Properties()));
    /** WHEAT */
    public static final Item f_42405_ = register("wheat", new Item(new Item.Properties()));
    /** BREAD */
    public static final Item f_42406_ = register("bread", food(5, 0.6F));
    /** BUCKET */
    public static final Item f_42446_ = register("bucket", new Item(new Item.Properties().m_41487_(16)));
    /** WATER_BUCKET */
    public static final Item f_42447_ = register("water_bucket",
            new Item(new Item.Properties().m_41487_(1).m_41495_(f_42446_)));
    /** MILK_BUCKET */
    public static final Item f_42455_ = register("milk_bucket",
            new Item(new Item.Properties().m_41487_(1).m_41495_(f_42446_)));
    /** PORKCHOP */
    public static final Item f_42485_ = register("porkchop", food(3, 0.3F));
    /** EGG */
    public static final Item f_42521_ = register("egg", new Item(new Item.Properties().m_41487_(16)));
    /** COD */
    public static final Item f_42526_ = register("cod", food(2, 0.1F));
    /** BEEF */
    public static final Item f_42579_ = register("beef", food(3, 0.3F));
    /** CHICKEN: 30 % chance of 30 s of hunger */
    public static final Item f_42581_ = register("chicken", new Item(new Item.Properties().m_41489_(
            new FoodProperties.Builder().m_38760_(2).m_38758_(0.3F)
                    .effect(() -> new MobEffectInstance(MobEffects.f_19612_, 600, 0), 0.3F).m_38767_())));
    /** POTION */
    public static final Item f_42589_ = register("potion", new Item(new Item.Properties().m_41487_(1)));
    /** GLASS_BOTTLE */
    public static final Item f_42590_ = register("glass_bottle", new Item(new Item.Properties()));
    /** POTATO */
    public static final Item f_42620_ = register("potato", food(1, 0.3F));
    /** MUTTON */
    public static final Item f_42658_ = register("mutton", food(2, 0.3F));
    /** Named only by the mod's data (mill recipes). */
    public static final Item SUGAR = register("sugar", new Item(new Item.Properties()));
    public static final Item COCOA_BEANS = register("cocoa_beans", new Item(new Item.Properties()));
    /** RABBIT */
    public static final Item f_42697_ = register("rabbit", food(3, 0.3F));

    /** Named only by the tests' meals. HONEY_BOTTLE: the bottle is left */
    public static final Item HONEY_BOTTLE = register("honey_bottle", new Item(new Item.Properties().m_41495_(f_42590_).m_41487_(16)
            .m_41489_(new FoodProperties.Builder().m_38760_(6).m_38758_(0.1F).m_38767_())));
    /** SPIDER_EYE: poison for 5 s */
    public static final Item SPIDER_EYE = register("spider_eye", new Item(new Item.Properties().m_41489_(
            new FoodProperties.Builder().m_38760_(2).m_38758_(0.8F)
                    .effect(() -> new MobEffectInstance(MobEffects.POISON, 100, 0), 1.0F).m_38767_())));
    /** IRON_PICKAXE: the one tool here, correct for the blocks of the tag minecraft:mineable/pickaxe. */
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item(new Item.Properties().m_41487_(1)) {
        private static final net.minecraft.tags.TagKey<net.minecraft.world.level.block.Block> MINEABLE = net.minecraft.tags.TagKey.m_203882_(
                BuiltInRegistries.BLOCK.key(), new ResourceLocation("mineable/pickaxe"));

        // Only the tag is checked and the item has no durability; Minecraft's iron pickaxe also
        // checks its tier, so blocks in minecraft:needs_diamond_tool, such as obsidian, are
        // correct here but not in the game.
        @Override
        public boolean isCorrectToolForDrops(net.minecraft.world.level.block.state.BlockState state) {
            return BuiltInRegistries.BLOCK.isInTag(MINEABLE, state.m_60734_());
        }
    });

    private static Item food(int nutrition, float saturation) {
        return new Item(new Item.Properties().m_41489_(
                new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation).m_38767_()));
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.byKey(Registries.f_256913_).register(new ResourceLocation("minecraft", name), item);
    }
}
