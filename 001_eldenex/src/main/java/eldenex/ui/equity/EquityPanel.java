package eldenex.ui.equity;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import eldenex.ui.answers.AnswerView;
import eldenex.ui.app.RuntimeConfig;
import eldenex.ui.enablement.Enableable;
import eldenex.ui.enablement.ToggleGroup;
import eldenex.ui.equity3.StatsView;
import eldenex.ui.report.ResultView;

/**
 * Holds the start/stop button, progress bar, PQL button and filter panel in one row, each in its
 * own grid column.
 */
public final class EquityPanel extends JPanel implements Enableable {
    
    private final FilterPanel filterPanel;
    final JButton startButton = new JButton("Start");   
    
    // runs one simulation at a time
    static final ExecutorService executor = Executors.newFixedThreadPool(1);

    public EquityPanel(final StatsView stats,
        final ResultView result,
        final AnswerView answerView,
        JTabbedPane resultTabs,
        final ToggleGroup toggler,
        final RuntimeConfig settingsSource)
    {    

        // Stays disabled until ButtonStateUpdater sees complete questions and a valid board.
        startButton.setEnabled(false);
        setLayout(new GridBagLayout());        
        
        GridBagConstraints gbc = new GridBagConstraints();        
        gbc.gridx = 0;        
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 5, 0, 0);        

        add(startButton, gbc);
        gbc.gridx++;

        final JProgressBar bar = new JProgressBar();
        bar.setBackground(UIManager.getColor("ProgressBar.background"));
        bar.setForeground(UIManager.getColor("ProgressBar.foreground"));
        
        // A maximum of 1000 gives tenths of a percent. For example, 37.25% progress becomes 372.
        bar.setMaximum(1000);
        bar.setStringPainted(true);
        bar.setValue(0);
        add(bar, gbc);
        gbc.gridx++;

        // for layout aestethics 
        gbc.weightx = 1;
        // This glue takes all spare width, pushing the PQL button and filter panel to the right
        // edge.
        add(Box.createHorizontalGlue(), gbc);
        
        // PQL button
        gbc.gridx++;
        // Reset so that only the glue column stretches.
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(0, 0, 0, 10);       

        JButton pqlButton = new JButton("Show PQL");
        pqlButton.setEnabled(false);
        add(pqlButton, gbc);
        gbc.gridx++;

        // filtering and clearing
        filterPanel = new FilterPanel(stats, result, answerView, resultTabs);                
        add(filterPanel, gbc);
        // setDisabled is called through the toggle group when a run starts or stops. true relabels
        // the button "Stop" and locks the filter controls.
        toggler.addToggle(this);
        
        // button enabledness
        ButtonStateUpdater updater = new ButtonStateUpdater(
            this, stats, result, pqlButton);
        
        // define action listeners
        // when completing.. 
        stats.addListener(new CompletionListener(this, updater));
        // or when updating board..
        result.setListener(new ResultListener(this, updater));
        // or when clearing..
        filterPanel.addClearListener(new RunActionListener(
            this, updater));
        // or when clicking start
        startButton.addActionListener(new StartStopListener(
            startButton, new AtomicReference<>(null), toggler, result,
            stats, answerView, resultTabs, bar, settingsSource));
        // when showing pql
        pqlButton.addActionListener(new SolveActionListener(this, stats, result));
    }

    // handles locking of UI elements    
    public final void setDisabled(boolean newState) {
        // start button state toggle
        startButton.setText(
            newState 
            ? "Stop"
            : "Start"
        );
        // set enabled status of the filter controls
        filterPanel.setDisabled(newState);
    }
}
