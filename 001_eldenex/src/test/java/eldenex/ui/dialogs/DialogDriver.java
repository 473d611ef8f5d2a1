/*
 * Helpers for driving Swing dialogs from the JUnit thread. Every component read or write goes
 * through edt, which runs on the event thread and blocks until it has a result. Anything that may
 * open a modal dialog is posted with invokeLater instead, so the test thread stays free to poll.
 * waitFor polls every 50 ms for up to 30 s, and open and takeError find windows by title on top of
 * it. findAll and find search component trees depth first, and button, after, tabs and titles
 * locate controls by their text.
 */
package eldenex.ui.dialogs;

import static org.junit.Assert.fail;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Predicate;

import javax.swing.*;

import eldenex.ui.app.TextHolder;

/** Drives modal dialogs from a test thread; every wait gives up after 30 s. */
public final class DialogDriver
{
    public static TextHolder holder(final String text)
    {
        final TextHolder h = new TextHolder();
        h.setText(text);
        return h;
    }

    /** Runs the call on the event thread (directly when already there). */
    public static <T> T edt(final Callable<T> call)
    {
        // The AtomicReference carries the result from the event thread back to the caller. Checked
        // exceptions from the call are rethrown unchecked, and invokeAndWait's own exceptions are
        // wrapped once more.
        final AtomicReference<T> result = new AtomicReference<T>();
        final Runnable r = () -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
        try {
            // Calling invokeAndWait from the event thread throws an Error, so a call made there
            // runs in place.
            if (SwingUtilities.isEventDispatchThread()) {
                r.run();
            } else {
                SwingUtilities.invokeAndWait(r);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result.get();
    }

    public static void run(final Runnable action)
    {
        // Returns null only to fit the Callable shape.
        edt(() -> {
            action.run();
            return null;
        });
    }

    public static void waitFor(final BooleanSupplier condition, final String what)
    {
        // The condition is checked on the event thread. fail throws AssertionError, which ends the
        // loop once 30 s are up, and between checks the thread parks for 50 ms.
        final long end = System.currentTimeMillis() + 30000;
        while (!edt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            LockSupport.parkNanos(50000000L);
        }
    }

    /** Shows a modal dialog later on the event thread and returns it once it is showing. */
    public static JDialog open(final Runnable show, final String title)
    {
        // Posted instead of run directly, because a modal show would block this thread until the
        // dialog closes. The dialog is looked up again on the event thread to return it.
        SwingUtilities.invokeLater(show);
        waitFor(() -> showing(title) != null, "dialog '" + title + "'");
        return edt(() -> showing(title));
    }

    public static JDialog showing(final String title)
    {
        // Returns the first showing JDialog whose title matches exactly, or null if there is none.
        // Callers run it on the event thread.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /** Waits for the error box, closes it and returns its message. */
    public static String takeError()
    {
        // The error box is opened by the code under test, so nothing needs to be shown here and
        // the runnable is empty. String.valueOf turns a null message into "null".
        final JDialog box = open(() -> { }, "Error");
        final Object message = edt(() -> find(box, JOptionPane.class, p -> true).getMessage());
        run(box::dispose);
        return String.valueOf(message);
    }

    public static <T extends Component> List<T> findAll(final Container root, final Class<T> type, final Predicate<T> match)
    {
        final List<T> out = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            // Children of every container are searched, matched or not, so nested matches follow
            // their parent in preorder. This method does not switch threads itself.
            if (type.isInstance(c) && match.test(type.cast(c))) {
                out.add(type.cast(c));
            }
            if (c instanceof Container) {
                out.addAll(findAll((Container) c, type, match));
            }
        }
        return out;
    }

    public static <T extends Component> T find(final Container root, final Class<T> type, final Predicate<T> match)
    {
        final List<T> all = findAll(root, type, match);
        if (all.isEmpty()) {
            // fail throws, so get(0) is only reached on a non-empty list.
            fail("no " + type.getSimpleName() + " found");
        }
        return all.get(0);
    }

    public static AbstractButton button(final Container root, final String text)
    {
        // AbstractButton covers plain buttons, check boxes and menu items alike.
        return edt(() -> find(root, AbstractButton.class, b -> text.equals(b.getText())));
    }

    /** Clicks the button with this text without waiting for a modal dialog it opens. */
    public static void click(final Container root, final String text)
    {
        // The button is found on the event thread and its doClick is queued. The empty run then
        // waits until the queue reaches it: either the click has been handled, or the click opened
        // a modal dialog whose loop pumps the empty runnable.
        SwingUtilities.invokeLater(button(root, text)::doClick);
        run(() -> { });
    }

    /** The component placed right after the label with this text: the value shown for it. */
    public static Component after(final Container root, final String label)
    {
        return edt(() -> {
            final JLabel l = find(root, JLabel.class, x -> label.equals(x.getText()));
            final Container parent = l.getParent();
            // The bound stops one short of the end, so i + 1 is always a valid index. A label that
            // is last in its parent gives null.
            for (int i = 0; i < parent.getComponentCount() - 1; i++) {
                if (parent.getComponent(i) == l) {
                    return parent.getComponent(i + 1);
                }
            }
            return null;
        });
    }

    public static List<String> titles(final JTabbedPane tabs)
    {
        return edt(() -> {
            final List<String> out = new ArrayList<String>();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                out.add(tabs.getTitleAt(i));
            }
            return out;
        });
    }

    /** The dialog's outer tabbed pane, with the tab of this title selected. */
    public static JTabbedPane tabs(final JDialog d, final String select)
    {
        // The first JTabbedPane in preorder is taken as the outer one. indexOfTab gives -1 for an
        // unknown title.
        final JTabbedPane tabs = edt(() -> find(d, JTabbedPane.class, t -> true));
        run(() -> tabs.setSelectedIndex(tabs.indexOfTab(select)));
        return tabs;
    }

    public static void mouse(final Component c, final int id, final int x, final int y, final int modifiers)
    {
        // The event is dispatched on the event thread with click count 1, button 1, not as a popup
        // trigger, and at the current time.
        run(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, 1, false, MouseEvent.BUTTON1)));
    }
}
