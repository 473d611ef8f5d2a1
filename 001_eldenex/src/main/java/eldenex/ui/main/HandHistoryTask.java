/*
 * Task whose call() asks the shared ToolFactory for the framed tool, passing the builder's frame
 * and result handler.
 */
package eldenex.ui.main;

import eldenex.ui.dbimport.ToolFactory;

final class HandHistoryTask extends AsyncActionTask {
   private MenuBuilder owner;

   HandHistoryTask(MenuBuilder owner) {
      this.owner = owner;
   }

   public final Object call() {
      return ToolFactory.INSTANCE.createFramedTool(this.owner.frame, this.owner.resultHandler);
   }
}
