/*
 * Holds the tray's ContenuPlateau and keeps it in step with saves, clients and items. changer
 * swaps the content, marks the entity changed and, on the server, sends a block update. The update
 * tag and packet carry the same "contenu" entry that saving writes. The component CONTENU_PLATEAU
 * moves the content between block and item, and is left out when the content equals VIDE.
 */
package com.zallarex.cuisine.plateau;

import com.morecubic.port1201.Composants;
import com.morecubic.port1201.DataComponentInput;
import com.morecubic.port1201.DataComponentMap;
import com.morecubic.port1201.PorteComposants;
import com.morecubic.port1201.Registres;
import com.zallarex.cuisine.Cuisine;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Le bloc-entité du plateau : il garde le contenu posé, le sauvegarde, le synchronise
 * avec les clients et le transmet à l'objet quand le plateau est repris.
 */
public class PlateauBlockEntity extends BlockEntity implements PorteComposants {

	/**
	 * Starts as VIDE; loading and component reads fall back to VIDE when the data is missing or
	 * unreadable.
	 */
	private ContenuPlateau contenu = ContenuPlateau.VIDE;
	/**
	 * Set only by reprendre in this class; PlateauBlock.m_6810_ reads it to skip the drop.
	 */
	private boolean repris;

	/** Marque le plateau comme repris en main : sa suppression ne lâchera pas d'objet. */
	public void reprendre() {
		repris = true;
	}

	public boolean repris() {
		return repris;
	}

	public PlateauBlockEntity(BlockPos pos, BlockState etat) {
		super(Cuisine.PLATEAU_BE.get(), pos, etat);
	}

	public ContenuPlateau contenu() {
		return contenu;
	}

	public void changer(ContenuPlateau nouveau) {
		this.contenu = nouveau;
		m_6596_();
		if (this.f_58857_ != null && !this.f_58857_.m_5776_()) {
			// Flag 3 notifies neighbours and sends the change to clients, so they render the new
			// content.
			this.f_58857_.m_7260_(this.f_58858_, m_58900_(), m_58900_(), 3);
		}
	}

	/** Le plateau en objet, portant son contenu s'il n'est pas vide. */
	public ItemStack enObjet() {
		ItemStack pile = new ItemStack(Cuisine.PLATEAU_OBJET.get());
		// Uses the custom equals, so an empty tray with no sauce and zero dips gives an item with
		// no content component.
		if (!contenu.equals(ContenuPlateau.VIDE)) {
			Composants.set(pile, Cuisine.CONTENU_PLATEAU.get(), contenu);
		}
		return pile;
	}

	protected void applyImplicitComponents(DataComponentInput composants) {
		contenu = composants.getOrDefault(Cuisine.CONTENU_PLATEAU.get(), ContenuPlateau.VIDE);
	}

	protected void collectImplicitComponents(DataComponentMap.Builder composants) {
		if (!contenu.equals(ContenuPlateau.VIDE)) {
			composants.set(Cuisine.CONTENU_PLATEAU.get(), contenu);
		}
	}

	@Override
	public void m_142466_(CompoundTag tag) {
		Registres.acces();
		super.m_142466_(tag);
		// A missing or unparsable tag resets the content to VIDE rather than keeping the old
		// content.
		contenu = tag.m_128441_("contenu")
			? ContenuPlateau.CODEC.parse(NbtOps.f_128958_, tag.m_128423_("contenu")).result().orElse(ContenuPlateau.VIDE)
			: ContenuPlateau.VIDE;
	}

	@Override
	protected void m_183515_(CompoundTag tag) {
		Registres.acces();
		super.m_183515_(tag);
		// If encoding fails, the key is left out; the next load then gives VIDE.
		ContenuPlateau.CODEC.encodeStart(NbtOps.f_128958_, contenu).result().ifPresent(t -> tag.m_128365_("contenu", t));
	}

	@Override
	public CompoundTag m_5995_() {
		Registres.acces();
		CompoundTag tag = super.m_5995_();
		// Writes the full save data into the update tag, so clients receive the content that the
		// packet below carries.
		m_183515_(tag);
		return tag;
	}

	@Override
	public Packet<ClientGamePacketListener> m_58483_() {
		return ClientboundBlockEntityDataPacket.m_195640_(this);
	}

	/**
	 * Public wrappers over the protected component hooks.
	 */
	public void port$collecter(DataComponentMap.Builder composants) {
		collectImplicitComponents(composants);
	}

	public void port$appliquer(DataComponentInput entree) {
		applyImplicitComponents(entree);
	}
}
