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
        return new BlockPos(-40 + (n % 16) * 5, 64, -40 + (n / 16) * 5);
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

    /** Le joueur se tient deux blocs au nord de {@code pos}, tourné vers lui : à portée de son menu. */
    public static void approcher(BlockPos pos) {
        joueur().f_8906_.m_9774_(pos.m_123341_() + 0.5, 64, pos.m_123343_() - 1.5, 0, 0);
        ticks(1);
    }

    /**
     * Un clic de souris sur la case {@code index} du menu ouvert à l'écran (bouton 0 : gauche, 1 : droit),
     * la touche maj tenue ou non, puis deux ticks.
     */
    public static void clicCase(int index, int bouton, boolean avecMaj) {
        var ecran = (net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?>) client().f_91080_;
        var caseMenu = ecran.m_6262_().m_38853_(index);
        int maj = org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT_SHIFT;
        if (avecMaj) client().f_91068_.m_90893_(0, maj, 0, 1, 0);
        ecran.m_6375_(ecran.getGuiLeft() + caseMenu.f_40220_ + 8, ecran.getGuiTop() + caseMenu.f_40221_ + 8, bouton);
        if (avecMaj) client().f_91068_.m_90893_(0, maj, 0, 0, 0);
        ticks(2);
    }

    /** Les sommets que le renderer du bloc-entité du client en {@code pos} dessine pour une image, à {@code partiel}. */
    public static java.util.List<org.joml.Vector3f> dessin(BlockPos pos, float partiel) {
        java.util.List<org.joml.Vector3f> sommets = new java.util.ArrayList<>();
        rendre(pos, partiel, type -> new com.mojang.blaze3d.vertex.VertexConsumer() {
            @Override
            public com.mojang.blaze3d.vertex.VertexConsumer vertex(double x, double y, double z) {
                sommets.add(new org.joml.Vector3f((float) x, (float) y, (float) z));
                return this;
            }
        });
        return sommets;
    }

    /**
     * La part de la largeur du sprite {@code texture} (atlas des blocs) que couvrent les coordonnées de texture prises
     * sur lui par le renderer du bloc-entité en {@code pos}, pour une image : 1 pour le sprite entier.
     */
    public static float partDuSprite(BlockPos pos, net.minecraft.resources.ResourceLocation texture) {
        var s = client().m_91258_(net.minecraft.client.renderer.texture.TextureAtlas.f_118259_).apply(texture);
        java.util.List<Float> u = new java.util.ArrayList<>();
        rendre(pos, 0f, type -> new com.mojang.blaze3d.vertex.VertexConsumer() {
            @Override
            public com.mojang.blaze3d.vertex.VertexConsumer m_7421_(float x, float y) {
                if (x >= s.m_118409_() && x <= s.m_118410_() && y >= s.m_118411_() && y <= s.m_118412_()) u.add(x);
                return this;
            }
        });
        return (java.util.Collections.max(u) - java.util.Collections.min(u)) / (s.m_118410_() - s.m_118409_());
    }

    /** Une image du renderer du bloc-entité du client en {@code pos}, à {@code partiel}, dans ces tampons. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void rendre(BlockPos pos, float partiel, net.minecraft.client.renderer.MultiBufferSource tampons) {
        var be = mondeClient().m_7702_(pos);
        var rendu = (net.minecraft.client.renderer.blockentity.BlockEntityRenderer) client().m_167982_().renderers.get(be.m_58903_());
        rendu.m_6922_(be, partiel, new com.mojang.blaze3d.vertex.PoseStack(), tampons,
                net.minecraft.client.renderer.LightTexture.m_109885_(15, 15),
                net.minecraft.client.renderer.texture.OverlayTexture.f_118083_);
    }

    /** Ce que le journal du jeu écrit pendant {@code action} (il écrit sur la sortie d'erreur). */
    public static String journal(Runnable action) {
        java.io.PrintStream avant = System.err;
        java.io.ByteArrayOutputStream lu = new java.io.ByteArrayOutputStream();
        System.setErr(new java.io.PrintStream(lu, true, java.nio.charset.StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setErr(avant);
        }
        return lu.toString(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Combien de fois le client a joué ce son. */
    public static long joues(net.minecraft.sounds.SoundEvent son) {
        return client().sounds.played.stream().filter(p -> p.sound().equals(son.location())).count();
    }

    /** Le dernier message reçu par le joueur (barre d'action ou discussion). */
    public static String dernierMessage() {
        return client().chat.isEmpty() ? "" : client().chat.get(client().chat.size() - 1);
    }

    /** Retire de l'inventaire du joueur (les 36 places) tout ce qui est cet objet, et dit combien. */
    public static int retirer(net.minecraft.world.item.Item objet) {
        int n = 0;
        for (int i = 0; i < 36; i++) {
            ItemStack pile = joueur().m_150109_().m_8020_(i);
            if (pile.m_150930_(objet)) {
                n += pile.m_41613_();
                joueur().m_150109_().m_6836_(i, ItemStack.f_41583_);
            }
        }
        return n;
    }

    /** Pose le bloc sur une place libre, face au sud comme un joueur le pose, puis vide la main ; rend sa position. */
    public static BlockPos installer(Block bloc) {
        BlockPos pos = place();
        poser(bloc, pos, Direction.SOUTH);
        tenir(ItemStack.f_41583_);
        return pos;
    }

    /** Un clic droit sur la face sud du bloc, la pile en main (vide : mains vides). */
    public static void clicAvec(BlockPos pos, ItemStack pile) {
        tenir(pile);
        clic(pos, Direction.SOUTH);
    }

    /** Une machine voisine pousse {@code fe} dans le bloc en {@code pos} à chaque tick, {@code n} ticks durant. */
    public static void alimenter(BlockPos pos, int fe, int n) {
        for (int i = 0; i < n; i++) {
            com.morecubic.port1201.Caps.get(serveur(), com.morecubic.port1201.Capabilities.EnergyStorage.BLOCK, pos,
                    Direction.EAST).receiveEnergy(fe, false);
            ticks(1);
        }
    }

    /** Ramasse les objets {@code objet} tombés à deux blocs au plus de {@code pos}, et dit combien. */
    public static int ramasser(BlockPos pos, net.minecraft.world.item.Item objet) {
        var tombes = serveur().m_6443_(net.minecraft.world.entity.item.ItemEntity.class,
                new net.minecraft.world.phys.AABB(pos).m_82400_(2), e -> e.getItem().m_150930_(objet));
        tombes.forEach(e -> serveur().removeEntity(e));
        return tombes.stream().mapToInt(e -> e.getItem().m_41613_()).sum();
    }
}
