/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.RandomSource;
import net.minecraft.network.protocol.game.ClientboundDamageEventPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

public abstract class LivingEntity extends Entity {
    /** yBodyRot, yBodyRotO, yHeadRot, yHeadRotO */
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    /** hurtTime: counts down from 10 after a hit */
    public int f_20916_;
    /** walkAnimation */
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    private final RandomSource random = RandomSource.m_216327_();
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private float health = m_21233_();
    protected float attackAnim, oAttackAnim;
    /** The stack being used (eaten), with its hand and the ticks left; empty when none. */
    private ItemStack using = ItemStack.f_41583_;
    private InteractionHand usingHand;
    private int useTicksLeft;

    protected LivingEntity(Level level) {
        super(level);
    }

    @Override
    public void tick() {
        double dx = m_20185_() - xo, dz = m_20189_() - zo;
        f_267362_.update((float) Math.min(Math.sqrt(dx * dx + dz * dz) * 4.0, 1.0), 0.4F);
        super.tick();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        // The use stops when the hand holds another stack; at its end, the item finishes its use.
        if (!using.m_41619_() && (m_21120_(usingHand) != using || --useTicksLeft <= 0)) {
            ItemStack stack = using;
            using = ItemStack.f_41583_;
            if (m_21120_(usingHand) == stack) m_21008_(usingHand, stack.m_41720_().finishUsingItem(stack, level, this));
        }
        oAttackAnim = attackAnim;
        if (f_20916_ > 0) f_20916_--;
    }

    /** getItemInHand */
    public abstract ItemStack m_21120_(InteractionHand hand);

    /** setItemInHand */
    public abstract void m_21008_(InteractionHand hand, ItemStack stack);

    /** startUsingItem: the stack of that hand is used for that many ticks, then finishes its use. */
    public void startUsingItem(InteractionHand hand, int ticks) {
        using = m_21120_(hand);
        usingHand = hand;
        useTicksLeft = ticks;
    }

    /** getMainHandItem */
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    /** getOffhandItem */
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    /** getMainArm */
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    /** getAttackAnim */
    public float m_21324_(float partial) {
        return oAttackAnim + (attackAnim - oAttackAnim) * partial;
    }

    /** getRandom */
    public RandomSource m_217043_() { return random; }

    /** getMaxHealth */
    public float m_21233_() { return 20.0F; }

    public float getHealth() { return health; }

    /** setHealth */
    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }

    /**
     * hurt: Forge's LivingDamageEvent may cancel the damage before it is taken; the players that see the entity are
     * told (its hurt animation). At no health left it is dead (not alive) until its health is set again.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        if (level.m_5776_() || health <= 0.0F || isInvulnerable()) return false;
        f_20916_ = 10;
        if (MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(this))) return false;
        m_21153_(health - amount);
        for (Player watcher : level.players()) {
            if (watcher instanceof ServerPlayer player) player.f_8906_.send(new ClientboundDamageEventPacket(m_20148_()));
        }
        return true;
    }

    protected boolean isInvulnerable() { return false; }

    /** addEffect */
    public boolean m_7292_(MobEffectInstance effect) {
        return effects.add(effect);
    }

    public List<MobEffectInstance> getActiveEffects() { return effects; }
}
