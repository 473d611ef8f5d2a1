package eldenex.ui.app;

import eldenex.engine.odds.OddsResults;

/**
 * Callback that receives one set of odds results per call.
 */
public interface DataListener {
    public abstract void accept( OddsResults results );
}
