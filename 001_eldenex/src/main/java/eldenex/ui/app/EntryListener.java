/*
 * Callback interface that receives an EquityData value through accept.
 */
package eldenex.ui.app;

import eldenex.engine.equity.EquityData;

public interface EntryListener {
    void accept(EquityData data);
}
