/*
 * Common contract for the condition inputs, text fields and combo boxes alike: validation,
 * defaulting, change notification, text access, and mapping the current entry to a TreeNode.
 */
package eldenex.ui.condition;

import javax.swing.JComponent;

import eldenex.util.Maybe;
import eldenex.ui.events.Callback;
import eldenex.ui.context.BoardState;

interface InputField {

   boolean isSet();

   boolean isEmpty();

   void addChangeListener(Callback listener);

   boolean hasValidInput();

   String getText2();

   void setText2(String text);

   boolean applyDefault();

   boolean isFreeForm();

   JComponent asComponent();

   Maybe readValue(BoardState boardState);

   /**
    * @return Maybe<TreeNode>
    */
   Maybe getValue();
}
