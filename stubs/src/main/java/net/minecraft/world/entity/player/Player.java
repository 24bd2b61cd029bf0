/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.entity.player;

import java.util.EnumSet;
import java.util.OptionalInt;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    protected final Inventory inventory = new Inventory(this);
    protected final Abilities abilities = new Abilities();
    protected final FoodData foodData = new FoodData();
    protected GameType gameMode = GameType.SURVIVAL;
    /** containerMenu: the open menu, null when none */
    @Nullable
    public AbstractContainerMenu f_36096_;
    private final Set<PlayerModelPart> shownParts = EnumSet.allOf(PlayerModelPart.class);

    protected Player(Level level) {
        super(level);
    }

    @Override
    public void tick() {
        super.tick();
        Pose wanted = m_6144_() && !abilities.flying ? Pose.CROUCHING : Pose.STANDING;
        // Where the pose does not fit under the blocks above, the player crouches, or else crawls (the swimming pose).
        pose = fits(wanted) ? wanted : fits(Pose.CROUCHING) ? Pose.CROUCHING : Pose.SWIMMING;
    }

    /** Whether the player's box in that pose (0.6 wide; 1.8, 1.5 or 0.6 high) is clear of the blocks' collision shapes. */
    private boolean fits(Pose p) {
        double h = p == Pose.STANDING ? 1.8 : p == Pose.CROUCHING ? 1.5 : 0.6, e = 1.0E-7;
        double x0 = m_20185_() - 0.3, y0 = m_20186_(), z0 = m_20189_() - 0.3, x1 = x0 + 0.6, y1 = y0 + h, z1 = z0 + 0.6;
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274446_(new Vec3(x0, y0, z0)), BlockPos.m_274446_(new Vec3(x1, y1, z1)))) {
            for (AABB b : level.m_8055_(pos).m_60812_(level, pos).m_83299_()) {
                if (b.f_82288_ + pos.m_123341_() < x1 - e && b.f_82291_ + pos.m_123341_() > x0 + e && b.f_82289_ + pos.m_123342_() < y1 - e
                        && b.f_82292_ + pos.m_123342_() > y0 + e && b.f_82290_ + pos.m_123343_() < z1 - e && b.f_82293_ + pos.m_123343_() > z0 + e)
                    return false;
            }
        }
        return true;
    }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    /** getAbilities */
    public Abilities m_150110_() { return abilities; }

    /** getFoodData */
    public FoodData m_36324_() { return foodData; }

    /** Sets the game mode and the abilities that go with it. */
    public void applyGameMode(GameType mode) {
        gameMode = mode;
        boolean creative = mode == GameType.CREATIVE, spectator = mode == GameType.SPECTATOR;
        abilities.f_35937_ = creative;
        abilities.invulnerable = creative || spectator;
        abilities.flying = spectator || (creative && abilities.flying);
    }

    /** isSpectator */
    public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }

    /** isCreative */
    public boolean m_7500_() { return gameMode == GameType.CREATIVE; }

    @Override
    protected boolean isInvulnerable() { return abilities.invulnerable; }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.f_35976_.get(0);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else inventory.f_35976_.set(0, stack);
    }

    /** isSecondaryUseActive: sneaking */
    public boolean m_36341_() { return m_6144_(); }

    /** canEat */
    public boolean m_36391_(boolean ignoreHunger) {
        return abilities.invulnerable || ignoreHunger || foodData.m_38702_() < 20;
    }

    /** isModelPartShown */
    public boolean m_36170_(PlayerModelPart part) { return shownParts.contains(part); }

    /** displayClientMessage: shown by the client player; nothing here. */
    public void m_5661_(Component message, boolean actionBar) {
    }

    /** openMenu */
    public OptionalInt m_5893_(@Nullable MenuProvider provider) { return OptionalInt.empty(); }

    /** drop: thrown from the eyes in the look direction; the server adds it to the world */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        item.setDeltaMovement(new Vec3(-Math.sin(yaw) * Math.cos(pitch) * 0.3, -Math.sin(pitch) * 0.3 + 0.1,
                Math.cos(yaw) * Math.cos(pitch) * 0.3));
        if (!level.m_5776_()) level.addFreshEntity(item);
        return item;
    }
}
