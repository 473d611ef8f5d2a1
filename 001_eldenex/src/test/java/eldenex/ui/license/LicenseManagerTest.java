/*
 * Checks that LicenseManager's parser returns null for a plain word and for an encoded-looking
 * string, and that no licence is then active.
 */
package eldenex.ui.license;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LicenseManagerTest
{
    @Test
    public void refusesBogusKeys()
    {
        assertNull(LicenseManager.instance.parseLicense("bogus"));
        assertNull(LicenseManager.instance.parseLicense("TWFueSBoYW5kcyBtYWtlIGxpZ2h0IHdvcms="));
        assertFalse(LicenseManager.instance.isActive());
    }
}
