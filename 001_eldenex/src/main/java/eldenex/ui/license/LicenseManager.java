/*
 * Holds the license in use, loaded once from the encrypted string in preferences and decrypted
 * with a public key read from a bundled resource. isActive needs a license that has not expired,
 * while isFullAccess needs one whose product is not a basic edition, whatever its expiry.
 * parseLicense checks a candidate without changing state; setLicense and storeLicense are
 * separate, so a new license must be set to take effect now and stored to be loaded on the next
 * start.
 */
package eldenex.ui.license;

import java.io.IOException;
import java.security.PublicKey;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

import eldenex.license.License;
import eldenex.license.LicenseDecryptor;
import eldenex.ui.UiHelper;
import eldenex.ui.keyholder.Holder;

/** Singleton. */
public final class LicenseManager
{
    private static final PublicKey publicKey;

    static
    {
        PublicKey pk = null;

        try {
            // If reading fails, the key stays null.
            pk = LicenseDecryptor.loadPublicKey("rkf.txt",Holder.class);
        } catch (final IOException ex) {
            ex.printStackTrace();
        }

        publicKey = pk;
    }

    /**
     * Declared after the static block so publicKey is already set when the constructor decrypts
     * the stored license.
     */
    public static final LicenseManager instance = new LicenseManager();

    private License license = null;

    private LicenseManager()
    {
        Preferences prefs = UiHelper.prefs();

        String key = prefs.get("encrypted_license",null);
        if (key == null) {
            return;
        }
        
        try {
            license = LicenseDecryptor.decryptLicense(key,publicKey);
            // A license for another product is discarded, leaving the manager unlicensed.
            if (!isValidLicense(license)) {
                license = null;
            }
        } catch (final IOException ex) {
            ex.printStackTrace();
            return;
        }
    }

    private static boolean isValidLicense(License license)
    {
        return license.getProduct().startsWith("SampleCo Analyzer");
    }

    private boolean hasLicense()
    {
        return license != null;
    }

    public boolean isExpired()
    {
        if (license != null && license.isExpiring()) {
            // GregorianCalendar months start at 0, so the stored month is lowered by one; the
            // expiry is midnight at the start of that day, so the license counts as expired once
            // that day begins.
            GregorianCalendar expiry = new GregorianCalendar(license.getExpirationYear()
                    ,license.getExpirationMonth()-1
                    ,license.getExpirationDay());
            GregorianCalendar today = new GregorianCalendar();
            return expiry.compareTo(today) < 0;
        } else {
            return false;
        }
    }

    public boolean isActive()
    {
        return hasLicense() && !isExpired();
    }

    public boolean isFullAccess()
    {
        // Any product name containing "basic" gives limited access.
        return hasLicense() && !license.getProduct().contains("basic");
    }

    public License parseLicense(String encryptedKey)
    {
        try {
            License test = LicenseDecryptor.decryptLicense(encryptedKey,publicKey);
            if (!isValidLicense(test)) {
                return null;
            }
            return test;
        } catch (final IOException ex) {
            return null;
        } catch (final IllegalArgumentException ex) {
            return null;
        }
    }

    /**
     * This and the two getters below expect a license to be present.
     */
    public String getLicenseName()
    {
        return license.getLicensee();
    }

    public boolean hasExpiryDate()
    {
        return license.isExpiring();
    }

    public String getExpiryDateString()
    {
        // Month and day are not zero-padded, so a single-digit month stays one digit.
        return license.getExpirationYear() + "-" + license.getExpirationMonth() + "-" + license.getExpirationDay();
    }

    public void setLicense(License license)
    {
        this.license = license;
    }

    public static void storeLicense(String licenseString)
    {
        UiHelper.prefs().put("encrypted_license",licenseString);
    }
}
