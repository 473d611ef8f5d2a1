/*
 * Builds the importer window around a single-selection table of imported hands and wires its
 * actions. refresh() opens the import dialog, then loads the hands it returns into the table
 * model. send() passes the selected hand's EquityData to the EntryListener, from the Send button
 * or a double click on the table. Header clicks sort the model by column. Nothing here makes the
 * frame visible, and a close request goes through CloseWindowListener because the default close
 * operation is off.
 */
package eldenex.ui.dbimport;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableCellRenderer;

import eldenex.data.HistoryLoader;
import eldenex.ui.UiHelper;
import eldenex.ui.app.AppFrame;
import eldenex.ui.app.EntryListener;

/** Controller of the hand-history importer window. */
public class ImportDialog
{
    private final JFrame owner;
    private final EntryListener listener;
    private final HistoryLoader loader;
    private final AppFrame frame = new AppFrame("Hand History Importer");
    private final HistoryTableModel model = new HistoryTableModel();
    private final JTable table = new JTable(model);

    ImportDialog(JFrame owner, EntryListener listener, HistoryLoader loader)
    {
        this.owner = owner;
        this.listener = listener;
        this.loader = loader;

        // One row at a time, since send() acts on a single selected row; the header columns cannot
        // be dragged into a new order.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        DefaultTableCellRenderer right = new DefaultTableCellRenderer();
        right.setHorizontalAlignment(SwingConstants.RIGHT);
        // Column 5 is Pot, right aligned so the two-decimal amounts line up.
        table.getColumnModel().getColumn(5).setCellRenderer(right);
        table.getTableHeader().addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // columnAtPoint returns -1 outside every column. Otherwise the view index is
                // mapped to the model index before sorting.
                int column = table.columnAtPoint(e.getPoint());
                if (column >= 0) {
                    model.sortBy(table.convertColumnIndexToModel(column));
                }
            }
        });
        table.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // A double click on the table sends the selected row, the same as the Send button.
                if (e.getClickCount() == 2) {
                    send();
                }
            }
        });

        JButton sendButton = new JButton("Send to Main Window");
        sendButton.addActionListener(e -> send());
        JButton refreshButton = new JButton("Refresh");
        refreshButton.addActionListener(new RefreshActionListener(this));
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new CloseActionListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(sendButton);
        buttons.add(refreshButton);
        buttons.add(closeButton);

        JPanel content = new JPanel(new BorderLayout(0, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JScrollPane(table), BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        // Escape anywhere in the window runs DisposeActionListener.
        content.registerKeyboardAction(new DisposeActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        frame.setContentPane(content);
        frame.setPreferredSize(new Dimension(800, 400));
        // The window is not closed automatically; the added CloseWindowListener decides what a
        // close request does.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new CloseWindowListener(this));
    }

    public void close()
    {
        frame.dispose();
    }

    /** Opens the import dialog and, unless it is cancelled, shows the hands it read. */
    public void refresh()
    {
        // The dialog is parented to this window once it is on screen, and to the owner frame
        // before that.
        DbImportDialog dialog = new DbImportDialog(frame.isShowing() ? frame : owner, loader, "Tracker", "dbpass", true);
        dialog.showCentered();
        List histories = dialog.getHistories();
        // A null or empty result, as after a cancel, leaves the current rows untouched.
        if (histories != null && !histories.isEmpty()) {
            model.setHistories(histories);
            // Selects the first row so Send works straight away; the index is in view order.
            table.getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    /** Sends the selected hand to the main window. */
    void send()
    {
        // getSelectedRow gives a view index, which is converted to a model index before the
        // history is read.
        int row = table.getSelectedRow();
        if (row < 0) {
            UiHelper.showErrorMessage(table, "Please select a hand");
            return;
        }
        try {
            // Failures from building the EquityData or from the listener are shown in an error
            // dialog instead of propagating into the Swing event thread.
            listener.accept(model.getHistory(table.convertRowIndexToModel(row)).getEquityData());
        } catch (RuntimeException e) {
            UiHelper.showException(table, e);
        }
    }

    AppFrame getFrame()
    {
        return frame;
    }

    JTable getTable()
    {
        return table;
    }

    HistoryTableModel getModel()
    {
        return model;
    }
}
