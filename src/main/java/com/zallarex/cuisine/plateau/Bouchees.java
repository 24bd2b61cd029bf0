package com.zallarex.cuisine.plateau;

import com.mojang.datafixers.util.Pair;
import com.morecubic.port1201.Composants;
import com.morecubic.port1201.DataComponents;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;

/** Le service « la bouchée » : savoir si un repas se mange, et le manger. */
public final class Bouchees {

	private Bouchees() {}

	/** Un composant {@code food} et une faim non comblée. */
	public static boolean peutManger(ServerPlayer joueur, ItemStack bouchee) {
		// Gives false for a stack without a food component, including the empty stack that
		// bouchee() returns when the tray is empty.
		FoodProperties nourriture = Composants.get(bouchee, DataComponents.FOOD);
		return nourriture != null && joueur.m_36391_(nourriture.m_38747_());
	}

	/** Applique les effets de la nourriture (hors consommation), avec le surplus des trempes. */
	public static void manger(ServerPlayer joueur, ItemStack bouchee, boolean trempe) {
		FoodProperties nourriture = Composants.get(bouchee, DataComponents.FOOD);
		// Silent no-op without food. On the tray the bite has already been taken off before this
		// runs, so nothing is refunded.
		if (nourriture == null) {
			return;
		}
		joueur.m_36324_().m_38707_(nourriture.m_38744_(), nourriture.m_38745_());
		if (trempe) {
			// A dipped bite adds a fixed 1 and 0.1 on top of the food's own values, whatever the
			// food and the sauce.
			joueur.m_36324_().m_38707_(1, 0.1F);
		}
		for (Pair<MobEffectInstance, Float> effet : nourriture.m_38749_()) {
			// Each effect is rolled separately, and the Float in the pair is its chance.
			if (joueur.m_217043_().m_188501_() < effet.getSecond()) {
				joueur.m_7292_(new MobEffectInstance(effet.getFirst()));
			}
		}
		joueur.m_9236_().m_6263_(null, joueur.m_20185_(), joueur.m_20186_(), joueur.m_20189_(),
			SoundEvents.f_12321_, SoundSource.PLAYERS, 0.15F, 1.4F);
	}
}
