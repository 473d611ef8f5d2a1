package eldenex.ui;

import eldenex.ui.main.MainLauncher;

/**
 * Simple wrapper - takes care of application startup.
 */
public class MainForm {

    /**
     * Application entry point.
     * @param args - Command line arguments.
     */
    public static void main(final String[] args) {
        // Command line arguments are ignored; all startup work is left to MainLauncher.
        MainLauncher.launch();
    }
}
