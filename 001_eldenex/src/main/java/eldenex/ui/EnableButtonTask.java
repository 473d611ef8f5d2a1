/*
 * Runnable that sets the stored button enabled when run; it never disables it.
 */
package eldenex.ui;

import javax.swing.JButton;

final class EnableButtonTask implements Runnable {
    
    private JButton button;    
    
    EnableButtonTask(JButton b) {
        button = b;
    } 
    
    public final void run() {
        button.setEnabled(true);
    }
}
