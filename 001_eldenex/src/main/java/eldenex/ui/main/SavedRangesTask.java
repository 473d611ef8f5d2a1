/*
 * Task whose call() builds the equity tool. It does not keep the builder.
 */
package eldenex.ui.main;

import eldenex.ui.dbimport.ToolFactory;

final class SavedRangesTask extends AsyncActionTask {
   SavedRangesTask(MenuBuilder owner) {
   }

   public final Object call() {
      return ToolFactory.INSTANCE.createEquityTool();
   }
}
