/*
 * Presents a condition as a left-to-right chain of input fields kept on a stack. Each field picks
 * a tree node, and reading its value yields the next field, offering the children of that node.
 * The chain is rebuilt from a list of texts on setMode, on onChildUpdate, or when setHandFilter
 * sees a new board context. ItemRefreshListener trims and extends the chain as the user edits it.
 * Status is computed from the stack and the board, and getMode and getAltMode collect the chosen
 * StatQuery values. Subclasses supply the root tree nodes through getItems.
 */
package eldenex.ui.condition;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import javax.swing.JPanel;

import eldenex.util.Maybe;
import eldenex.ui.filters.StatQuery;
import eldenex.ui.formula.Formula;
import eldenex.ui.formula.TreeNode;
import eldenex.ui.context.BoardState;
import eldenex.ui.context.Context;
import eldenex.ui.status.CompletionState;
import eldenex.ui.status.StatusLabel;

public abstract class SequencePanel extends ListenerRegistry implements
        ConditionNode {

    final JPanel panel;
    /**
     * The bottom holds the first field, and each field above follows from the one below it.
     * ItemRefreshListener pops and peeks it directly.
     */
    final Stack items;
    protected final StatusLabel operatorControl;
    /**
     * Empty only until the constructor's setHandFilter call; afterwards it holds the last board
     * state passed in.
     */
    Maybe board;

    protected SequencePanel(Context context,
            StatusLabel operatorControl) {
        this.panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        this.items = new Stack();
        this.operatorControl = operatorControl;

        // The operator control sits in row 0. Fields added later use gridx RELATIVE, so each one
        // lands to the right of the previous component.
        GridBagConstraints constraints = createConstraints();
        constraints.ipady = 10;
        constraints.ipadx = 5;
        panel.add(operatorControl, constraints);

        // board must be set before setHandFilter, which reads it.
        this.board = Maybe.empty();
        setHandFilter(context.getBoardState());
    }

    public final void handleOperator(OperatorKind operator) {
        fireOperator(operator);
    }

    /**
     * A new context means there is no board yet, the game object differs (compared by identity),
     * or the hand list differs by equals. In that case the current field texts are matched against
     * the new tree to keep as much of the chain as still fits. Otherwise status is only refreshed.
     */
    public final void setHandFilter(BoardState boardState) {
        boolean newContext = board.isEmpty()
                || ((BoardState) board.get()).getGame() != boardState
                        .getGame()
                || !((BoardState) board.get()).getHands()
                        .equals(boardState.getHands());
        this.board = Maybe.of(boardState);

        if (newContext) {
            Collection source = Collections
                    .unmodifiableCollection(getItems((BoardState) board
                            .get()));
            Collection list = new ArrayList(source);
            LinkedList texts = new LinkedList();

            for (Iterator it = items.iterator(); it.hasNext();) {
                InputField item = (InputField) it.next();
                boolean found = false;
                String text = item.getText2();

                for (Iterator nodeIt = list.iterator(); nodeIt.hasNext();) {
                    TreeNode node = (TreeNode) nodeIt.next();
                    if (item.isFreeForm()
                            || ((StatQuery) node.getValue()).getText()
                                    .equals(text)) {
                        found = true;
                        texts.add(text);
                        list = node.getChildren();
                        break;
                    }
                }

                // At the first field that finds no match, an empty text is added and matching
                // stops, so any later fields are dropped. For example, texts A, B, C where B no
                // longer exists give A followed by an empty text.
                if (!found) {
                    texts.add("");
                    break;
                }
            }

            rebuildItems(texts);
        } else {
            refresh();
        }
    }

    /**
     * Returns the root tree nodes offered for the given board state.
     * @param boardState the current board state
     * @return the nodes the first field can choose from
     */
    protected abstract Collection getItems(BoardState boardState);


    /**
     * Clears every field and creates the first field from the root nodes. For each text, that text
     * is set on the top field and whatever field its value leads to is pushed. A text that leads
     * nowhere leaves the same field on top, so the next text overwrites it. Listeners are bound
     * only after the whole chain is built.
     */
    private void rebuildItems(List values) {
        while (!items.empty()) {
            InputField item = (InputField) items.pop();
            panel.remove(item.asComponent());
        }
        panel.repaint();

        InputField initialItem = ChildStateListener.createPanel(Collections
                .unmodifiableCollection(getItems((BoardState) board.get())),
                (BoardState) board.get());
        pushItem(initialItem);

        List children = new LinkedList();
        children.add(initialItem);

        for (Iterator i = values.iterator(); i.hasNext();) {
            String value = (String) i.next();
            InputField top = (InputField) items.peek();
            top.setText2(value);
            Maybe next = top.readValue((BoardState) board.get());
            if (next.isPresent()) {
                pushItem((InputField) next.get());
                children.add(next.get());
            }
        }

        for (Iterator r = children.iterator(); r.hasNext();) {
            InputField child = (InputField) r.next();
            bindItemListener(child);
        }

        refresh();
    }

    /**
     * Status is set before the callbacks fire, so callbacks run after the new status is in place.
     */
    final void refresh() {
        setStatus(getStatus());
        fireChanged();
    }

    private static GridBagConstraints createConstraints() {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.gridy = 0;
        constraints.gridx = GridBagConstraints.RELATIVE;
        return constraints;
    }

    /**
     * EMPTY when there are no fields or a single empty one. INCOMPLETE when the top field is not
     * set, any field's input is invalid, there is no board, or a chosen query names a player
     * missing from the board's hands. COMPLETE otherwise.
     */
    public final CompletionState getStatus() {
        if (items.empty() || items.size() == 1
                && ((InputField) items.peek()).isEmpty()) {
            return CompletionState.EMPTY;
        } else if (items.empty()) {
            return CompletionState.INCOMPLETE;
        } else if (!((InputField) items.peek()).isSet()) {
            return CompletionState.INCOMPLETE;
        } else {
            boolean allValid = true;
            for (Iterator i = items.iterator(); i.hasNext();) {
                InputField item = (InputField) i.next();
                if (!item.hasValidInput()) {
                    allValid = false;
                    break;
                }
            }

            if (!allValid) {
                return CompletionState.INCOMPLETE;
            } else if (!board.isPresent()) {
                return CompletionState.INCOMPLETE;
            } else {
                List players = ((BoardState) board.get()).getHands();
                List values = collectValues();

                allValid = true;
                for (Iterator i = values.iterator(); i.hasNext();) {
                    StatQuery value = (StatQuery) i.next();
                    if (value.getPlayer() != null
                            && !players.contains(value.getPlayer())) {
                        allValid = false;
                        break;
                    }
                }

                if (!allValid) {
                    return CompletionState.INCOMPLETE;
                } else {
                    return CompletionState.COMPLETE;
                }
            }
        }
    }

    /**
     * Stacks the field and places its component in the next column.
     */
    void pushItem(InputField item) {
        items.add(item);
        panel.add(item.asComponent(), createConstraints());
        panel.revalidate();
    }


    void bindItemListener(InputField child) {
        child.addChangeListener(new ItemRefreshListener(this, child));
    }

    /**
     * Gathers, bottom to top, the TreeNode values of every field that has one; callers cast them
     * to StatQuery. Fields without a value are skipped.
     */
    private List collectValues() {
        LinkedList values = new LinkedList();

        for (Iterator it = items.iterator(); it.hasNext();) {
            InputField node = (InputField) it.next();
            Maybe value;
            if ((value = node.getValue()).isPresent()) {
                values.add(((TreeNode) value.get()).getValue());
            }
        }
        return values;
    }

    public final JPanel getPanel() {
        return panel;
    }

    /**
     * False keeps the FLATTEN item out of this node's operator menu.
     */
    public final boolean isValid() {
        return false;
    }

    /**
     * An empty text list resets the chain to just the first field.
     */
    public final void onChildUpdate(ConditionNode source) {
        rebuildItems(new LinkedList());
    }

    /**
     * Fields are enabled when disabled is false. The operator control gets the flag unchanged, and
     * the OperatorPanel version drops its popup menu when it is true.
     */
    public final void setDisabled(boolean disabled) {
        for (Iterator i = items.iterator(); i.hasNext();) {
            InputField item = (InputField) i.next();
            item.asComponent().setEnabled(!disabled);
        }
        operatorControl.setDisabled(disabled);
    }


    /**
     * Builds a leaf formula of query texts in field order. setMode hands a leaf formula's values
     * to rebuildItems, which reads them as Strings.
     */
    public final Formula getMode() {
        List values = collectValues();
        ArrayList textList = new ArrayList(values.size());
        for (Iterator it = values.iterator(); it.hasNext();) {
            StatQuery query = (StatQuery) it.next();
            textList.add(query.getText());
        }
        return new Formula(textList);
    }


    /**
     * Holds the StatQuery objects themselves rather than their texts.
     */
    public final Formula getAltMode() {
        return new Formula(collectValues());
    }

    /**
     * A fresh empty list, so OperatorPanel's flatten count for this node is always 0.
     */
    public final Collection getChildren() {
        return new LinkedList();
    }

    /**
     * Non-leaf formulas are ignored, and the current chain is kept.
     */
    public final void setMode(Formula formula) {
        if (!formula.isLeaf()) {
            return;
        }
        rebuildItems(formula.getLeafValues());
    }
}
