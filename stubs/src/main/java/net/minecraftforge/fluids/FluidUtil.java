/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.fluids;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

/** Fluid helpers. The item fluid handlers are the buckets': {@code minecraft:bucket} and {@code ns:x_bucket} for fluid {@code ns:x}. */
public class FluidUtil {

    private static final int BUCKET = 1000;

    /** The fluid handler of a single item of the stack; present for buckets. */
    public static LazyOptional<IFluidHandlerItem> getFluidHandler(ItemStack stack) {
        // Only buckets get a handler, found by the registry name pattern in the class comment,
        // where Forge asks the item's own fluid handler capability, so other fluid containers get
        // none here.
        if (stack.m_41619_() || (stack.m_41720_() != Items.f_42446_ && fluidOf(stack.m_41720_()) == null)) {
            return LazyOptional.empty();
        }
        ItemStack one = stack.m_255036_(1);
        return LazyOptional.of(() -> new BucketHandler(one));
    }

    /**
     * Empties the held container into the block's fluid handler at {@code pos}, or else fills it from there.
     * The held item is replaced by the result (kept in creative). True if fluid moved.
     */
    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, Level level, BlockPos pos, @Nullable Direction side) {
        BlockEntity be = level.m_7702_(pos);
        IFluidHandler block = be == null ? null : be.getCapability(ForgeCapabilities.FLUID_HANDLER, side).resolve().orElse(null);
        ItemStack held = player.m_21120_(hand);
        Optional<IFluidHandlerItem> item = getFluidHandler(held).resolve();
        if (block == null || item.isEmpty()) return false;
        IFluidHandlerItem container = item.get();
        // Emptying the held container is tried before filling it, the reverse of Forge, which
        // first tries to fill the container from the block.
        if (!move(container, block) && !move(block, container)) return false;
        // No fill or empty sound is played, unlike Forge's helper.
        player.m_21008_(hand, ItemUtils.m_41813_(held, player, container.getContainer()));
        return true;
    }

    /** Moves as much as the target takes, all or nothing for the source's simulated offer. */
    private static boolean move(IFluidHandler from, IFluidHandler to) {
        FluidStack offer = from.drain(Integer.MAX_VALUE, FluidAction.SIMULATE);
        if (offer.isEmpty()) return false;
        int accepted = to.fill(offer, FluidAction.SIMULATE);
        if (accepted <= 0) return false;
        FluidStack taken = from.drain(new FluidStack(offer.getFluid(), accepted), FluidAction.SIMULATE);
        if (taken.getAmount() != accepted) return false;
        to.fill(from.drain(taken, FluidAction.EXECUTE), FluidAction.EXECUTE);
        return true;
    }

    @Nullable
    private static Fluid fluidOf(Item item) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
        if (id == null || !id.m_135815_().endsWith("_bucket")) return null;
        String path = id.m_135815_().substring(0, id.m_135815_().length() - "_bucket".length());
        return BuiltInRegistries.FLUID.m_6612_(new ResourceLocation(id.m_135827_(), path)).orElse(null);
    }

    @Nullable
    private static Item bucketOf(Fluid fluid) {
        ResourceLocation id = BuiltInRegistries.FLUID.m_7981_(fluid);
        return id == null ? null : BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation(id.m_135827_(), id.m_135815_() + "_bucket")).orElse(null);
    }

    /** A bucket: empty, or holding exactly 1000 mB of one fluid. */
    private static final class BucketHandler implements IFluidHandlerItem {
        private ItemStack container;

        BucketHandler(ItemStack container) {
            this.container = container;
        }

        @Override
        public ItemStack getContainer() {
            return container;
        }

        private FluidStack content() {
            Fluid fluid = fluidOf(container.m_41720_());
            return fluid == null ? FluidStack.EMPTY : new FluidStack(fluid, BUCKET);
        }

        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            return content();
        }

        @Override
        public int getTankCapacity(int tank) {
            return BUCKET;
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            return bucketOf(stack.getFluid()) != null;
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            Item filled = resource.isEmpty() ? null : bucketOf(resource.getFluid());
            if (filled == null || resource.getAmount() < BUCKET || !content().isEmpty()) return 0;
            if (action.execute()) container = new ItemStack(filled);
            return BUCKET;
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            return resource.isFluidEqual(content()) ? drain(resource.getAmount(), action) : FluidStack.EMPTY;
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            FluidStack content = content();
            if (content.isEmpty() || maxDrain < BUCKET) return FluidStack.EMPTY;
            if (action.execute()) container = new ItemStack(Items.f_42446_);
            return content;
        }
    }
}
