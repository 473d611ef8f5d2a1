/*
 * Task whose call() builds the matchup tool from the shared RuntimeConfig.
 */
package eldenex.ui.main;

import eldenex.ui.dbimport.ToolFactory;

final class PqlTask extends AsyncActionTask {
   private MenuBuilder owner;

   PqlTask(MenuBuilder owner) {
      this.owner = owner;
   }

   public final Object call() {
      return ToolFactory.INSTANCE.createMatchupTool(this.owner.state);
   }
}
