/*
 * Holds the user preferences that get persisted, including a list of saved cards and a deprecated
 * single card. The constructor makes sure the card list exists. The two pruning methods return
 * whether they changed anything, so the caller knows when the settings need saving.
 */
package com.seldalio.conf;

import com.seldalio.common.CreditCard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Settings implements Serializable
{
	public static final long serialVersionUID = 4421010770719522716L;

	public String buddyName;
	public String buddy_phone = null;
	public List<CreditCard> cards = null;
	public boolean ring_back = false;
	public boolean text_back = false;
	public String def_vehicle_type = "";
	public int def_payment_type = -1;
	public String acc_name = "";
	public String acc_user_name = "";
	public String acc_user_pwd = "";
	public boolean buddyArriveText = false;
	public boolean buddyCompleteText = false;
	public String fcm_registration_token = "";

	/**
	 * clearLegacyNon3dSecureCard may set this field to null, so readers must allow for that.
	 */
	@Deprecated
	public CreditCard card = new CreditCard();

	public Settings() {
		initCards();
	}

	public boolean clearLegacyNon3dSecureCard() {
		// The card is dropped only when it holds a non-empty pan with no token separator.
		boolean hasLegacyCard = this.card != null && this.card.hasLegacyNon3dSecurePan();
		if (hasLegacyCard) {
			this.card = null;
		}
		return hasLegacyCard;
	}

	public List<CreditCard> initCards(){
		// Creates the list only when it is missing, so an existing list keeps its cards.
		if (this.cards == null) {
			this.cards = new ArrayList();
		}
		return this.cards;
	}

	public boolean removeLegacyCards() {
		// Needs cards to be non-null, which the constructor ensures.
		int sizeBefore = cards.size();
		Iterator<CreditCard> iter = cards.iterator();
		while (iter.hasNext()) {
			CreditCard card = iter.next();
			if (!card.hasValidToken()) {
				// Removing through the iterator avoids a ConcurrentModificationException while the
				// loop runs.
				iter.remove();
			}
		}
		return cards.size() != sizeBefore;
	}

}
