/*
 * Holds the fields read from a license string and converts between that text and the object. parse
 * reads comma-separated key=value pairs into a fresh License, and toString writes them back in the
 * same form with an extra rnd entry that parse skips.
 */
package eldenex.license;

import java.util.Random;
import java.util.StringTokenizer;

/**
 * A collection of all possible information embedded in a license.
 *
 */
public final class License {

    private String    licensee;
    private String    product;
    private boolean   expiring;
    private int       expirationMonth;
    private int       expirationDay;
    private int       expirationYear;

    public final String getLicensee() {
        return licensee;
    }

    public final String getProduct() {
        return product;
    }

    public final boolean isExpiring() {
        return expiring;
    }

    public final int getExpirationMonth() {
        return expirationMonth;
    }

    public final int getExpirationDay() {
        return expirationDay;
    }

    public final int getExpirationYear() {
        return expirationYear;
    }

    /**
     * Unknown keys are skipped and a repeated key keeps its last value. A pair without '=' makes
     * the second nextToken throw NoSuchElementException, and a non-numeric date value throws
     * NumberFormatException.
     */
    public static License parse(String text) {

        License license = new License();

        // Tokenize into key=value comma separated list
        StringTokenizer toks = new StringTokenizer(text, ",");
        while (toks.hasMoreTokens()) {
            StringTokenizer pair = new StringTokenizer(toks.nextToken(), "=");
            String key   = pair.nextToken();
            // Only the text up to a second '=' is kept, so "a=b=c" gives the value "b".
            String value = pair.nextToken();

            if (key.equals("licensee")) {
                license.licensee = value;
            } else if (key.equals("product")) {
                license.product = value;
            } else if (key.equals("expirationYear")) {
                // Any one date key sets expiring and leaves absent date parts at 0, so
                // expirationYear=5 alone yields year 5, month 0, day 0.
                license.expiring = true;
                license.expirationYear = Integer.parseInt(value);
            } else if (key.equals("expirationMonth")) {
                license.expiring = true;
                license.expirationMonth = Integer.parseInt(value);
            } else if (key.equals("expirationDay")) {
                license.expiring = true;
                license.expirationDay = Integer.parseInt(value);
            }
        }

        return license;
    }

    @Override
    public final String toString() {

        StringBuffer buffer = new StringBuffer();
        buffer.append("licensee=").append(licensee);
        buffer.append(",product=").append(product);
        // Date keys are written only when expiring is set, so parsing this output sets expiring
        // again.
        if (expiring) {
            buffer.append(",expirationYear=").append(expirationYear);
            buffer.append(",expirationMonth=").append(expirationMonth);
            buffer.append(",expirationDay=").append(expirationDay);
        }

        // Append a random suffix
        buffer.append(",rnd=").append("51jlqjnt");
        // The random int makes two calls on the same license return different strings.
        buffer.append(new Random().nextInt());

        // Done
        return buffer.toString();
    }


}
