/*
 * Switches a registered set of Swing controls between a busy and an idle look. Callers register
 * buttons with busy and idle labels, plain components, progress bars and scroll panes, then call
 * setBusy before work and setIdle or setIdleLater after it. setBusy relabels and disables buttons,
 * disables components, sets a wait cursor on the window, and rewinds progress bars and both scroll
 * bars of each pane to their minimum. setIdle restores labels, enabling and the default cursor,
 * but leaves bars where they are. setIdleLater passes a ReenableTask, which calls setIdle, to
 * UiHelper.runOnEventThread.
 */
package eldenex.ui.app;

import java.awt.Cursor;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import eldenex.util.ButtonState;
import eldenex.ui.UiHelper;

public final class BusyStateManager {
    private final Window window;
    /**
     * Holds ButtonState entries, each pairing a button with its busy and idle labels.
     */
    private final Collection buttons;
    private final Collection components;
    private final Collection progressBars;
    private final Collection scrollPanes;

    public BusyStateManager(Window window) {
        buttons = new ArrayList();
        components = new ArrayList();
        progressBars = new ArrayList();
        this.window = window;
        scrollPanes = new ArrayList();
    }

    public final void addButton(JButton button, String busyText, String idleText) {
        buttons.add(new ButtonState(button, busyText, idleText));
    }

    public final void addProgressBar(JProgressBar bar) {
        progressBars.add(bar);
    }

    public final void addScrollPane(JScrollPane scrollPane) {
        scrollPanes.add(scrollPane);
    }

    public final void addComponents(Collection components) {
        this.components.addAll(components);
    }

    public final void setBusy() {
        ButtonState button;
        // The update clause runs after each body, so every button first gets its busy text and is
        // then disabled.
        for (Iterator iterator1 = buttons.iterator(); iterator1.hasNext(); ((JButton) button.getButton()).setEnabled(false))
        {
            button = (ButtonState) iterator1.next();
            ((JButton) button.getButton()).setText((String) button.getBusyText());
        }

        window.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        JComponent component;
        // The body only fetches the component; disabling happens in the update clause, once per
        // component.
        for (Iterator iterator2 = components.iterator(); iterator2.hasNext(); component.setEnabled(false))
            component = (JComponent) iterator2.next();

        JProgressBar bar;
        // Each bar is reset to its minimum in the update clause.
        for (Iterator iterator3 = progressBars.iterator(); iterator3.hasNext(); bar.setValue(bar.getMinimum()))
            bar = (JProgressBar) iterator3.next();

        JScrollPane scrollPane;

        for (Iterator iterator = scrollPanes.iterator(); iterator.hasNext();) {
            scrollPane = (JScrollPane) iterator.next();
            JScrollBar sb;
            // Both the vertical and the horizontal bar of each pane go back to their minimum.
            for (Iterator iterator4 = Arrays.asList(new JScrollBar[] {
                scrollPane.getVerticalScrollBar(), scrollPane.getHorizontalScrollBar()
            }).iterator(); iterator4.hasNext(); sb.setValue(sb.getMinimum()))
                sb = (JScrollBar) iterator4.next();

        }

    }

    public final void setIdle() {
        ButtonState button;
        // Same shape as setBusy: the idle text is set first, then the update clause re-enables the
        // button.
        for (Iterator iterator = buttons.iterator(); iterator.hasNext(); ((JButton) button.getButton()).setEnabled(true))
        {
            button = (ButtonState) iterator.next();
            ((JButton) button.getButton()).setText((String) button.getIdleText());
        }

        window.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        JComponent component;
        for (Iterator iterator1 = components.iterator(); iterator1.hasNext(); component.setEnabled(true))
            component = (JComponent) iterator1.next();

    }

    public final void setIdleLater() {
        UiHelper.runOnEventThread(new ReenableTask(this));
    }
}
