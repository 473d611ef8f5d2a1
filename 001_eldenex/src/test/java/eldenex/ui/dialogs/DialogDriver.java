package eldenex.ui.dialogs;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import eldenex.ui.app.TextHolder;

/**
 * Drives modal dialogs from a test thread: opens them on the event thread, finds components by
 * type and text, and waits (at most 30 s) for what the user would see.
 */
public final class DialogDriver
{
    private DialogDriver()
    {
    }

    /** A holder with the given text. */
    public static TextHolder holder(final String text)
    {
        final TextHolder h = new TextHolder();
        h.setText(text);
        return h;
    }

    /** Runs a call on the event thread and returns its result. */
    public static <T> T edt(final Callable<T> call)
    {
        final AtomicReference<T> result = new AtomicReference<T>();
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                return call.call();
            }
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(call.call());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result.get();
    }

    /** Runs an action on the event thread. */
    public static void run(final Runnable action)
    {
        edt(() -> {
            action.run();
            return null;
        });
    }

    /** Waits until the condition holds, failing after 30 s. */
    public static void waitFor(final BooleanSupplier condition, final String what)
    {
        final long end = System.currentTimeMillis() + 30000;
        while (!edt(() -> condition.getAsBoolean())) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts a blocking show (a modal dialog) on the event thread and returns the shown dialog. */
    public static JDialog open(final Runnable show, final String title)
    {
        SwingUtilities.invokeLater(show);
        final AtomicReference<JDialog> found = new AtomicReference<JDialog>();
        waitFor(() -> {
            found.set(showing(title));
            return found.get() != null;
        }, "dialog '" + title + "'");
        return found.get();
    }

    /** The showing dialog with this title, or null. */
    public static JDialog showing(final String title)
    {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /** Waits for an error box, returns its message and closes it. */
    public static String takeError()
    {
        final JDialog box = open(() -> { }, "Error");
        final String message = String.valueOf(edt(() -> find(box, JOptionPane.class, p -> true).getMessage()));
        run(box::dispose);
        return message;
    }

    /** All components of a type under root that match, in tree order. */
    public static <T extends Component> List<T> findAll(final Container root, final Class<T> type, final Predicate<T> match)
    {
        final List<T> out = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && match.test(type.cast(c))) {
                out.add(type.cast(c));
            }
            if (c instanceof Container) {
                out.addAll(findAll((Container) c, type, match));
            }
        }
        return out;
    }

    /** The first matching component; fails if there is none. */
    public static <T extends Component> T find(final Container root, final Class<T> type, final Predicate<T> match)
    {
        final List<T> all = findAll(root, type, match);
        if (all.isEmpty()) {
            fail("no " + type.getSimpleName() + " found");
        }
        return all.get(0);
    }

    /** The button (or check box, radio) with this text. */
    public static AbstractButton button(final Container root, final String text)
    {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** Clicks the button with this text on the event thread, without waiting for modal dialogs. */
    public static void click(final Container root, final String text)
    {
        final AbstractButton b = edt(() -> button(root, text));
        SwingUtilities.invokeLater(b::doClick);
        run(() -> { });
    }

    /** The component placed right after the label with this text (the value shown for it). */
    public static Component after(final Container root, final String label)
    {
        final JLabel l = find(root, JLabel.class, x -> label.equals(x.getText()));
        final Container parent = l.getParent();
        for (int i = 0; i < parent.getComponentCount() - 1; i++) {
            if (parent.getComponent(i) == l) {
                return parent.getComponent(i + 1);
            }
        }
        fail("nothing after " + label);
        return null;
    }

    /** The titles of a tabbed pane. */
    public static List<String> titles(final JTabbedPane tabs)
    {
        final List<String> out = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(tabs.getTitleAt(i));
        }
        return out;
    }

    /** Selects the tab with this title. */
    public static void selectTab(final JTabbedPane tabs, final String title)
    {
        run(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
    }

    /** Sends a mouse event of this id to the component at (x, y). */
    public static void mouse(final Component c, final int id, final int x, final int y, final int modifiers)
    {
        run(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, 1, false, MouseEvent.BUTTON1)));
    }
}
