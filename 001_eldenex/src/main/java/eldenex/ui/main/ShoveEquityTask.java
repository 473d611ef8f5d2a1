/*
 * Task whose call() builds the shove tool from the shared RuntimeConfig.
 */
package eldenex.ui.main;

import eldenex.ui.dbimport.ToolFactory;

final class ShoveEquityTask extends AsyncActionTask {
   private MenuBuilder owner;

   ShoveEquityTask(MenuBuilder owner) {
      this.owner = owner;
   }

   public final Object call() {
      return ToolFactory.INSTANCE.createShoveTool(this.owner.state);
   }
}
