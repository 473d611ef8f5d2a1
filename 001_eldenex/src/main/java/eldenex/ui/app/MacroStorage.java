/*
 * Reads and writes user-defined range macros as a CSV file whose path is kept in the user
 * preferences under one key. chooseFile asks for that path with a save dialog. loadMacros reads
 * every row into unvalidated PanelFactory objects, registers them with GameRegistry and then
 * validates each, putting the previous user macros back if reading or any validate call throws
 * MacroParseException. saveMacros asks for a path if none is stored, then writes a header and one
 * row per macro. Games are stored as comma-joined codes and resolved back through
 * GameRegistry.allGames.
 */
package eldenex.ui.app;

import com.csvreader.CsvReader;
import com.csvreader.CsvWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;

import eldenex.core.MacroParseException;
import eldenex.poker.GameRegistry;
import eldenex.poker.Game;
import eldenex.core.macro.PanelFactory;
import eldenex.ui.UiHelper;

public final class MacroStorage {
    /**
     * Single shared instance; the constructor is private.
     */
    public static final MacroStorage instance = new MacroStorage();

    private MacroStorage() {
    }

    public static String getSavedLocation() {
        // Returns null until a location has been chosen.
        return UiHelper.prefs().get("UserMacroFileLocation", null);
    }

    private File resolveFile() throws IOException {
        String path = getSavedLocation();
        // With no path, the IOException reaches loadMacros, which then returns quietly.
        if( path != null )
            return new File( path );
        else
            throw new IOException( "File not yet selected for range macro storage" );
    }

    public final void chooseFile() {
        JFileChooser fc;
        if( getSavedLocation() == null )
            fc = new JFileChooser();
        else
            fc = new JFileChooser( getSavedLocation() );
        // Preselects the stored file, or a default file name on first use.
        if( getSavedLocation() != null )
            fc.setSelectedFile( new File( getSavedLocation() ) );
        else
            fc.setSelectedFile( new File( "oddsOracleMacros.csv" ) );
        fc.setDialogTitle( "Choose location for saved macros" );
        int returnVal = fc.showSaveDialog( null );
        // Cancelling leaves the saved path unchanged.
        if( returnVal == JFileChooser.APPROVE_OPTION )
            UiHelper.prefs().put( "UserMacroFileLocation", fc.getSelectedFile().toString() );
    }

    public final void loadMacros() {
        // Copies the current macros minus the built-in ones, so a failed load can restore the old
        // user macros.
        Collection before = new ArrayList( GameRegistry.INSTANCE.getMacros() );
        before.removeIf( macro -> ( (PanelFactory)macro ).isBuiltIn() );
        try {
            Collection macros = readMacros();
            GameRegistry.INSTANCE.setUserMacros(macros);
            // A range may use the macro of any other row, so each is checked once all are registered.
            for(  Iterator iterator = macros.iterator(); iterator.hasNext();  )
                ( (PanelFactory)iterator.next() ).validate();
        } catch( MacroParseException e ) {
            // Restores the user macros that were registered before this load.
            GameRegistry.INSTANCE.setUserMacros( before );
            return;
        } catch( IOException e ) {
            // Covers a missing path or an unreadable file; the registry is left as it was, since
            // setUserMacros was not reached.
            return;
        }
    }

    private Collection readMacros() throws IOException {
        Collection results = new ArrayList();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader( new FileReader( resolveFile() ) );
            CsvReader csvReader = new CsvReader( reader );
            // The first row is the header that saveMacros writes, read as column names.
            csvReader.readHeaders();
            while( csvReader.readRecord() )  {
                // Columns are read by position: name, expansion, description, yes/no all-games
                // flag, comma-joined game codes, so each row needs at least five values.
                String values[] = csvReader.getValues();
                String macro = values[0];
                String expandsTo = values[1];
                String description = values[2];
                String isAllGames = values[3];
                boolean allGames;
                // Only the exact lowercase strings yes and no are accepted; anything else aborts
                // the whole load.
                if( isAllGames.equals( "yes" ) )
                    allGames = true;
                else
                if( isAllGames.equals( "no" ) )
                    allGames = false;
                else
                    throw new MacroParseException( "Could not read boolean " + isAllGames );
                Set games = parseGames( values[4] );
                // An all-games macro gets null instead of a game set, but its games column is
                // still parsed, so an unknown code fails even then.
                results.add( PanelFactory.unvalidated( allGames ? null : games, macro, expandsTo, description ) );
            }
        } finally {
            // Closes the reader even when a row throws.
            if( reader != null )
                reader.close();
        }

        return results;
    }
    public final void saveMacros( Collection macros )  {
        try {
            // If the user cancels the chooser, resolveFile throws IOException, which rethrow
            // passes on unchecked.
            if( getSavedLocation() == null )
                chooseFile();
            FileWriter writer = null;
            try {
                writer = new FileWriter( resolveFile() );
                CsvWriter csvWriter = new CsvWriter( writer, ',' );
                csvWriter.writeRecord( new String[] {
                    "macro", "expandsTo", "description", "isAllGames", "games"
                } );

                for(  Iterator iterator = macros.iterator(); iterator.hasNext();  ) {
                    PanelFactory macro = (PanelFactory)iterator.next();
                    // A null description is written as an empty string, so it reads back as empty,
                    // not null.
                    boolean allGames = macro.isAllGames();
                    csvWriter.writeRecord( new String[] {
                        macro.getName(), macro.getRange(), macro.getDescription() == null ? "" : macro.getDescription(), allGames ? "yes" : "no", joinGames( macro )
                    } );
                }

            } finally {
                if( writer != null )
                    writer.close();
            }
        } catch( IOException e ) {
            throw rethrow( e );
        }
    }

    /**
     * All-games macros get an empty column; others list each game's code in getGames order, e.g.
     * codes A and B give A,B.
     */
    private static String joinGames( PanelFactory macro ) {
        String result;
        if( macro.isAllGames() ) {
            result = "";
        } else {
            List games = new ArrayList();
            Game g;
            for( Iterator iterator = macro.getGames().iterator(); iterator.hasNext(); games.add( g.getCode() ) )
                g = (Game)iterator.next();

            result = UiHelper.joinList( games, "," );
        }
        return result;
    }

    /**
     * Linear search over every known game by code; an unknown code throws MacroParseException.
     */
    private static Game findRegistryEntry( String key ) {
        for(  Iterator iterator = GameRegistry.allGames().iterator(); iterator.hasNext();  ) {
            Game game = (Game)iterator.next();
            if( game.getCode().equals( key ) )
                return game;
        }

        throw new MacroParseException( "Could not load registry entry for key " + key );
    }

    private static Set parseGames( String joinedKeys ) {
        // StringTokenizer skips empty tokens, so an empty column or doubled commas add nothing,
        // and repeated codes collapse in the set.
        StringTokenizer tok = new StringTokenizer( joinedKeys, "," );
        Set result = new HashSet();
        while( tok.hasMoreTokens() )  {
            String key = tok.nextToken();
            result.add( findRegistryEntry( key ) );
        }
        return result;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
        // The cast to T is erased, so the same exception object is thrown; the RuntimeException
        // return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
