package com.seldalio.common;

import com.seldalio.conf.SeldalioDefs;

import java.io.Serializable;

public class CreditCard implements Serializable {

    private static final long serialVersionUID = 3390693113945984059L;
    public String pan;
    public String expiry;
    public String cvv;
    public String address;
    public String postcode;
    public String issueDate;
    public String issueNumber;
    public String token;
    public boolean isDefault= false;
    /**
     * reset() leaves this flag alone and the copy constructor does not copy it, so every new or
     * copied card starts with the flag false.
     */
    public boolean USE_STRIPE_PAYMENTS_SDK=false;

    /**
     * Every string becomes "" rather than null, so the later length() and contains() calls have a
     * value to work on.
     */
    public void reset() {
        pan = "";
        expiry = "";
        cvv = "";
        address = "";
        postcode = "";
        issueDate = "";
        issueNumber = "";
        token = "";
        isDefault=false;
    }

    public CreditCard(){
        reset();
    }

    /**
     * The token is read through getToken, so when the source's flag is false it comes from the
     * source's pan rather than from its token field.
     */
    public CreditCard(CreditCard card){
        this.pan = card.pan;
        this.expiry = card.expiry;
        this.cvv = card.cvv;
        this.address = card.address;
        this.postcode = card.postcode;
        this.issueDate = card.issueDate;
        this.issueNumber = card.issueNumber;
        this.token = card.getToken();
        this.isDefault = card.isDefault;
    }

    /**
     * True only for a non-empty pan with no separator, which means a card number stored without a
     * token.
     */
    public boolean hasLegacyNon3dSecurePan() {
        return pan.length() != 0 && !pan.contains("\u00a6");
    }

    public static boolean isPanContainsToken(String pan) {
        return pan.contains("\u00a6");
    }

    public static String extractPan(String pan, boolean isTokenPresent) {

        // Keeps the text before the first separator, so "4111¦Xabc" gives "4111".
        return isTokenPresent ? pan.split("\u00a6")[0] : pan;
    }

    public static String extractToken(String pan, boolean isTokenPresent) {

        // Takes the text between the first and second separators and drops its first character, so
        // "4111¦Xabc" gives "abc". With no token present it returns "".
        return isTokenPresent ? pan.split("\u00a6")[1].substring(1) : "";
    }

    public String getPan() {
        boolean isTokenPresent = isPanContainsToken(pan);
        String sanitisePan = extractPan(pan, isTokenPresent);

        // When the flag is false and the pan has no token, the result is "", and the masked pan
        // and display strings are then empty too.
        return !USE_STRIPE_PAYMENTS_SDK && !isTokenPresent ? "" : sanitisePan;
    }

    public boolean isPanEquals(String otherPan) {
        return pan.equalsIgnoreCase(otherPan);
    }


    public String getToken() {
        // With the flag false, the token field is ignored and the token is derived from pan each
        // time.
        if(USE_STRIPE_PAYMENTS_SDK==false) {
            return extractToken(pan, isPanContainsToken(pan));
        }
        else {
            return token;
        }
    }
    public String getDisplayString(boolean useAsterisks, boolean showExpiryDate) {
        String paymentString = useAsterisks ? getMaskedPan() : getPan();
        if (showExpiryDate && this.expiry != null && this.expiry.length() > 0) {
            paymentString += "\t\t" + this.expiry;
        }
        return paymentString;
    }

    public String getDisplayCardString(boolean showExpiryDate) {
        return "\n" + getMaskedPan() + (showExpiryDate ? "\n" + expiry : "");
    }

    public String getMaskedCVV() {
        if (this.cvv == null)
            return "";
        return this.cvv.replaceAll(".", "x");
    }

    private String maskPan(String pan) {
        if (pan != null && pan.length() > 4) {
            // groups counts the full blocks of four that come before the last four digits. For 16
            // digits: lastFourStart is 12 and groups is 3, giving "xxxx xxxx xxxx 3456". For 15
            // digits, groups is 2.
            int lastFourStart = pan.length() - 4, groups = lastFourStart / 4;
            // new char[groups] is filled with '\0', and each of those characters is replaced by
            // "xxxx ".
            return new String(new char[groups]).replace("\0", "xxxx ") + pan.substring(lastFourStart);
        }
        return "";
    }

    public String getMaskedPan() {
        return maskPan(getPan());
    }

    public String getLastFourDigits() {
        boolean exists;
            try {
                // Checked by reflection so this class works whether or not SeldalioDefs declares
                // BOOK_JOB_VERSION.
                exists = SeldalioDefs.class.getField("BOOK_JOB_VERSION") != null;
            } catch (NoSuchFieldException e) {
                exists = false;
            }


        String sanitisePan;
        // builds that define BOOK_JOB_VERSION use the sanitised pan
        if(exists==true){
        sanitisePan = getPan();
        }
        else{
        sanitisePan = pan;
         }

        // Pans of four characters or fewer give "". For "1234567890123456" the result is "3456".
        if (sanitisePan != null && sanitisePan.length() > 4) {
            int index = sanitisePan.length() - 4;
            return sanitisePan.substring(index);
        }
        return "";
    }


    /**
     * With the flag true, this assigns token to itself. Otherwise it stores the token split out of
     * pan.
     */
    public void updateToken() {
        this.token = getToken();
    }

    public boolean isValid() {
        // A card is valid only when its pan and token both suit the active scheme and its expiry
        // is non-empty.
        return hasValidPan() && hasValidToken() && this.expiry.length() != 0;
    }

    public boolean hasValidToken() {
        // removeLegacyCards in Settings drops any card that fails this check.
        return !USE_STRIPE_PAYMENTS_SDK? isPanContainsToken(pan) : token.startsWith("pm_");
    }

    private boolean hasValidPan() {

        boolean hasPan = pan.length() != 0;
        boolean panContainsToken = hasPan && isPanContainsToken(pan);
        // With the flag false, the pan must be non-empty and carry a token. With the flag true, it
        // must be non-empty and carry no separator.
        return !USE_STRIPE_PAYMENTS_SDK ? panContainsToken && hasPan : !panContainsToken && hasPan;
    }
}
