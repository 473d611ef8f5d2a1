/*
 * create sizes an 800 by 600 AppFrame and builds the split between the card input and the tabs
 * through the private constructor. It then registers an ExplorerWindowListener, which reaches the
 * package-visible explorer field directly to reset the tabs.
 */
package eldenex.ui.explorer;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import eldenex.ui.UiHelper;
import eldenex.ui.app.AppFrame;

import eldenex.ui.cards.CardInputPanel;

/**
 * A window with one "Hand" card input above the explorer views. Input changes go to
 * ExplorerTabs.
 */
public final class RangeExplorer
{

	private final JPanel panel;

	final ExplorerTabs explorer;

	private RangeExplorer(JFrame frame)
	{
		explorer = new ExplorerTabs();

		CardInputPanel input = CardInputPanel.create(frame, Arrays.asList("Hand"), false);
		input.setListener(explorer);

		panel = new JPanel(new GridBagLayout());
		panel.setLayout(new BorderLayout());

		// The true argument turns on continuous layout, so the panes resize while the divider is
		// dragged.
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true,
				UiHelper.wrapScrollable(input.getPanel()), explorer.getPanel());
		// Sets a starting divider position of 200 pixels, applied before any position saved under
		// the ExplorerSplit key is restored.
		split.setDividerLocation(200);

		panel.add(split, BorderLayout.CENTER);
		UiHelper.restoreDividerLocation(split, "ExplorerSplit");
	}

	public static AppFrame create()
	{
		AppFrame frame = new AppFrame("Range Explorer");
		frame.setPreferredWidth(800);
		frame.setPreferredHeight(600);

		RangeExplorer app = new RangeExplorer(frame);
		frame.setContentPane(app.panel);

		// Closing the window stops the tabs' workers.
		frame.addWindowListener(new ExplorerWindowListener(app));

		return frame;
	}
}
