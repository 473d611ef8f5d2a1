/*
 * Collects components that need a full-access license and switches them off or on as a group
 * according to LicenseManager. Each method acts only in its own case: disableIfUnlicensed never
 * enables and enableIfLicensed never disables.
 */
package eldenex.ui.license;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JComponent;

public final class LicenseGatedComponents
{
    private final Collection components = new ArrayList();

    public void register(JComponent component)
    {
        components.add(component);
    }

    public void disableIfUnlicensed()
    {
        if (!LicenseManager.instance.isFullAccess()) {
            for (JComponent c:(Collection<JComponent>)components) {
                c.setEnabled(false);
            }
        }
    }

    public void enableIfLicensed()
    {
        if (LicenseManager.instance.isFullAccess()) {
            for (JComponent c:(Collection<JComponent>)components) {
                c.setEnabled(true);
            }
        }
    }
}
