/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements net.minecraft.world.level.ItemLike {
    /** The item of each block, filled by BlockItem. */
    private static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int maxStackSize;
    private final Item craftingRemainingItem;
    private final FoodProperties foodProperties;
    /** Forge: the client extensions (IClientItemExtensions), set by reflection at client start. */
    private Object renderProperties;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.craftingRemainingItem = properties.craftingRemainingItem;
        this.foodProperties = properties.foodProperties;
    }

    /** The item placing this block, or air. */
    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    static void registerBlockItem(Block block, Item item) {
        BY_BLOCK.put(block, item);
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    /** getDefaultInstance */
    public ItemStack m_7968_() {
        return new ItemStack(this);
    }

    /** The registry id, or null before registration. */
    protected ResourceLocation id() {
        return BuiltInRegistries.f_257033_.m_7981_(this);
    }

    /** item.<ns>.<path> */
    protected String descriptionId() {
        ResourceLocation id = id();
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    /** getDescriptionId */
    public String m_5671_(ItemStack stack) {
        return descriptionId();
    }

    /** getName */
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5671_(stack));
    }

    /** use: a food starts being eaten, for 32 ticks, when the player can eat or it is always edible; others pass. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        FoodProperties food = getFoodProperties(stack, player);
        if (food == null) return InteractionResultHolder.m_19098_(stack);
        if (!player.m_36391_(food.m_38747_())) return new InteractionResultHolder<>(InteractionResult.FAIL, stack);
        player.startUsingItem(hand, 32);
        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * finishUsingItem: a food is eaten, its nutrition, saturation and effects (each at its chance) going to the
     * player; one of the stack is used, unless in creative, and its remainder given. Returns the stack for the hand.
     */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        FoodProperties food = getFoodProperties(stack, entity);
        if (food == null || !(entity instanceof Player player)) return stack;
        player.m_36324_().m_38707_(food.m_38744_(), food.m_38745_());
        for (var effect : food.m_38749_()) if (level.f_46441_.m_188501_() < effect.getSecond()) player.m_7292_(effect.getFirst());
        if (player.m_150110_().f_35937_) return stack;
        ItemStack remainder = getCraftingRemainingItem(stack);
        stack.m_41774_(1);
        if (remainder.m_41619_()) return stack;
        if (stack.m_41619_()) return remainder;
        if (!player.m_150109_().m_36054_(remainder)) player.m_36176_(remainder, false);
        return stack;
    }

    /** useOn: passes unless overridden. */
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** isBarVisible: items here have no durability. */
    public boolean m_142522_(ItemStack stack) {
        return false;
    }

    /** getBarWidth: a full bar. */
    public int m_142158_(ItemStack stack) {
        return 13;
    }

    /** getBarColor: the colour of a full bar. */
    public int m_142159_(ItemStack stack) {
        return 0x00FF00;
    }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
    }

    /** isCorrectToolForDrops: no item but a tool is. */
    public boolean isCorrectToolForDrops(net.minecraft.world.level.block.state.BlockState state) {
        return false;
    }

    /** Forge */
    public FoodProperties getFoodProperties(ItemStack stack, LivingEntity entity) {
        return foodProperties;
    }

    /** Forge */
    public int getMaxStackSize(ItemStack stack) {
        return maxStackSize;
    }

    /** Forge */
    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return craftingRemainingItem == null ? ItemStack.f_41583_ : new ItemStack(craftingRemainingItem);
    }

    /** Forge: what IClientItemExtensions.of(item) gives. */
    public Object getRenderPropertiesInternal() {
        return renderProperties;
    }

    @Override
    public String toString() {
        ResourceLocation id = id();
        return id == null ? super.toString() : id.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;
        Item craftingRemainingItem;
        FoodProperties foodProperties;

        /** stacksTo */
        public Properties m_41487_(int max) {
            maxStackSize = max;
            return this;
        }

        /** food */
        public Properties m_41489_(FoodProperties food) {
            foodProperties = food;
            return this;
        }

        /** craftRemainder */
        public Properties m_41495_(Item remainder) {
            craftingRemainingItem = remainder;
            return this;
        }
    }
}
