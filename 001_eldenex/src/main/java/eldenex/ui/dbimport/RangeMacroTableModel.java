/*
 * Table model over the registry's macros. allMacros holds every macro sorted by RangeComparator,
 * and visibleMacros holds, in the same order, those that pass the current game filter. Row indices
 * always refer to visibleMacros. Each add or remove updates both lists, pushes the non-built-in
 * macros into GameRegistry.INSTANCE and fires table events; saveToFile separately hands the same
 * user macros to MacroStorage.
 */
package eldenex.ui.dbimport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import eldenex.core.MacroParseException;
import eldenex.poker.Game;
import eldenex.poker.GameRegistry;
import eldenex.core.macro.PanelFactory;
import eldenex.ui.UiHelper;
import eldenex.ui.app.MacroStorage;

final class RangeMacroTableModel extends AbstractTableModel {

    /**
     * A copy of the registry's list, made when the model is constructed.
     */
    private final ArrayList allMacros = new ArrayList(GameRegistry.INSTANCE.getMacros());
    private final ArrayList visibleMacros;
    /**
     * Null means no filter, so every macro is visible.
     */
    private Game filterGame;

    RangeMacroTableModel() {
        super();
        // Sorting before the copy means visibleMacros starts in the same order as allMacros.
        this.sortMacros();
        this.visibleMacros = new ArrayList(this.allMacros);
        this.filterGame = null;
    }

    final Collection getMacros() {
        return this.allMacros;
    }

    private void sortMacros() {
        Collections.sort(this.allMacros, new RangeComparator(this));
    }

    /**
     * Takes a visible row index. The macro is dropped from allMacros with remove(Object), which
     * removes the first element equal to it.
     */
    final void removeRow(int row) {
        PanelFactory macro = (PanelFactory) this.visibleMacros.get(row);
        this.visibleMacros.remove(row);
        this.allMacros.remove(macro);
        this.saveMacros();
        this.fireTableRowsDeleted(row, row);
    }

    final void removeMacro(PanelFactory macro) {
        // Looks the macro up among the visible rows only, so the value passed on is a visible row
        // index.
        int row = this.visibleMacros.indexOf(macro);
        this.removeRow(row);
    }

    final int indexOf(PanelFactory macro) {
        return this.visibleMacros.indexOf(macro);
    }

    private void saveMacros() {
        try {
            // A MacroParseException is rethrown as an unchecked InternalError, so callers need no
            // handler.
            GameRegistry.INSTANCE.setUserMacros(this.getUserMacros());
        } catch (MacroParseException e) {
            throw new InternalError();
        }
    }

    /**
     * Keeps the non-built-in macros in sorted order; for example, [builtA, userB, userC] yields
     * [userB, userC].
     */
    private ArrayList getUserMacros() {
        ArrayList userMacros = new ArrayList();
        Iterator iterator = this.allMacros.iterator();

        while(true) {
            PanelFactory macro;
            do {
                if (!iterator.hasNext()) {
                    return userMacros;
                }
            } while ((macro = (PanelFactory) iterator.next()).isBuiltIn());

            userMacros.add(macro);
        }
    }

    final void saveToFile() throws IOException {
        MacroStorage.instance.saveMacros(this.getUserMacros());
    }

    /**
     * Appends, re-sorts and re-filters. Old rows are reported as updated because sorting may have
     * moved any of them, and one insert at the end is reported if the visible count grew. For
     * example, 4 rows becoming 5 fires update 0..3, then insert 4.
     */
    final void addMacro(PanelFactory macro) {
        this.allMacros.add(macro);
        this.sortMacros();
        int oldSize = this.visibleMacros.size();
        this.applyFilter();
        this.saveMacros();
        if (oldSize > 0) {
            this.fireTableRowsUpdated(0, oldSize - 1);
        }

        if (this.visibleMacros.size() > oldSize) {
            this.fireTableRowsInserted(this.visibleMacros.size() - 1, this.visibleMacros.size() - 1);
        }

    }

    public final int getRowCount() {
        return this.visibleMacros.size();
    }

    public final int getColumnCount() {
        return 3;
    }

    /**
     * A macro stays visible when there is no filter, when it applies to all games, or when its
     * game set contains the filter game.
     */
    private void applyFilter() {
        this.visibleMacros.clear();
        Iterator iterator = this.allMacros.iterator();

        while(true) {
            PanelFactory macro;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                macro = (PanelFactory) iterator.next();
            } while (this.filterGame != null && !macro.isAllGames() && !macro.getGames().contains(this.filterGame));

            this.visibleMacros.add(macro);
        }
    }

    public final void setGameFilter(String gameName) {
        // A name matching no game (such as "All Games") turns the filter off.
        Game matchingGame = null;

        for(Iterator iterator = GameRegistry.allGames().iterator(); iterator.hasNext(); ) {
            Game game = (Game) iterator.next();
            if (game.toString().equals(gameName)) {
                matchingGame = game;
                break;
            }
        }

        this.filterGame = matchingGame;
        // Reports every old row as deleted and every new row as inserted; for example, 7 rows
        // filtered down to 3 fires delete 0..6, then insert 0..2.
        int oldSize = this.visibleMacros.size();
        this.applyFilter();
        if (oldSize > 0) {
            this.fireTableRowsDeleted(0, oldSize - 1);
        }

        if (this.visibleMacros.size() > 0) {
            this.fireTableRowsInserted(0, this.visibleMacros.size() - 1);
        }

    }

    public final PanelFactory getMacroAt(int row) {
        return (PanelFactory) this.visibleMacros.get(row);
    }

    public final Object getValueAt(int row, int column) {
        PanelFactory macro = (PanelFactory) this.visibleMacros.get(row);
        switch(column) {
            case 0:
                return macro.getName();
            case 1:
                return describeGames(macro);
            case 2:
                if (macro.isBuiltIn()) {
                    return "yes";
                }

                return "no";
            default:
                return null;
        }
    }

    /**
     * Sorting the names makes the column text independent of the game set's iteration order.
     */
    static String describeGames(PanelFactory macro) {
        if (macro.isAllGames()) {
            return "All";
        } else {
            ArrayList names = new ArrayList();
            Iterator iterator = macro.getGames().iterator();

            while (iterator.hasNext()) {
                Game game = (Game) iterator.next();
                names.add(game.toString());
            }

            Collections.sort(names);
            return UiHelper.joinList(names, ",");
        }
    }

    @Override
    public final String getColumnName(int column) {
        switch(column) {
            case 0:
                return "Macro";
            case 1:
                return "Games";
            case 2:
                return "Built in?";
            default:
                return null;
        }
    }
}
