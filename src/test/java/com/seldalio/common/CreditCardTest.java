/*
 * Checks how CreditCard reads its pan and token in the two payment modes chosen by
 * USE_STRIPE_PAYMENTS_SDK.
 */
package com.seldalio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CreditCardTest {

    /**
     * Fixed expiry, so only pan, token and mode vary between cases.
     */
    private static CreditCard card(String pan, String token, boolean stripe) {
        CreditCard card = new CreditCard();
        card.pan = pan;
        card.token = token;
        card.expiry = "12/30";
        card.USE_STRIPE_PAYMENTS_SDK = stripe;
        return card;
    }

    @Test
    public void withoutStripeThePanCarriesTheToken() {
        // The pan field holds the number, a broken bar, then the token behind one leading
        // character, here X, which getToken drops.
        CreditCard tokenPan = card("4111111111111111\u00a6Xtok123", "", false);
        assertEquals("4111111111111111", tokenPan.getPan());
        assertEquals("tok123", tokenPan.getToken());
        assertEquals("xxxx xxxx xxxx 1111", tokenPan.getMaskedPan());
        assertEquals("1111", tokenPan.getLastFourDigits());
        assertTrue(tokenPan.isValid());

        // With no broken bar, pan and token both read empty and the token field is ignored, so the
        // card is invalid.
        CreditCard plainPan = card("4111111111111111", "pm_1", false);
        assertEquals("", plainPan.getPan());
        assertEquals("", plainPan.getToken());
        assertEquals("", plainPan.getLastFourDigits());
        assertFalse(plainPan.hasValidToken());
        assertFalse(plainPan.isValid());
    }

    @Test
    public void withStripeThePanIsPlainAndTheTokenStartsWithPm() {
        CreditCard stripe = card("4242424242424242", "pm_123", true);
        assertEquals("4242424242424242", stripe.getPan());
        assertEquals("pm_123", stripe.getToken());
        assertEquals("xxxx xxxx xxxx 4242", stripe.getMaskedPan());
        assertEquals("4242", stripe.getLastFourDigits());
        assertTrue(stripe.isValid());

        // In Stripe mode a pan still carrying a bar fails validation, and a token must start with
        // pm_.
        assertFalse(card("4242424242424242\u00a6Xtok", "pm_123", true).isValid());
        assertFalse(card("4242424242424242", "tok_123", true).hasValidToken());
    }
}
