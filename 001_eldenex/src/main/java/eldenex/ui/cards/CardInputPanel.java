/*
 * Builds a Swing form for one board: game and syntax boxes, board and dead-card fields, a
 * requirement selector, and one row per key with a button, a hand field and two labels. Each edit,
 * unless muted, runs through getBoardState, which turns the inputs into a complete result or an
 * error result. That result goes to every registered Panel only when it differs from lastResult.
 * The requirement panel both raises change callbacks and listens for results, and
 * LabelResetListener empties the percent labels on each new result. accept and resultChanged load
 * a result back into the fields while muted, then send one result.
 */
package eldenex.ui.cards;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import eldenex.poker.Game;
import eldenex.poker.HandParseException;
import eldenex.engine.equity.EquityData;
import eldenex.ui.UiHelper;
import eldenex.ui.equity2.EquityModel;
import eldenex.ui.events.Callback;
import eldenex.ui.formula.Formula;
import eldenex.ui.report.ResultView;
import eldenex.ui.context.BoardState;
import eldenex.ui.result.CompleteBoardState;
import eldenex.ui.result.ErrorBoardState;
import eldenex.ui.board.Panel;
import eldenex.ui.status.CompletionState;
import eldenex.ui.validation.ComboValidatedTextField;
import eldenex.util.KeyValue;
import eldenex.util.Maybe;

public class CardInputPanel implements ResultView {
	
	private JPanel mainPanel;
	private JComboBox gameBox;
	private JComboBox syntaxBox;
	private JTextField boardField; 
	private JTextField deadField;
	/**
	 * cardFields, cardKeys, percentLabels and extraLabels grow together in buildCardRows, so one
	 * index names the same row in each; addValue, collectCards and bindFieldLabels rely on that.
	 */
	private ArrayList<JTextField> cardFields;
	private ArrayList<String> cardKeys;
	private ArrayList<JLabel> extraLabels;
	private ArrayList<JLabel> percentLabels;
	/**
	 * Holds the board, dead and row buttons so setDisabled can switch them along with the fields.
	 */
	private Collection<JButton> buttons;
	private RequirementPanel requirementPanel;
	/**
	 * Receivers of each new result, called in the order added: the requirement panel first, then
	 * the label reset.
	 */
	Collection<Panel> listeners;
	private DecimalFormat percentFormat;
	/**
	 * The last result sent out; the change listeners compare against it to skip duplicates, and
	 * getBoardState returns it again for unchanged inputs.
	 */
	Maybe<BoardState> lastResult;
	/** While true, field changes are not sent out; resultChanged and accept send one result at the end. */
	private boolean muted;
	
	CardInputPanel(JFrame dialogFrame, List<String> keys, boolean bindLabels){
		lastResult = Maybe.empty();
		percentFormat = new DecimalFormat();
		// Four fixed decimals: addValue turns 0.5 into 50.0000 before the percent sign, in the
		// default locale's notation.
		percentFormat.setMaximumFractionDigits(4);
		percentFormat.setMinimumFractionDigits(4);
		buttons = new ArrayList<JButton>();
		
		mainPanel = new JPanel(new BorderLayout());
				
		gameBox = new JComboBox();
		UiHelper.fillGameBox(gameBox);
		gameBox.addActionListener(new FieldChangeListener());
		
		syntaxBox = new JComboBox(new Object[] {"Generic Syntax","Classic Syntax"});
		syntaxBox.addActionListener(new FieldChangeListener());
		
		boardField = new JTextField(8);
		boardField.getDocument().addDocumentListener(new FieldChangeListener());
		
		deadField = new JTextField(6);
		deadField.getDocument().addDocumentListener(new FieldChangeListener());
		
		cardFields = new ArrayList<JTextField>();
		cardKeys = new ArrayList<String>();
		extraLabels = new ArrayList<JLabel>();
		percentLabels = new ArrayList<JLabel>();
		requirementPanel = new RequirementPanel(this);
		requirementPanel.addCallback(new PanelUpdateListener());
		
		// This BoxLayout replaces the BorderLayout given above and stacks the control panel over
		// the card rows.
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		
		JPanel controlPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		Insets narrowInsets = new Insets(0,5,0,0);
		Insets wideInsets = new Insets(0,20,0,0);
		
		c.gridx = 0;
		c.gridy = 0;
		// The game and syntax boxes each span two grid columns, and the glue at column 4 takes the
		// spare width.
		c.gridwidth = 2;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = narrowInsets;
		
		controlPanel.add(gameBox,c);
		c.gridx = 2;
		c.insets = wideInsets;
		controlPanel.add(syntaxBox,c);
		
		// fill the rest of the line
		c.gridx = 4;
		c.weightx = 1;
		controlPanel.add(Box.createHorizontalGlue(), c);
		c.gridwidth = 1;
		c.weightx = 0;
		
		// board line
		c.insets = narrowInsets;
		c.gridx = 0;
		c.gridy++;
		
		// Second row, left to right: board button and field, dead button and field, the
		// requirement panel, then glue.
		JButton genBoard = new JButton("Board"); 
		controlPanel.add(genBoard, c);
		buttons.add(genBoard);
		UiHelper.bindGenerateButton(genBoard, boardField, dialogFrame, "Board Cards");
		
		c.gridx++;
		controlPanel.add(boardField,c);
		
		c.gridx++;
		c.insets = wideInsets;
		JButton genDead = new JButton("Dead"); 
		controlPanel.add(genDead, c);
		buttons.add(genDead);
		UiHelper.bindGenerateButton(genDead, deadField, dialogFrame, "Dead Cards");		
		
		c.insets = narrowInsets;
		c.gridx++;
		controlPanel.add(deadField, c);
		
		c.gridx++;
		controlPanel.add(requirementPanel.getPanel(),c);
		
		c.gridx++;
		c.weightx = 1;
		controlPanel.add(Box.createHorizontalGlue(), c);
		
		mainPanel.add(controlPanel);
		
		mainPanel.add(buildCardRows(dialogFrame, keys));
		
		// The change listeners attached above read this list, so it must exist before
		// restoreSelections at the end alters any selection.
		listeners = new LinkedList<Panel>();
		
		// Added first, so the requirement panel gets each result before the percent labels are
		// cleared.
		setListener(requirementPanel);
		setListener(new LabelResetListener());
		
		// With bindLabels, an EquityModel over the shared game, syntax, board and dead inputs is
		// bound to each row's field and extra label.
		if(bindLabels){
			bindFieldLabels();
		}
		
		UiHelper.restoreSelections(gameBox, syntaxBox);
	}
	
	/**
	 * Nothing is muted here, so each cleared field can send its own result, and resetting the
	 * requirement to nothing fires its callbacks too.
	 */
	public final void refresh(){
		for(JTextField input : cardFields){
			input.setText("");
		}
		boardField.setText("");
		deadField.setText("");
		requirementPanel.reset();
	}
		
	private void bindFieldLabels(){
		EquityModel model = new EquityModel(
				gameBox,
				syntaxBox,
				boardField,
				deadField);
		
		Iterator<JTextField> fieldIter = cardFields.iterator();
		Iterator<JLabel> labelIter = extraLabels.iterator();
		
		while(fieldIter.hasNext()){
			// labelIter has as many entries as fieldIter because buildCardRows adds to both lists
			// for every row.
			model.bindLabel(fieldIter.next(), labelIter.next());
		}
	}
	
	public final void setListener(Panel panel){
		listeners.add(panel);
	}
	
	public final void setDisabled(boolean disabled){
		
		// These controls follow the flag directly; the requirement panel is switched last through
		// its own setDisabled, which also keeps the lock for later nodes.
		Collection<JComponent> controls = new LinkedList<JComponent>();
		controls.addAll(Arrays.asList(new JComponent[]{
				gameBox,
				syntaxBox,
				boardField,
				deadField}));
		controls.addAll(cardFields);
		controls.addAll(buttons);
		
		for(JComponent field : controls){
			field.setEnabled(!disabled);
		}
		// 5- and 6-card Omaha keep Generic Syntax locked after a run.
		String game = String.valueOf(gameBox.getSelectedItem());
		if(game.contains("5-card Omaha") || game.contains("6-card Omaha")){
			syntaxBox.setEnabled(false);
		}
		
		requirementPanel.setDisabled(disabled);
		
	}
	
	// recomputes the result and notifies the listeners only when it changed
	private class FieldChangeListener implements ActionListener, DocumentListener{
		/**
		 * Combo selections arrive here, and the three document methods below repeat the same steps
		 * for text edits. An edit that leaves the inputs as they were yields a result equal to
		 * lastResult, so nothing is sent.
		 */
		public void actionPerformed(ActionEvent e) {
			if(!listeners.isEmpty() && !muted){
				BoardState result = getBoardState();
				// The new result is stored before the loop, so a listener that causes another
				// change compares against it.
				if(!lastResult.isPresent() || !lastResult.get().equals(result)){
					lastResult = Maybe.of(result);
			    	for(Panel p : listeners){
			    		p.resultChanged(result);
			    	}					
				}
			}
		}

		public void insertUpdate(DocumentEvent e) {
			if(!listeners.isEmpty() && !muted){
				BoardState result = getBoardState();
				if(!lastResult.isPresent() || !lastResult.get().equals(result)){
					lastResult = Maybe.of(result);
			    	for(Panel p : listeners){
			    		p.resultChanged(result);
			    	}					
				}
			}	
		}

		public void removeUpdate(DocumentEvent e) {
			if(!listeners.isEmpty() && !muted){
				BoardState result = getBoardState();
				if(!lastResult.isPresent() || !lastResult.get().equals(result)){
					lastResult = Maybe.of(result);
			    	for(Panel p : listeners){
			    		p.resultChanged(result);
			    	}					
				}
			}
		}

		public void changedUpdate(DocumentEvent e) {
			if(!listeners.isEmpty() && !muted){
				BoardState result = getBoardState();
				if(!lastResult.isPresent() || !lastResult.get().equals(result)){
					lastResult = Maybe.of(result);
			    	for(Panel p : listeners){
			    		p.resultChanged(result);
			    	}					
				}
			}
		}
		
	}

	private class PanelUpdateListener implements Callback {

		/**
		 * Runs on the requirement panel's callbacks and at the end of accept and resultChanged,
		 * with the same compare-and-send steps as FieldChangeListener.
		 */
		public void call() {
			if(!listeners.isEmpty() && !muted){
				BoardState result = getBoardState();
				if(!lastResult.isPresent() || !lastResult.get().equals(result)){
					lastResult = Maybe.of(result);
			    	for(Panel p : listeners){
			    		p.resultChanged(result);
			    	}					
				}
			}			
		}
		
	}
	
	private class LabelResetListener implements Panel{
		/**
		 * The percent labels belong to the earlier inputs, so every new result empties them.
		 */
		public void resultChanged(BoardState result) {
			clear();
		}
	}
	
	public final BoardState getBoardState() {
		// An unfinished condition yields an error result even when every hand parses.
		if(requirementPanel.getStatus() == CompletionState.INCOMPLETE)
			return errorResult(new HandParseException("Incomplete"));
		Maybe<String> whereText;
		Maybe<String> reqText = requirementPanel.getRequirementText();
		if(reqText.isPresent())
			whereText = Maybe.of("where " + reqText.get());
		else whereText = Maybe.empty();
		Maybe<Formula> conditionSpec = requirementPanel.getRequirement();
		
		try {
			// Bad input from buildCardSet arrives as HandParseException and is caught below.
			EquityData cs = buildCardSet();
			// The last result is reused for the same inputs, so the situation checks run once per change.
			if(lastResult.isPresent() && lastResult.get().isValid() && lastResult.get().getWhere().equals(whereText)
					&& lastResult.get().getEquityData().equals(cs))
				return lastResult.get();
			// cardKeys gives the result every row key, including rows left blank.
			return new CompleteBoardState(cs, whereText, conditionSpec, cardKeys);
		} catch (HandParseException pe) {
			return errorResult(pe);
		}
	}

	/**
	 * Carries only non-blank hands and their keys, as a valid result would, so condition fields
	 * are not rebuilt (and emptied) when the requirement is incomplete for a moment.
	 */
	private BoardState errorResult(HandParseException pe) {
		// Game and syntax are read here as well, so the error result keeps them even when parsing
		// failed.
		String gameCode = UiHelper.selectedGame(gameBox);
		Game game = UiHelper.findGame(gameCode);
		String syntax = UiHelper.selectedFirstToken(syntaxBox);
		List<String> keys = new ArrayList<String>();
		List<String> cards = new ArrayList<String>();
		for(KeyValue<String,String> kv : collectCards()){
			keys.add(kv.getKey());
			cards.add(kv.getValue());
		}
		return new ErrorBoardState(keys, cards, syntax, game, pe);
	}

	private EquityData buildCardSet() {
		// Only rows with text are passed on; blank rows drop out before EquityData is built.
		ArrayList<KeyValue<String,String>> cards = collectCards();
		
		try {
			String game = UiHelper.selectedGame(gameBox);
			String boardText = boardField.getText();
			String deadText = deadField.getText();
			String syntaxType = UiHelper.selectedFirstToken(syntaxBox);
			return new EquityData(cards, game, boardText, deadText, syntaxType);
		} catch (IllegalArgumentException e) {
			throw new HandParseException(e.getMessage());
		}
	}

	private ArrayList<KeyValue<String, String>> collectCards() {
		ArrayList<KeyValue<String,String>> cards = new ArrayList<KeyValue<String,String>>();
		for(int i = 0; i < cardFields.size(); i++){
			JTextField field = cardFields.get(i);
			// Values are trimmed, so a field holding only spaces counts as blank.
			String value = field.getText().trim();
			if(value.length() > 0)
				cards.add(KeyValue.of(cardKeys.get(i), value));
		}
		return cards;
	}

	/**
	 * Invalid results are ignored. accept clears the requirement, so it must run before the
	 * requirement is set here. Listeners get only the restored result, so questions that name the
	 * players keep their choices.
	 */
	public final void resultChanged(BoardState result) {
		if(!result.isValid())
			return;
		// The previous flag is saved and restored, so nested calls stay muted. Here accept finds
		// muted already true, so its own closing call sends nothing and only the call after the
		// finally block notifies.
		boolean wasMuted = muted;
		muted = true;
		try {
			accept(result.getEquityData());
			requirementPanel.setRequirement(result.getCondition());
		} finally {
			muted = wasMuted;
		}
		new PanelUpdateListener().call();
	}
	
	/**
	 * If no item matches, the selection stays as it is. If several match, the last one wins. The
	 * listeners are told once, after every field is set.
	 */
	public final void accept(EquityData cs){
		boolean wasMuted = muted;
		muted = true;
		try {
			fill(cs);
		} finally {
			muted = wasMuted;
		}
		new PanelUpdateListener().call();
	}

	private void fill(EquityData cs){
		for(int i = 0; i < gameBox.getItemCount(); i++){
			String gameName = gameBox.getItemAt(i).toString();
			if(UiHelper.gameCodeByName(gameName).equals(cs.getGame().getCode())){
				gameBox.setSelectedIndex(i);
			}
		}
		
		for(int i = 0; i < syntaxBox.getItemCount(); i++){
			String styleName = syntaxBox.getItemAt(i).toString();
			if(UiHelper.firstToken(styleName).equals(cs.getSyntax())){
				syntaxBox.setSelectedIndex(i);
			}
		}
		
		// Underscores and spaces are dropped on both sides, so row key PLAYER_1 matches a hand
		// named PLAYER 1. Case is kept, so a hand named Player 1 does not match.
		Collection<String> keys = new HashSet<String>();
		for(String key : cs.getHands()){
			keys.add(normalizeKey(key));
		}
		
		for(int i = 0; i < cardKeys.size(); i++){
			String key = cardKeys.get(i);
			JTextField field = cardFields.get(i);
			if(keys.contains(normalizeKey(key))){
				field.setText(cs.getRange(key));
			} else {
				// Rows without a hand in cs are emptied rather than left holding old text.
				field.setText("");
			}
		}
		
		boardField.setText(cs.getBoard());
		deadField.setText(cs.getDeadCards());
		// Leaves the requirement at nothing; resultChanged sets the condition after this returns.
		requirementPanel.setRequirement(Maybe.empty());
	}
	
	private static String normalizeKey(String key){
		return key.replace("_", "").replace(" ", ""); 
	}

	public final void clear() {
		for(JLabel label : percentLabels){
			label.setText("");
		}
	}
	
	/**
	 * Writes only to the label of the first row whose key equals key exactly, and an unknown key
	 * changes nothing. For example, 0.25 shows as 25.0000%.
	 */
	public final void addValue(String key, double percent) {
		Iterator<String> kIter = cardKeys.iterator();
		Iterator<JLabel> lIter = percentLabels.iterator();		
		
		while(kIter.hasNext()){
			String k = kIter.next();
			JLabel l = lIter.next();
			
			if(k.equals(key)){
				l.setText(percentFormat.format(percent*100) + "%");
				break;
			}
		}
	}
	
	private JPanel buildCardRows(JFrame dialogFrame, List<String> labels) {
		JPanel main = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		c.gridx = 0;
		c.gridy = 0;
		main.add(Box.createVerticalStrut(10), c);
		c.gridy++;
		
		for(String title : labels){
			
			// The row key is the title in upper case with spaces turned to underscores, so Player
			// 1 becomes PLAYER_1.
			String key = title;
			key = key.toUpperCase();
			key = key.replace(" ", "_");
			cardKeys.add(key);
			
			c.anchor = GridBagConstraints.WEST;
			c.weightx = 0;
			c.fill = GridBagConstraints.NONE;
			c.insets = new Insets(0, 5, 0, 5);
			
			JButton analyzeButton = new JButton(title);
			main.add(analyzeButton, c);
			
			buttons.add(analyzeButton);
		
			// The hand field takes most of the spare width; the button and both labels keep their
			// natural size.
			c.weightx = 0.9;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new Insets(0, 0, 0, 0);
			c.gridx++;
			
			JTextField input = new JTextField();
			input.getDocument().addDocumentListener(new FieldChangeListener());
			main.add(input, c);
			cardFields.add(input);
			
			UiHelper.bindAnalyzeButton(analyzeButton, input, dialogFrame, gameBox, syntaxBox, boardField, deadField);
			
			ComboValidatedTextField.attach(input, gameBox, syntaxBox);
			
			c.anchor = GridBagConstraints.EAST;
			c.weightx = 0;
			
			c.fill = GridBagConstraints.NONE;
			c.insets = new Insets(0, 10, 0, 0);
			c.gridx++;
			
			JLabel percentLabel = new JLabel("");
			main.add(percentLabel, c);
			percentLabels.add(percentLabel);
			
			c.gridx++;
			JLabel valueLabel = new JLabel("");
			main.add(valueLabel, c);
			extraLabels.add(valueLabel);

			c.gridx = 0;
			c.gridy++;
		}
		
		return main;
	}

	public final JPanel getPanel() {
		return mainPanel;
	}
	
	public CardInputPanel() {
	}
	
	public static CardInputPanel create(JFrame dialogFrame, List<String> keys, boolean bindLabels) {
		return new CardInputPanel(dialogFrame, keys, bindLabels);
	}
	
}
