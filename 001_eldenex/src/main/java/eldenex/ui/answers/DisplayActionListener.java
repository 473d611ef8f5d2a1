/*
 * Opens a Display Options dialog holding a rendering preferences panel for on-screen output. Every
 * change made in the panel reaches DisplayOptionsListener, which redraws the owning answer list
 * with its last results.
 */
package eldenex.ui.answers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import eldenex.ui.dialogs.BaseDialog;
import eldenex.ui.oracle.report.OutputTarget;
import eldenex.ui.oracle.report.RenderingPreferences;
import eldenex.ui.oracle.report.RenderingPreferencesPanel;

final class DisplayActionListener implements ActionListener
{
    /**
     * Package-private so that DisplayOptionsListener can reach the answer list through it.
     */
    final AnswerList owner;

    DisplayActionListener(final AnswerList owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent event)
    {
        final BaseDialog baseDialog = new BaseDialog("DISPLAYPREFWN");
        final RenderingPreferencesPanel renderingPreferencesPanel;
        (renderingPreferencesPanel = new RenderingPreferencesPanel(new RenderingPreferences(OutputTarget.JAVA_OUTPUT))).addChangeListener(new DisplayOptionsListener(this));
        baseDialog.setContentPane(renderingPreferencesPanel.getPanel());
        baseDialog.setTitle("Display Options");
        baseDialog.showCentered();
    }
}
