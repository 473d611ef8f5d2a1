package eldenex.ui;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import eldenex.poker.GameLookup;
import eldenex.poker.GameRegistry;
import eldenex.games.GameVariantA;
import eldenex.games.GameVariantB;
import eldenex.games.GameVariantC;
import eldenex.games.GameVariantD;
import eldenex.games.GameVariantE;
import eldenex.poker.Game;
import eldenex.games.HandParser;
import eldenex.pql.parser.QueryParser;
import eldenex.engine.model.PqlQuery;
import eldenex.engine.model.SolverHandle;
import eldenex.engine.equity.EquityData;
import eldenex.ui.app.BusyStateManager;
import eldenex.ui.app.DataListener;

/**
 * A helper class to simplify some repetitive operations. 
 */
public class UiHelper {
    
    /** Two digits after the decimal point.*/
    private static final DecimalFormat twoDigitFormat;

    /** Four digits after the decimal point.*/
    private static final DecimalFormat fourDigitFormat;

    /** At most four digits after the decimal point.*/
    private static final DecimalFormat flexibleFormat;
    
    /** For formatting big numbers. */
    private static final DecimalFormat groupedFormat;
 
    public static final Double VERSION = 2.3;
    /** Thread pool used to run solver instances in parallel with UI */
    public static final ExecutorService workerPool = Executors.newCachedThreadPool();

    static {
        // These formats use the default locale's separators. DecimalFormat is not synchronized, so
        // each shared instance must be used by one thread at a time.
        twoDigitFormat = new DecimalFormat();

        twoDigitFormat.setMaximumFractionDigits(2);
        // Equal minimum and maximum pad the output to exactly two decimals: 3.5 gives "3.50".
        twoDigitFormat.setMinimumFractionDigits(2);

        fourDigitFormat = new DecimalFormat();

        fourDigitFormat.setMaximumFractionDigits(4);
        fourDigitFormat.setMinimumFractionDigits(4);

        flexibleFormat = new DecimalFormat();
        // At most four decimals with no padding: 0.5 gives "0.5", and 0.123456 gives "0.1235".
        flexibleFormat.setMaximumFractionDigits(4);
        
        // Thousands grouping with no fraction digits: 1234567 gives "1,234,567" in an English
        // locale.
        groupedFormat = new DecimalFormat("###,###");
    }


    public static String formatCount(final long num) {
        return groupedFormat.format(num);
    }


    public static String formatPercent2(final double d) {
        // The value is not scaled, so it must already be a percentage: 12.3456 gives "12.35%", not
        // "1,234.56%".
        return twoDigitFormat.format(d) + "%";
    }


    public static String formatPercent4(final double d) {
        // 50 gives "50.0000%".
        return fourDigitFormat.format(d) + "%";
    }


    public static String formatDecimal2(final double d) {
        return twoDigitFormat.format(d);
    }


    public static String formatDecimal4(final double d) {
        return fourDigitFormat.format(d);
    }


    /**
     * Method returns preference data object used by the application.
     * @return Preferences object.
     */
    public static Preferences prefs() {
        // One node per package holds every key used here, such as "LatestGame", "LatestSyntax",
        // window sizes and divider locations.
        return Preferences.userNodeForPackage(UiHelper.class);
    }


    /**
     * Attaches an action handler to the button, which would allow to select hand ranges.
     * @param button - Button to bind the action to.
     * @param text - Text field containing the hand range description; receives the selection.
     * @param frame - Parent frame.
     * @param gameBox - Game selection box.
     * @param variantBox - Game limit selection box.
     * @param boardField - Board field.
     * @param deadField - Dead cards field.
     */
    public static void bindAnalyzeButton(final JButton button,
                                         final JTextField text,
                                         final JFrame frame,
                                         final JComboBox gameBox,
                                         final JComboBox variantBox,
                                         final JTextField boardField,
                                         final JTextField deadField) {

        button.addActionListener(new AnalyzeListener(text, gameBox, frame, button, variantBox,
                                                     boardField, deadField));
    }


    /**
     * Returns first token within the selected string (needed to handle limit qualifiers).
     * @param box - Combo box with game limit selected.
     * @return First text token.
     */
    public static String selectedFirstToken(final JComboBox box) {
        // The selected item must be non-null and contain a non-space character.
        return firstToken(box.getSelectedItem().toString());
    }


    /**
     * Returns first token within the specified string.
     * @param text - String to analyze.
     * @return First token.
     */
    public static String firstToken(final String text) {
        // Returns the text up to the first space: "A B" gives "A". Empty or all-space text throws
        // NoSuchElementException.
        return new StringTokenizer(text, " ").nextToken();
    }


    /**
     * Returns short game code of the game chosen by the user.
     * @param box - Game selection box.
     * @return Game code.
     */
    public static String selectedGame(final JComboBox box) {
        return gameCodeByName(box.getSelectedItem().toString());
    }


    /**
     * Resolves game name exposed by game.toString() and returns short game code (ex. holdem, razz...).
     * @param gameName - Game name.
     * @throws IllegalArgumentException if the game is not found
     * @return Game short code.
     */
    public static String gameCodeByName(final String gameName) {
        // Compares against Game.toString(), the same strings that listGameNames supplies to the
        // game box. The first match wins.
        for (Game g : GameRegistry.allGames()) {
            if (g.toString().equals(gameName)) {
                return g.getCode();
            }
        }
        // A name that matches no registered game throws.
        throw new IllegalArgumentException("Internal error");
    }


    public static Game findGame(final String gameShortName) {
    	Game g = GameLookup.lookup(gameShortName);
    	if(g==null) {
    		// InternalError is an Error, so callers catching Exception do not catch it.
    		throw new InternalError("PG not found");
    	}
    	return g;
    }
    /**
     * Attaches an action handler to the button, which opens a card selection dialog.
     * @param button - Button to bind the action to.
     * @param text - Text field containing actual card list; receives the selection.
     * @param frame - Parent frame.
     * @param title - Card selection dialog title.
     */
    public static void bindGenerateButton(final JButton button,
                                          final JTextField text,
                                          final JFrame frame,
                                          final String title) {

        // No card limit is given; null reaches the dialog as both bounds.
        button.addActionListener(new GenerateListener(text, frame, title, null));
    }

    /**
     * Displays generic message window for reporting of exceptions.
     * @param parent - Parent dialog.
     * @param exception - Exception to display.
     */
    public static void showException(final JComponent parent, final Throwable exception) {
        // A non-component message is shown through its toString, so the dialog displays the
        // exception class name and message.
        JOptionPane.showMessageDialog(parent, exception);
    }
    
    public static void showErrorMessage(JComponent parent, String message) {
        JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Shows generated PQL text in a popup window.
     * @param prepared - Prepared PQL text.
     * @param parent - Owner window.
     */
    public static void showQueryDialog(final String prepared, final JComponent parent) {
        final JTextArea textArea = new JTextArea(prepared);
        textArea.setEditable(false);

        final JScrollPane scrollPane = new JScrollPane(textArea);
        // A fixed preferred size makes long queries scroll instead of enlarging the popup.
        scrollPane.setPreferredSize(new Dimension(400, 200));

        JOptionPane.showMessageDialog(parent,
                scrollPane,
                "Generated PQL Query",
                JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * Executes the specified operation on the event thread synchronously.
     * @param runnable Thread body structure.
     */
    public static void runOnEventThread(final Runnable runnable) {
        try {
            // Blocks until the runnable finishes. invokeAndWait throws an Error when called on the
            // event thread itself, so callers must run elsewhere.
            SwingUtilities.invokeAndWait(runnable);
        } catch (InterruptedException e) {
            //do nothing
        } catch (InvocationTargetException ex) {
            // An exception thrown by the runnable surfaces here as an InternalError without a
            // cause.
            throw new InternalError();
        }
    }

    /**
     * The method ensures proper creation and usage of the query object.
     * @param callerGroups - Caller groups.
     * @param gameBox - Game selection component.
     * @param heroCards - Hero hole cards field.
     * @param villainCards - Villain hole cards field.
     * @param gameLimitBox - Game limit selection component.
     * @return Query data object.
     */
    public static EquityData buildQuery(final ArrayList callerGroups,
                                        final JComboBox gameBox,
                                        final JTextField heroCards,
                                        final JTextField villainCards,
                                        final JComboBox gameLimitBox) {
        // Reads the component values on the calling thread. The game is passed as its short code,
        // and the limit only as its first token.
        return new EquityData(callerGroups,
                              selectedGame(gameBox),
                              heroCards.getText(),
                              villainCards.getText(),
                              selectedFirstToken(gameLimitBox));
    }

    /**
     * Prepares the specified query, initializes progress indicator components, and starts the specified worker.
     * @param startButtonRef Reference to "start" button component.
     * @param query Query to perform.
     * @param gpus Number of GPUs to use.
     * @param cores Number of CPU cores to use.
     * @param isImpactSolver Not used.
     * @param listener Event listener synchronized with the query.
     * @param progressBar Query progress bar component.
     * @param progressLabel Progress description label .
     * @param parentDialog Parent dialog used during error reporting.
     * @param busyState UI block manager that would take care of disabling the UI for the duration of
     *                  query execution.
     * @return The started worker, or null if the query could not be started.
     */
    public static SwingWorker startSolver(final JButton startButtonRef,
                                          final PqlQuery query,
                                          final int gpus,
                                          final int cores,
                                          final boolean isImpactSolver,
                                          final DataListener listener,
                                          final JProgressBar progressBar,
                                          final JLabel progressLabel,
                                          final JComponent parentDialog,
                                          final BusyStateManager busyState) {
        // Stays null if query.start throws, so release runs only when a later step fails. Because
        // this method calls runOnEventThread, it must not run on the event thread.
        SolverHandle solverHandle = null;

        try {
            solverHandle = query.start(gpus, cores);
            runOnEventThread(new EnableButtonTask(startButtonRef));
        } catch (Exception e) {
            if (solverHandle != null) {
                solverHandle.release();    //release resources
            }
            
            // The error is reported on the event thread, and null tells the caller that no worker
            // was started.
            runOnEventThread(new ErrorReportTask(busyState, parentDialog, e));
            
            return null;
        }

        //we have successfully built equity object

        final EquityWorker worker = new EquityWorker(solverHandle, progressBar, listener, false,
                                                     progressLabel, parentDialog, busyState);
        // The worker runs on the shared cached pool rather than through its own execute method.
        workerPool.submit(worker);
        
        return worker;
    }

    /**
     * Restores the last selected game and syntax, and keeps them saved on change.
     * @param gameBox - Game selection box.
     * @param typeBox - Syntax selection box.
     */
    public static void restoreSelections(final JComboBox gameBox,
                                         final JComboBox typeBox) {

        // Falls back to HandParser.game's name when nothing has been saved.
        final String lastGame = prefs().get("LatestGame", HandParser.game.toString());

        gameBox.setSelectedItem(lastGame);

        String lastType = prefs().get("LatestSyntax", "Generic Syntax");

        // 5-card and 6-card Omaha allow only Generic Syntax, so the saved syntax is overridden and
        // the box is disabled.
        if (lastGame.contains("5-card Omaha") || lastGame.contains("6-card Omaha")) {
            lastType = "Generic Syntax";
            typeBox.setEnabled(false);
        }

        typeBox.setSelectedItem(lastType);

        // Listeners are attached after the restore, so restoring does not trigger a save. Each box
        // gets its own listener instance.
        for (JComboBox box : Arrays.asList(gameBox, typeBox)) {
            box.addActionListener(new GameComboListener(gameBox, typeBox));
        }
    }

    /**
     * Stores the current game and syntax selections.
     * @param gameBox - Game selection box.
     * @param typeBox - Syntax selection box.
     */
    static void saveSelections(final JComboBox gameBox,
                               final JComboBox typeBox) {
        // Both selections are stored as display strings and must be non-null.
        prefs().put("LatestSyntax", typeBox.getSelectedItem().toString());
        prefs().put("LatestGame", gameBox.getSelectedItem().toString());
    }

    public static void saveWindowSize(final Window w, final String windowName) {
        // The "x" and "y" keys hold width and height, not position: window name "Main" uses
        // "Mainx" and "Mainy".
        prefs().putInt(windowName + "x", (int) w.getSize().getWidth());
        prefs().putInt(windowName + "y", (int) w.getSize().getHeight());
    }

    public static void restoreWindowSize(final Window w, final String windowName) {
        final int x = prefs().getInt(windowName + "x", -1);
        final int y = prefs().getInt(windowName + "y", -1);

        // The default of -1 leaves the window at its current size until both dimensions have been
        // saved.
        if (x > 0 && y > 0) {
            w.setSize(x, y);
        }
    }
    
    /**
     * The separator goes only between items, decided by whether anything has been written yet.
     * ["As", "Kd"] with "," gives "As,Kd", and an empty list gives "". A leading empty item emits
     * no separator: ["", "a"] gives "a".
     */
    public static String joinList(final List<? extends Object> coll, final String separator) {
        final StringBuilder sb = new StringBuilder();

        for (Object item : coll) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            
            sb.append(item.toString());
        }

        return sb.toString();
    }
    
    /**
     * Creates a query from its text.
     * @param input - Input query line.
     * @param threadCount - Number of threads the query runs on.
     * @return Parsed query.
     */
    public static PqlQuery parseQuery(final String input, final int threadCount) {
        // The thread count is applied only after a successful parse.
        final PqlQuery query =  new QueryParser().parse(input);
        query.setThreadCount(threadCount);
        
        return query;
    }

    /**
     * Switches all game engines to 'generic syntax' mode.
     */
    public static void applyGenericSyntax() {
        // A fixed list of six engines, not GameRegistry, so any other game must be added here to
        // switch its syntax.
        for (Game g : Arrays.asList(GameVariantA.game, GameVariantB.game, HandParser.game, GameVariantC.game, GameVariantD.game, GameVariantE.game)) {
            g.setSyntax("generic");
        }
    }

    /**
     * Lists all available game names.
     * @return List of main game names.
     */
    public static List listGameNames() {
        // Sorted display names. gameCodeByName resolves these same strings back to codes.
        final List<String> out = new ArrayList<String>();

        for (Game g : GameRegistry.allGames()) {
            out.add(g.toString());
        }

        Collections.sort(out);
        return out;
    }

    public static void fillGameBox(final JComboBox gameBox) {
        // The new model selects the first name if the list is not empty. Existing listeners on the
        // box remain attached.
        gameBox.setModel(new DefaultComboBoxModel(listGameNames().toArray(new Object[0])));
    }

    public static void bindCopyButton(final JButton button,
                                      final JTextArea text,
                                      final Toolkit toolkit) {
        button.addActionListener(new PasteActionListener(toolkit, text));
    }

    /**
     * Restores the last selected divider location of the specified split pane and keeps it saved.
     * @param pane Pane to initialize.
     * @param parentName Parent window name.
     */
    public static void restoreDividerLocation(final JSplitPane pane, final String parentName) {
        // The key is the window name plus "DividerLocation": "Main" gives "MainDividerLocation".
        final String settingName = parentName + "DividerLocation";
        
        final Preferences prefs = prefs();
        final int location = prefs.getInt(settingName, -1);

        // Only a positive saved location is applied; otherwise the pane keeps its default divider.
        if (location > 0) {
            pane.setDividerLocation(location);
        }

        // The listener stores later divider moves under the same key.
        pane.addPropertyChangeListener(new DividerSaveListener(settingName, pane));
    }
    
    /**
     * Opens the URL in a browser, and shows a message if the platform doesn't support it or
     * opening fails.
     * @param parent - Parent window.
     * @param url - URL to open.
     * @param errorMessage - Message to display if the URL could not be opened.
     */
    public static void openUrl(final JFrame parent, final String url, final String errorMessage) {
        // Returns only after a successful browse. An unsupported desktop, an unsupported browse
        // action, a malformed URL or an I/O failure all fall through to the message.
        if (Desktop.isDesktopSupported()) {
            final Desktop desktop = Desktop.getDesktop();

            if (desktop.isSupported(Desktop.Action.BROWSE)) {
                try {
                    desktop.browse(new URI(url));
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }

        JOptionPane.showMessageDialog(parent, errorMessage);
    }
    
    /**
     * Adds a panel into the scroll pane, and the scroll pane into a main panel.
     * @param content - Panel to wrap in a scroll pane and a main wrapper panel.
     * @return Wrapper panel.
     */
    public static JPanel wrapScrollable(final JPanel content) {
        final JPanel wrapper = new JPanel(new BorderLayout());
        // The scroll pane sits in CENTER, so it fills the whole wrapper.
        wrapper.add(new JScrollPane(content), BorderLayout.CENTER);
        return wrapper;
    }
    
    /**
     * Attaches the specified component to the top left corner of a window panel, and fills the
     * remaining space with glue.
     * @param component - Component to place.
     * @return New window panel.
     */
    public static JPanel centerInPanel(final JComponent component) {
        // The component is not centered: weighted glue to its right and below pins it to the
        // top-left corner.
        final JPanel wrapper = new JPanel(new GridBagLayout());
        final GridBagConstraints constraints = new GridBagConstraints();

        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.gridx = 0;
        constraints.gridy = 0;
        wrapper.add(component, constraints);

        constraints.gridx++;
        constraints.weightx = 1.0;
        wrapper.add(Box.createHorizontalGlue(), constraints);

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weighty = 1.0;
        wrapper.add(Box.createVerticalGlue(), constraints);
        
        return wrapper;
    }
}
