/*
 * Drop-down offering the texts of a collection of condition nodes, headed by a blank entry at
 * index 0 that means no choice. The selection is mapped back to a node by matching its text
 * against each option's StatQuery text. A chosen node with children yields a nested panel through
 * readValue.
 */
package eldenex.ui.condition;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

import eldenex.util.Maybe;
import eldenex.ui.events.Callback;
import eldenex.ui.filters.StatQuery;
import eldenex.ui.formula.TreeNode;
import eldenex.ui.context.BoardState;

final class ComboInput extends JComboBox implements InputField {

   /**
    * The condition TreeNodes behind the list; their order matches the entries after the blank one.
    */
   private Collection options;

   @Override
   public final boolean isFreeForm() {
      return false;
   }


   private ComboInput(final Collection optionsArg, final byte unused) {
      final Object[] opts = buildOptions(optionsArg);
      setModel(new DefaultComboBoxModel(opts));
      this.options = optionsArg;

      // Starts on the blank entry, so hasValidInput is false until the user picks an option.
      setSelectedIndex(0);
   }


   @Override
   public final void setText2(final String text) {
      // On a non-editable combo box, JComboBox ignores text that is not one of its entries and
      // keeps the current selection.
      super.setSelectedItem(text);
   }


   @Override
   public final void addChangeListener(final Callback listener) {
      addActionListener(new ComboChangeListener(this, listener));
   }


   public final boolean hasValidInput() {
      return getSelectedIndex() != 0;
   }


   // selects the only option when there is exactly one
   public final boolean applyDefault() {
      // With options {A} the list is ["", A] and A gets selected; with two or more options nothing
      // changes and false is returned.
      if (this.options.size() == 1) {
         final TreeNode condition = (TreeNode) this.options.iterator().next();
         final StatQuery query = (StatQuery) condition.getValue();
         final String text = query.getText();
         super.setSelectedItem(text);

         return true;
      }
      else {
         return false;
      }
   }


   public final String getText2() {
      return getSelectedItem().toString();
   }


   @Override
   public final JComponent asComponent() {
      return this;
   }


   private static Object[] buildOptions(final Collection conditions) {
      final LinkedList texts = new LinkedList();
      texts.add("");

      for (final Iterator i = conditions.iterator(); i.hasNext();) {
         final TreeNode condition = (TreeNode) i.next();
         final StatQuery query = (StatQuery) condition.getValue();

         texts.add(query.getText());
      }

      return texts.toArray(new Object[texts.size()]);
   }


   public final Maybe getValue() {
      final String selectedText = getSelectedItem().toString();

      // Duplicate texts resolve to the first matching node; the blank entry matches only an option
      // whose text is empty.
      for (final Iterator i = this.options.iterator(); i.hasNext();) {
         final TreeNode condition = (TreeNode) i.next();
         final StatQuery query = (StatQuery) condition.getValue();
         final String optText = query.getText();

         if (optText.equals(selectedText)) {
            return Maybe.of(condition);
         }
      }

      return Maybe.empty();
   }


   public final boolean isEmpty() {
      return getSelectedIndex() == 0;
   }


   public final boolean isSet() {
      final Maybe v = getValue();
      if (!v.isPresent()) return false;

      final TreeNode condition = (TreeNode) v.get();
      return condition.getChildCount() == 0;
   }


   public final Maybe readValue(final BoardState boardState) {
      // Returns empty both when no node is selected and when the selected node is a leaf; only a
      // node with children produces a panel.
      if (this.getValue().isEmpty()) {
         return Maybe.empty();
      }

      final Collection children = ((TreeNode) getValue().get()).getChildren();

      if (children.size() == 0) {
         return Maybe.empty();
      }

      return Maybe.of(ChildStateListener.createPanel(children, boardState));
   }


   ComboInput(final Collection conditions) {
      this(conditions, (byte) 0);
   }

}
