/*
 * Gives callers one entry point for creating each tool window. Every method delegates to a static
 * factory on a class in this or a nearby package and returns its AppFrame unchanged. The private
 * constructor is used only for INSTANCE, since all the methods are static.
 */
package eldenex.ui.dbimport;

import javax.swing.JFrame;

import eldenex.ui.app.AppFrame;
import eldenex.ui.app.EntryListener;
import eldenex.ui.app.RuntimeConfig;
import eldenex.ui.explorer.RangeExplorer;

public final class ToolFactory
{
    private ToolFactory()
    {
    }

    public static AppFrame createStandardTool()
    {
        return RangeExplorer.create();
    }

    /**
     * cardIndex is passed through to PlayableHandPanel.createFrame unchanged.
     */
    public static AppFrame createNumberedTool(int cardIndex)
    {
        return PlayableHandPanel.createFrame(cardIndex);
    }

    /**
     * The config is passed straight to ShoveEquityPanel.create, which keeps it for thread count
     * and trial limits.
     */
    public static AppFrame createShoveTool(RuntimeConfig config)
    {
        return ShoveEquityPanel.create(config);
    }

    public static AppFrame createEquityTool()
    {
        return RangeMacroManager.createFrame();
    }

    /**
     * Unlike the others, this passes a caller-supplied owner frame and EntryListener to
     * HistoryImporter.createWindow.
     */
    public static AppFrame createFramedTool(JFrame owner, EntryListener listener)
    {
        return HistoryImporter.createWindow(owner, listener);
    }

    public static AppFrame createRangeTool(RuntimeConfig config)
    {
        return SpreadsheetPanel.createFrame(config);
    }

    public static AppFrame createMatchupTool(RuntimeConfig config)
    {
        return QueryPanel.createFrame(config);
    }

    /**
     * No method reads instance state, so this instance gives access to nothing the static methods
     * do not.
     */
    public static final ToolFactory INSTANCE = new ToolFactory();
}
