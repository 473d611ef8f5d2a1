/*
 * Runnable that first returns the busy state to idle and then shows the exception in a dialog
 * anchored to the component.
 */
package eldenex.ui;

import javax.swing.JComponent;

import eldenex.ui.app.BusyStateManager;

final class ErrorReportTask implements Runnable {
    
    private BusyStateManager busyState;
    private JComponent component;
    private Exception exception;
    
    ErrorReportTask(BusyStateManager b, JComponent c, Exception e) {
        busyState = b;
        component = c;
        exception = e;
    }
    
    public final void run() {
        busyState.setIdle();
        UiHelper.showException(component, exception);
    } 

}
