/*
 * Callback interface that receives an OddsResults value through accept.
 */
package eldenex.ui.app;

import eldenex.engine.results.OddsResults;

public interface DataListener {
    public abstract void accept( OddsResults results );
}
