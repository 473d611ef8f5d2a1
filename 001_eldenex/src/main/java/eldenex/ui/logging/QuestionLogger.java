/*
 * Connects the question-and-answer log to the Swing UI and to report generation. The static
 * methods read and update the log directory kept in preferences, where an empty string means
 * logging is off. They also open the newest index page in a browser. An instance fixes a full HTML
 * rendering setup at construction. logQuestionsAndAnswers later renders the stored rows and
 * results into one page and hands it to QuestionLog, and does nothing when no directory is set.
 */
package eldenex.ui.logging;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import eldenex.util.Maybe;
import eldenex.engine.results.OddsResults;
import eldenex.ui.UiHelper;
import eldenex.ui.format.OutputFormat;
import eldenex.ui.oracle.report.DisplayMode;
import eldenex.ui.oracle.report.GraphHeight;
import eldenex.ui.oracle.report.GraphType;
import eldenex.ui.oracle.report.GraphWidth;
import eldenex.ui.oracle.report.OddsOracleException;
import eldenex.ui.oracle.report.OddsReporter;
import eldenex.ui.oracle.report.OutputTarget;
import eldenex.ui.oracle.report.PlayerLabelType;
import eldenex.ui.oracle.report.RenderingPreferences;
import eldenex.ui.oracle.report.ResultDisplay;
import eldenex.ui.context.BoardState;

public final class QuestionLogger {

	public static Maybe loadLogDirectory() {
		// A missing or empty preference yields empty. Any other value becomes a File without
		// checking that it exists.
		final String dirName = UiHelper.prefs().get("SavedQuestionsAnswersDirectoryPref", "");
		
		if (dirName.equals("")) {
			return Maybe.empty();
		} else {
			return Maybe.of(new File(dirName));
		}
	}

	public static void chooseLogDirectory(final Component parent) {
		final JFileChooser fc;
		// The chooser opens at the current log directory when one is set.
		if (loadLogDirectory().isEmpty()) {
			fc = new JFileChooser();
		} else {
			fc = new JFileChooser((File) loadLogDirectory().get());
		}
		
		fc.setDialogTitle("Questions and Answers Log Directory");
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		
		String selection = "";
		String msg = "";
		
		final int rv = fc.showSaveDialog(parent);
        if (rv == JFileChooser.APPROVE_OPTION) {
            selection = fc.getSelectedFile().toString();
            msg = "Questions and Answers will be logged in " + selection;
        } else {
        	selection = "";
        	msg = "Question and Answer logging disabled";
        }
        
        UiHelper.prefs().put("SavedQuestionsAnswersDirectoryPref", selection);
        
        JOptionPane.showMessageDialog(parent, msg);
	}

	public static void showLatestLog(final JFrame parent) {
		if (loadLogDirectory().isEmpty()) {
			final String msg = "You do not have logging enabled. You may choose a logging directory in Preferences.";
			
			JOptionPane.showMessageDialog(parent, msg);
			
			return;
		}
		
		// The QuestionLog here is only used to search the tree, so its timestamp plays no part.
		final QuestionLog log = new QuestionLog((File) loadLogDirectory().get());
		
		final Maybe maybeIndex = log.findLatestIndex();
		
		if (maybeIndex.isEmpty()) {
			final String msg = "No logged questions/answers could be found";
			
			JOptionPane.showMessageDialog(parent, msg);
		} else {
			try {
				// The file path is turned into a file URL for the browser. A MalformedURLException
				// is caught and nothing is shown.
				final URL indexUrl = ((File) maybeIndex.get()).toURI().toURL();
				final String url = indexUrl.toString();
				final String message = "The online documentation can be found at " + url;				
				
				UiHelper.openUrl(parent, url, message);				
			} catch (final MalformedURLException e) {
				
			}
		}
	}
	
	private final OddsReporter reportWriter;
	private final List rows;
	private final OddsResults statistics;

	/**
	 * The rows and results are kept as given and are only rendered when logQuestionsAndAnswers
	 * runs.
	 */
	public QuestionLogger(final BoardState boardState, final List rows, final OddsResults stats) {
		final RenderingPreferences rp = new RenderingPreferences(OutputTarget.TEXT_OUTPUT);
		rp.setShowItemLabels(true);
		rp.setGraphType(GraphType.BOTH);
		rp.setGraphColor(RenderingPreferences.DEFAULT_COLOR);
		rp.setHeight(GraphHeight.MEDIUM);
		rp.setWidth(GraphWidth.MEDIUM);
		rp.setHistogram(ResultDisplay.BOTH);
		rp.setPlayerOutputType(PlayerLabelType.RANGE_STRING);
		rp.setShowPql(true);
		rp.setSituationSpec(DisplayMode.FULL);
		
		// HTML output matches the html and body tags that logQuestionsAndAnswers wraps around the
		// report.
		rp.setOutputFormat(OutputFormat.HTML);
		
		reportWriter = new OddsReporter(boardState, rp);
		
		this.rows = rows;
		this.statistics = stats;
	}

	public void logQuestionsAndAnswers() {
		final Maybe logDir = loadLogDirectory();
		if (logDir.isEmpty()) {
			return;
		}
		
		try {
			// A new QuestionLog is made on each call, so each logged report takes the time of that
			// call for its file name and directories.
			final QuestionLog log = new QuestionLog((File) logDir.get());

			final StringBuilder html = new StringBuilder();

			html.append("<html>\n<body>\n\n");

			html.append(reportWriter.buildReport(rows, statistics));
			
			html.append("\n</body>\n</html>");

			log.writeLog(html.toString());
		} catch (final IOException e) {
			// Failures are reported in a dialog with no parent window rather than being thrown to
			// the caller.
			UiHelper.showException(null, e);
		} catch (final OddsOracleException e) {
			UiHelper.showException(null, e);
		}
	}

}
