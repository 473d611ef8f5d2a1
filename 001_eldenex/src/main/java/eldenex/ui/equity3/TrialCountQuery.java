/*
 * Fixed query pane that counts every trial as count(true) under the alias trials and shows the
 * total as text, both in a centered label panel and in text output. It offers no settings view, so
 * getStats is always empty.
 */
package eldenex.ui.equity3;

import javax.swing.JLabel;
import javax.swing.JPanel;

import eldenex.ui.UiHelper;
import eldenex.ui.format.CellFormatter;
import eldenex.ui.report.ViewFactory;
import eldenex.ui.view.Pane;
import eldenex.ui.view.SettingsView;
import eldenex.util.Maybe;

public final class TrialCountQuery implements Pane {

    @Override
    public String getTitle() {
        return "count(true) as trials";
    }

    @Override
    public ViewFactory getModel() {
        final JLabel label;
        final JPanel tlPanel = UiHelper.centerInPanel(label = new JLabel(formatTrialLabel(0)));
        return new TrialCountPanel(this, tlPanel, label);
    }

    @Override
    public Maybe<SettingsView> getStats() {
        return Maybe.empty();
    }

    static String formatTrialLabel(final int trials) {
        return trials + " trials (randomized)";
    }

    @Override
    public CellFormatter getView() {
        return new TrialCountOutput(this);
    }

}
