package com.zallarex;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Le jeu des essais : démarré une seule fois par le lanceur du jeu, monde ouvert comme par le
 * lancement rapide. Les essais agissent comme le joueur ou le jeu.
 */
public final class Jeu {

    private static Main jeu;
    /** Chaque essai prend sa propre place sur le sol, pour ne pas gêner les autres. */
    private static int places;

    private Jeu() {}

    public static synchronized Main jeu() {
        if (jeu == null) {
            jeu = Main.boot("--gameDir", "target/jeu", "--quickPlaySingleplayer", "essais");
            ticks(2);
        }
        return jeu;
    }

    public static void ticks(int n) {
        for (int i = 0; i < n; i++) jeu.tick();
    }

    public static Minecraft client() {
        return jeu().minecraft;
    }

    public static ServerLevel serveur() {
        return jeu().server.m_129783_();
    }

    public static ClientLevel mondeClient() {
        return client().f_91073_;
    }

    public static ServerPlayer joueur() {
        return jeu().serverPlayer;
    }

    public static LocalPlayer joueurClient() {
        return client().f_91074_;
    }

    /** Une place libre sur le sol (y 64), loin des autres essais. */
    public static synchronized BlockPos place() {
        int n = places++;
        return new BlockPos(-12 + (n % 6) * 5, 64, -12 + (n / 6) * 5);
    }

    /** Met la pile dans la main du joueur (le serveur la donne, le client la reçoit). */
    public static void tenir(ItemStack pile) {
        joueur().m_150109_().f_35977_ = 0;
        joueur().m_150109_().m_6836_(0, pile);
        ticks(1);
    }

    /** Le joueur, accroupi ou non, regarde vers {@code vers} (la face d'un bloc posé lui fait face). */
    public static void regarder(Direction vers, boolean accroupi) {
        joueur().f_8906_.m_9774_(0.5, 64, 0.5, vers.m_122435_(), 0);
        client().f_91066_.f_92090_.m_7249_(accroupi);
        ticks(1);
    }

    /** Un clic droit du joueur sur la face {@code face} du bloc en {@code pos}, puis deux ticks. */
    public static InteractionResult clic(BlockPos pos, Direction face) {
        int y = face == Direction.UP ? 1 : face == Direction.DOWN ? -1 : 0;
        Vec3 point = Vec3.m_82512_(pos).m_82520_(face.m_122429_() * 0.5, y * 0.5, face.m_122431_() * 0.5);
        InteractionResult resultat = jeu().rightClick(new BlockHitResult(point, face, pos, false));
        ticks(2);
        return resultat;
    }

    /** Pose le bloc en {@code pos} comme un joueur qui le regarde : sa face avant tournée vers {@code face}. */
    public static void poser(Block bloc, BlockPos pos, Direction face) {
        tenir(new ItemStack(bloc));
        regarder(face.m_122424_(), false);
        clic(pos.m_7495_(), Direction.UP);
    }
}
