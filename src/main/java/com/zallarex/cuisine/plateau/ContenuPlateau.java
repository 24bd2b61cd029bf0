package com.zallarex.cuisine.plateau;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.morecubic.port1201.ByteBufCodecs;
import com.morecubic.port1201.Codecs;
import com.morecubic.port1201.Composants;
import com.morecubic.port1201.DataComponents;
import com.morecubic.port1201.Objets;
import com.morecubic.port1201.StreamCodec;
import com.zallarex.cuisine.Cuisine;
import com.zallarex.cuisine.MorceauItem;
import com.zallarex.sauce.Sauce;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Ce que porte un plateau : jusqu'à 5 places, chacune une pile de 1 à 6 du même repas,
 * une sauce (optionnelle), et le nombre de bouchées trempées restant (0 à 6).
 */
public record ContenuPlateau(List<ItemStack> places, Optional<Sauce> sauce, int trempes) {

	public static final int PLACES = 5;
	public static final int PAR_PLACE = 6;
	public static final int TREMPES = 6;

	/**
	 * VIDE also goes through the compact constructor, so it holds exactly PLACES empty stacks and
	 * no sauce.
	 */
	public static final ContenuPlateau VIDE = new ContenuPlateau(vides(), Optional.empty(), 0);

	/**
	 * The decoded list can have any length, because the constructor pads or trims it. A missing
	 * "trempes" reads as 0, which also drops any decoded sauce.
	 */
	public static final Codec<ContenuPlateau> CODEC = RecordCodecBuilder.create(i -> i.group(
		Codecs.OPTIONAL_ITEM_STACK.listOf().fieldOf("places").forGetter(ContenuPlateau::places),
		Sauce.CODEC.optionalFieldOf("sauce").forGetter(ContenuPlateau::sauce),
		Codec.INT.optionalFieldOf("trempes", 0).forGetter(ContenuPlateau::trempes)
	).apply(i, ContenuPlateau::new));

	public static final StreamCodec<FriendlyByteBuf, ContenuPlateau> FLUX = StreamCodec.composite(
		ByteBufCodecs.ITEM_STACK_LIST, ContenuPlateau::places,
		ByteBufCodecs.optional(Sauce.FLUX).cast(), ContenuPlateau::sauce,
		ByteBufCodecs.VAR_INT, ContenuPlateau::trempes,
		ContenuPlateau::new);

	/**
	 * Normalises every instance. It always has exactly PLACES entries, and with no dips left it
	 * has no sauce. For example, 7 stacks keep the first 5, and trempes of -2 becomes 0 with the
	 * sauce cleared.
	 */
	public ContenuPlateau {
		List<ItemStack> l = new ArrayList<>(places);
		while (l.size() < PLACES) {
			l.add(ItemStack.f_41583_);
		}
		// An unmodifiable copy. Builders work on copie() and hand a new list to the constructor.
		places = List.copyOf(l.subList(0, PLACES));
		if (trempes <= 0) {
			sauce = Optional.empty();
			trempes = 0;
		}
	}

	private static List<ItemStack> vides() {
		List<ItemStack> l = new ArrayList<>();
		for (int i = 0; i < PLACES; i++) {
			l.add(ItemStack.f_41583_);
		}
		return List.copyOf(l);
	}

	/** Aucune place posée. */
	public boolean vide() {
		return places.stream().allMatch(ItemStack::m_41619_);
	}

	/** Ce qui se pose : une nourriture, ou un morceau. */
	public static boolean posable(ItemStack pile) {
		return !pile.m_41619_()
			&& (Composants.has(pile, DataComponents.FOOD) || pile.m_41720_() instanceof MorceauItem);
	}

	/** Ce qui se trempe : les morceaux, et les frites. */
	public static boolean seTrempe(ItemStack pile) {
		return pile.m_41720_() instanceof MorceauItem
			|| pile.m_150930_(Cuisine.FRITES.get());
	}

	/** Pose {@code pile} dans la première place compatible ou libre ; {@code null} si complet. */
	public ContenuPlateau avec(ItemStack pile) {
		// Null means either "not posable" or "full". Callers check posable first to tell the two
		// apart.
		if (!posable(pile)) {
			return null;
		}
		List<ItemStack> l = copie();
		// The first pass tops up a matching stack below PAR_PLACE. Equal items therefore group
		// before a free place is taken.
		for (int i = 0; i < PLACES; i++) {
			ItemStack la = l.get(i);
			if (!la.m_41619_() && ItemStack.m_150942_(la, pile) && la.m_41613_() < PAR_PLACE) {
				l.set(i, la.m_255036_(la.m_41613_() + 1));
				return new ContenuPlateau(l, sauce, trempes);
			}
		}
		for (int i = 0; i < PLACES; i++) {
			if (l.get(i).m_41619_()) {
				l.set(i, pile.m_255036_(1));
				return new ContenuPlateau(l, sauce, trempes);
			}
		}
		return null;
	}

	/** Si {@code s} peut être versée : coupelle vide, ou même sauce pas encore pleine. */
	public boolean peutVerser(Sauce s) {
		// An empty dish takes any sauce. Otherwise it takes the same sauce only, compared by
		// reference, and only below TREMPES.
		return trempes == 0 || (sauce.isPresent() && sauce.get() == s && trempes < TREMPES);
	}

	/** Verse {@code s} : les trempes repartent au maximum. */
	public ContenuPlateau avecSauce(Sauce s) {
		// Always refills to TREMPES, so for example 2 dips left becomes 6.
		return new ContenuPlateau(places, Optional.of(s), TREMPES);
	}

	/** L'index de la prochaine bouchée (première place non vide), ou -1. */
	public int prochaine() {
		for (int i = 0; i < PLACES; i++) {
			if (!places.get(i).m_41619_()) {
				return i;
			}
		}
		return -1;
	}

	/** Un objet d'une unité de la prochaine bouchée ; vide si aucune. */
	public ItemStack bouchee() {
		int i = prochaine();
		return i < 0 ? ItemStack.f_41583_ : places.get(i).m_255036_(1);
	}

	/** Si la prochaine bouchée sera trempée (il reste des trempes et elle se trempe). */
	public boolean trempera() {
		// Only the front bite counts. A front bite that doesn't dip leaves trempes unchanged.
		return trempes > 0 && seTrempe(bouchee());
	}

	/** Le contenu après avoir mangé la prochaine bouchée ; une bouchée trempée consomme une trempe. */
	public ContenuPlateau apresBouchee() {
		int i = prochaine();
		if (i < 0) {
			return this;
		}
		// Read before the stack shrinks, from the very bite being removed.
		boolean trempe = trempera();
		List<ItemStack> l = copie();
		ItemStack la = l.get(i);
		l.set(i, la.m_41613_() > 1 ? la.m_255036_(la.m_41613_() - 1) : ItemStack.f_41583_);
		// When the last dip is used, the constructor also clears the sauce.
		return new ContenuPlateau(l, sauce, trempe ? trempes - 1 : trempes);
	}

	/** Copies de toutes les places non vides (sans la sauce). */
	public List<ItemStack> tout() {
		return places.stream().filter(p -> !p.m_41619_()).map(ItemStack::m_41777_).toList();
	}

	private List<ItemStack> copie() {
		List<ItemStack> l = new ArrayList<>();
		for (ItemStack p : places) {
			l.add(p.m_41777_());
		}
		return l;
	}

	/**
	 * Compares place by place using ItemStack's own comparison, because ItemStack doesn't define
	 * equals.
	 */
	@Override
	public boolean equals(Object autre) {
		if (!(autre instanceof ContenuPlateau c) || trempes != c.trempes || !sauce.equals(c.sauce)) {
			return false;
		}
		for (int i = 0; i < PLACES; i++) {
			if (!ItemStack.m_41728_(places.get(i), c.places.get(i))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Must stay consistent with equals. It hashes item, components and count for each place.
		int h = sauce.hashCode() * 31 + trempes;
		for (ItemStack p : places) {
			h = h * 31 + Objets.hashItemAndComponents(p) + p.m_41613_();
		}
		return h;
	}
}
