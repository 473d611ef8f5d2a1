/*
 * Loads the status dot icons and three application icon files from image resources beside this
 * class when the class is first used, and shares them as static ImageIcons.
 */
package eldenex.ui.icons;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

public class IconRegistry
{

    public static final ImageIcon greenDot = loadIcon("greendot.png");
    public static final ImageIcon redDot   = loadIcon("reddot.png");
    public static final ImageIcon greyDot  = loadIcon("greydot.png");

    public static final ImageIcon greenDotWithPlus = loadIcon("greendotwplus.png");
    public static final ImageIcon redDotWithPlus   = loadIcon("reddotwplus.png");
    public static final ImageIcon greyDotWithPlus  = loadIcon("greydotwplus.png");

    private static ImageIcon loadIcon(String fname)
    {
        URL url = IconRegistry.class.getResource(fname);
        Image image = Toolkit.getDefaultToolkit().createImage(url);
        return new ImageIcon(image);
    }

    /**
     * List order matters: getMainIcon returns the first file listed.
     */
    private static final List icons = Arrays
            .asList(new ImageIcon[]
                    { loadIcon("cropped-icon-16.png")
                    , loadIcon("cropped-icon-32.png")
                    , loadIcon("cropped-icon-48.png")
                    });

    public static ImageIcon getMainIcon()
    {
        return (ImageIcon)icons.get(0);
    }

    public static List getIconImages()
    {
        // Builds a new list on each call, holding each icon's Image in list order.
        ArrayList images = new ArrayList();

        for (Iterator iter = icons.iterator(); iter.hasNext();) {
            ImageIcon icon = (ImageIcon) iter.next();
            images.add(icon.getImage());
        }

        return images;
    }
}
