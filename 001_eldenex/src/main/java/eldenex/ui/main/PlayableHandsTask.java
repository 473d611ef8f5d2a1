/*
 * Task whose call() asks the shared ToolFactory for the numbered tool, given the thread count from
 * the shared RuntimeConfig.
 */
package eldenex.ui.main;

import eldenex.ui.dbimport.ToolFactory;

final class PlayableHandsTask extends AsyncActionTask {
   private MenuBuilder owner;

   PlayableHandsTask(MenuBuilder owner) {
      this.owner = owner;
   }

   public final Object call() {
      return ToolFactory.INSTANCE.createNumberedTool(this.owner.state.getThreadCount());
   }
}
