/*
 * Task whose call() builds the range tool from the shared RuntimeConfig.
 */
package eldenex.ui.main;

import eldenex.ui.dbimport.ToolFactory;

final class SpreadsheetTask extends AsyncActionTask {
   private MenuBuilder owner;

   SpreadsheetTask(MenuBuilder owner) {
      this.owner = owner;
   }

   public final Object call() {
      return ToolFactory.INSTANCE.createRangeTool(this.owner.state);
   }
}
