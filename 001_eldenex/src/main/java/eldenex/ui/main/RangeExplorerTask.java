/*
 * Task whose call() builds the standard tool. It does not keep the builder.
 */
package eldenex.ui.main;

import eldenex.ui.dbimport.ToolFactory;

final class RangeExplorerTask extends AsyncActionTask {
   RangeExplorerTask(MenuBuilder owner) {
   }

   public final Object call() {
      return ToolFactory.INSTANCE.createStandardTool();
   }
}
