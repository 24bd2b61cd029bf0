package com.zallarex.repas.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.morecubic.port1201.ClientTickEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Les objets lâchés d'une scène, côté client : ils tombent, rebondissent, roulent au sol puis
 * s'effacent en fondu.
 */
public final class ObjetsLaches {
    /**
     * Per tick, velocity first loses 0.04 to gravity and is then multiplied by 0.98. From rest,
     * one tick gives a vertical speed of -0.0392.
     */
    private static final float GRAVITE = 0.04F;
    private static final float AIR = 0.98F;
    private static final int FONDU = 8;

    /**
     * Shared by the tick, render and unload handlers; entries leave only through aChaqueTick or
     * aLaSortie.
     */
    private static final List<Objet> OBJETS = new ArrayList<>();

    private ObjetsLaches() {
    }

    static void ajouter(Objet objet) {
        OBJETS.add(objet);
    }

    /**
     * Un objet lâché : les portes de la scène qu'il emporte, dessinées autour de son centre.
     */
    public static final class Objet {
        final List<Scene.Porte> portes;
        final Vector3f centre;
        final float echelle;
        /** Le rayon de sa boîte de collision, au moins 0.03. */
        final float rayon;
        final ResourceLocation impact;
        final int vie;
        /** Sa position actuelle et celle du tick précédent, pour l'interpolation. */
        Vec3 position, positionAvant;
        Vec3 vitesse;
        /** Son orientation actuelle et celle du tick précédent. */
        final Quaternionf rotation, rotationAvant;
        /** La rotation par tick en vol, tirée au hasard autour de X et de Z. */
        final Vector3f tumulte;
        boolean auSol;
        int age;
        int ageAuSol = -1;

        Objet(List<Scene.Porte> portes, Vector3f centre, float echelle, float rayon,
                Vec3 position, Vec3 vitesse, Quaternionf rotation, ResourceLocation impact, int vie) {
            this.portes = portes;
            this.centre = centre;
            this.echelle = echelle;
            // The floor keeps the collision box non-empty and keeps the roll speed in rouler from
            // dividing by zero.
            this.rayon = Math.max(rayon, 0.03F);
            this.position = position;
            this.positionAvant = position;
            this.vitesse = vitesse;
            // Both quaternions are copies, so turning the object never changes the caller's
            // quaternion.
            this.rotation = new Quaternionf(rotation);
            this.rotationAvant = new Quaternionf(rotation);
            this.impact = impact;
            this.vie = vie;
            // This needs a loaded world in that field when the object is built.
            RandomSource hasard = Minecraft.m_91087_().f_91073_.f_46441_;
            // Each component falls in [-0.175, 0.175) per tick, and the Y component is always
            // zero.
            this.tumulte = new Vector3f(hasard.m_188501_() - 0.5F, 0.0F, hasard.m_188501_() - 0.5F).mul(0.35F);
        }

        /** L'axe Y local de l'objet, exprimé dans le monde. */
        Vector3f axe() {
            return rotation.transform(new Vector3f(0.0F, 1.0F, 0.0F));
        }

        /**
         * Un pas de physique : gravité, frottement de l'air, collision avec les blocs, rebond et
         * son d'impact ; au sol, l'objet se couche et roule.
         */
        void tick(Level monde) {
            // The previous state must be saved before any change so that rendering can interpolate
            // between two full ticks.
            this.positionAvant = this.position;
            this.rotationAvant.set(this.rotation);
            this.age++;
            this.vitesse = this.vitesse.m_82520_(0.0, -GRAVITE, 0.0).m_82490_(AIR);
            AABB boite = new AABB(this.position.m_82492_(this.rayon, this.rayon, this.rayon),
                    this.position.m_82520_(this.rayon, this.rayon, this.rayon));
            Vec3 permis = Entity.m_198894_(null, this.vitesse, boite, monde, List.of());
            // The speed of the fall, before any bounce, sets the loudness of the impact.
            double chute = this.vitesse.f_82480_;
            boolean choc = false;
            // The movement was cut short while falling, so the object has landed. A sound plays on
            // the first landing and again only if it later falls faster than 0.1.
            if (permis.f_82480_ != this.vitesse.f_82480_ && this.vitesse.f_82480_ < 0.0) {
                choc = !this.auSol || this.vitesse.f_82480_ < -0.1;
                this.auSol = true;
                // Above 0.12 it bounces up at a quarter of its speed: -0.4 becomes 0.1. Slower
                // landings stop dead. auSol is never cleared once set.
                this.vitesse = new Vec3(this.vitesse.f_82479_,
                        Math.abs(this.vitesse.f_82480_) > 0.12 ? -this.vitesse.f_82480_ * 0.25 : 0.0,
                        this.vitesse.f_82481_);
            }
            // A wall hit on X or Z reverses that component and keeps 30% of it.
            if (permis.f_82479_ != this.vitesse.f_82479_) {
                this.vitesse = new Vec3(-this.vitesse.f_82479_ * 0.3, this.vitesse.f_82480_, this.vitesse.f_82481_);
            }
            if (permis.f_82481_ != this.vitesse.f_82481_) {
                this.vitesse = new Vec3(this.vitesse.f_82479_, this.vitesse.f_82480_, -this.vitesse.f_82481_ * 0.3);
            }
            this.position = this.position.m_82549_(permis);
            if (choc) {
                cogner(monde, chute);
            }
            if (!this.auSol) {
                // En vol, il tourne au hasard autour de X et de Z.
                this.rotation.rotateLocalX(this.tumulte.x).rotateLocalZ(this.tumulte.z);
                return;
            }
            // ageAuSol is set once at the first landing, so later bounces never restart the fade
            // countdown.
            if (this.ageAuSol < 0) {
                this.ageAuSol = this.age;
            }
            coucher();
            rouler();
        }

        /** Ramène peu à peu l'axe de l'objet à l'horizontale. */
        private void coucher() {
            Vector3f axe = axe();
            Vector3f plat = new Vector3f(axe.x, 0.0F, axe.z);
            // An axis that is almost vertical has no horizontal direction, so +X is used.
            if (plat.lengthSquared() < 1.0e-4F) {
                plat.set(1.0F, 0.0F, 0.0F);
            }
            plat.normalize();
            // This is applied in world space before the current rotation, then reached 45% at a
            // time per tick.
            Quaternionf vers = new Quaternionf().rotationTo(axe, plat);
            Quaternionf cible = vers.mul(this.rotation, new Quaternionf());
            this.rotation.slerp(cible, 0.45F);
        }

        /** Au sol : freine la course et fait rouler l'objet autour de son axe selon sa vitesse en travers. */
        private void rouler() {
            Vector3f axe = axe();
            axe.y = 0.0F;
            // If the axis stands upright there is no rolling direction, and the speed is left
            // unbraked.
            if (axe.lengthSquared() < 1.0e-4F) {
                return;
            }
            axe.normalize();
            Vector3f v = new Vector3f((float) this.vitesse.f_82479_, 0.0F, (float) this.vitesse.f_82481_);
            // Le glissement le long de l'axe est plus freiné que le roulement en travers.
            Vector3f longueur = new Vector3f(axe).mul(v.dot(axe));
            Vector3f travers = new Vector3f(v).sub(longueur);
            // Each tick keeps 75% of the speed along the axis and 93% of the speed across it.
            longueur.mul(0.75F);
            travers.mul(0.93F);
            v.set(longueur).add(travers);
            this.vitesse = new Vec3(v.x, this.vitesse.f_82480_, v.z);
            // The ratio speed / radius gives rolling without slipping. A radius of 0.05 at 0.1 per
            // tick turns 2 radians per tick.
            Vector3f omega = new Vector3f(0.0F, 1.0F, 0.0F).cross(travers).div(this.rayon);
            // Seule la composante de la rotation selon l'axe fait rouler l'objet.
            float angle = omega.dot(axe);
            if (Math.abs(angle) > 1.0e-4F) {
                this.rotation.premul(new Quaternionf().rotationAxis(angle, axe));
            }
        }

        /** Le son d'impact, pris au registre ou créé d'après son nom, plus fort selon la vitesse de chute. */
        private void cogner(Level monde, double chute) {
            SoundEvent son = BuiltInRegistries.f_256894_.m_6612_(this.impact)
                    .orElseGet(() -> SoundEvent.m_262824_(this.impact));
            float force = (float) Mth.m_14008_(0.3 - chute * 4.0, 0.2, 1.0);
            monde.m_7785_(this.position.f_82479_, this.position.f_82480_, this.position.f_82481_, son,
                    SoundSource.PLAYERS, 0.35F * force, 1.6F + monde.f_46441_.m_188501_() * 0.3F, false);
        }

        boolean fini() {
            // There is a hard cap of 160 ticks, even for an object that never lands. With vie 20,
            // a grounded object is removed on its 29th tick after landing.
            return this.age > 160 || this.ageAuSol >= 0 && this.age - this.ageAuSol > this.vie + FONDU;
        }

        /** L'échelle de sa vie finissante : pleine jusqu'au fondu, puis qui décroît jusqu'à zéro. */
        float taille(float partiel) {
            if (this.ageAuSol < 0) {
                return 1.0F;
            }
            // With vie 20 the scale is full for 20 ticks on the ground, half at 24, and zero at
            // 28.
            float reste = this.vie + FONDU - (this.age - this.ageAuSol + partiel);
            return Mth.m_14036_(reste / FONDU, 0.0F, 1.0F);
        }
    }

    /**
     * Fait avancer les objets à chaque tick client, hors pause, et retire ceux qui ont fini.
     */
    @SubscribeEvent
    static void aChaqueTick(ClientTickEvent.Post evenement) {
        Level monde = Minecraft.m_91087_().f_91073_;
        // Physics is frozen while the world is absent or the game is paused.
        if (monde == null || Minecraft.m_91087_().m_91104_()) {
            return;
        }
        Iterator<Objet> objets = OBJETS.iterator();
        while (objets.hasNext()) {
            Objet objet = objets.next();
            objet.tick(monde);
            if (objet.fini()) {
                // Removal goes through the iterator so the list can shrink during the loop.
                objets.remove();
            }
        }
    }

    @SubscribeEvent
    static void auRendu(RenderLevelStageEvent evenement) {
        // The event fires for every stage, so drawing happens once, after entities.
        if (evenement.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES || OBJETS.isEmpty()) {
            return;
        }
        Minecraft jeu = Minecraft.m_91087_();
        float partiel = evenement.getPartialTick();
        Vec3 camera = evenement.getCamera().m_90583_();
        PoseStack pile = evenement.getPoseStack();
        MultiBufferSource.BufferSource tampons = jeu.m_91269_().m_110104_();
        for (Objet objet : OBJETS) {
            Vec3 p = objet.positionAvant.m_165921_(objet.position, partiel);
            Quaternionf r = new Quaternionf(objet.rotationAvant).slerp(objet.rotation, partiel);
            // Light is sampled at the interpolated block, not at the last tick's position.
            int lumiere = LevelRenderer.m_109541_(jeu.f_91073_, BlockPos.m_274446_(p));
            pile.m_85836_();
            pile.m_85837_(p.f_82479_ - camera.f_82479_, p.f_82480_ - camera.f_82480_, p.f_82481_ - camera.f_82481_);
            pile.m_252781_(r);
            // L'échelle de l'objet, réduite par le fondu de fin.
            pile.m_85841_(objet.echelle * objet.taille(partiel), objet.echelle * objet.taille(partiel),
                    objet.echelle * objet.taille(partiel));
            // Shifting by -centre last makes the rotation and the scale pivot on the object's
            // centre.
            pile.m_252880_(-objet.centre.x, -objet.centre.y, -objet.centre.z);
            for (Scene.Porte porte : objet.portes) {
                pile.m_85836_();
                pile.m_252931_(porte.relative());
                ModelesRepas.dessiner(porte.modele(), pile, tampons, lumiere);
                pile.m_85849_();
            }
            pile.m_85849_();
        }
        // This flushes that render type's batch so the models drawn above show at this stage.
        tampons.m_109912_(Sheets.m_110790_());
    }

    @SubscribeEvent
    static void aLaSortie(LevelEvent.Unload evenement) {
        // Only unloading a client-side level clears the objects, so none carry over to the next
        // world.
        if (evenement.getLevel().m_5776_()) {
            OBJETS.clear();
        }
    }
}
