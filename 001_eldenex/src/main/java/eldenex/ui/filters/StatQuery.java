/*
 * Holds the settings of one statistic query as strings in a map keyed by field name, and renders
 * them as expression or statement text. Setters write map entries. buildExpression and
 * buildStatement read them back through getters and shared helpers that format the function call,
 * its argument list and an optional handshaving comparison. merge combines several queries into
 * one, joining their text and rejecting any other key set twice. Unset fields are absent from the
 * map, read as null, and are skipped when text is built.
 */
package eldenex.ui.filters;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import eldenex.core.MacroParseException;

public final class StatQuery
{

    // <editor-fold defaultstate="collapsed" desc="construction">
    
    /** 
     * Creates a new no-selector query. Use setSelector() or setFunction() to 
     * set a query function after construction. Use setText() to set the query
     * text after construction.
     * 
     * @param text The query name.
     */
    public StatQuery(String text)
    {
        // Every field other than text reads as null until its setter is called.
        this(new HashMap());
        fields.put("text", text);
    }
    
    private StatQuery(HashMap fields)
    {
        // The map is stored as given. merge always passes a map it has just built.
        this.fields = fields;
    }
    
    /**
     * Queries are combined in list order. An empty list gives a query with no fields.
     */
    public static StatQuery merge(List queries)
    {
        HashMap merged = new HashMap();
        
        for (Iterator it = queries.iterator(); it.hasNext();) {
            StatQuery query = (StatQuery) it.next();
            
            for (Iterator jt = query.fields.keySet().iterator(); jt.hasNext();) {
                String key = (String) jt.next();
                
                // Text values are joined with single spaces, so texts "A" and "B" give "A B".
                if (key.equals("text")) {
                    String text;
                    
                    // A missing key and a null earlier text both read as null here, so the first
                    // non-null text starts the string.
                    if (merged.get("text") != null) {
                        text = merged.get("text") 
                                + " " 
                                + query.fields.get("text");
                    } else {
                        text = (String) query.fields.get("text");
                    }
                    
                    merged.put("text", text);
                } else if (merged.containsKey(key)) {
                    throw new MacroParseException("Double set: " + key);
                } else {
                    merged.put(key, query.fields.get(key));
                }
            }
        }
        
        return new StatQuery(merged);
    }
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="implementation">
    
    public final String buildExpression() 
    {
        // note no caption is written - this is an expression.
        StringBuilder b = new StringBuilder();
        
        // Without a player count this is a plain call f(args). With one it becomes a comparison:
        // function f, street S, comparator >= and count 2 give "handshaving(f,S) >= 2".
        if (getPlayerCount() == null) {
            appendSimpleCall(b);
        } else {
            appendHandshavingClause(b);
        }
        
        return b.toString();
    }
    
    public final String buildStatement()
    {
        StringBuilder b = new StringBuilder();
        
        // Output depends on the selector. count gives count(f(args)), or count(handshaving(...)
        // cmp n) when a player count is set. histogram gives histogram(f(args)). "histogram
        // handshaving" gives histogram(handshaving(f,options)). avg gives avg(f(args)). Any other
        // selector yields an empty string.
        if (getSelector().equals("count")) {
            
            if (getPlayerCount() == null) {
                appendSelectorCall(b);
            } else {
                // A player count without a comparator cannot form the comparison, so it is
                // rejected with MacroParseException.
                if (getPlayerCountComparator() != null) {
                    b.append(getSelector()).append("(");
                    appendHandshavingClause(b);
                    b.append(")");
                } else {
                    throw new MacroParseException("No player count comparator specified");
                }
            }
            
        } else if (getSelector().equals("histogram")) {
            
            b.append("histogram(").append(getFunction()).append("(");
            b.append(buildArguments());
            b.append("))");
            
        } else if (getSelector().equals("histogram handshaving")) {
            
            // This form takes options only, without the player, and appends no comparator or
            // count.
            b.append("histogram(handshaving(").append(getFunction());
            String arguments = buildOptions();
            
            if (arguments.length() > 0) {
                b.append(",").append(arguments);
            }
            
            b.append("))");
            
        } else if (getSelector().equals("avg")) {
            
            appendSelectorCall(b);
        }
        
        return b.toString();
    }
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="helper methods">

    private void appendHandshavingClause(StringBuilder b) 
    {
        // The handshaving call takes only the options, so a player set by setPlayer is not
        // written. The comparator and count follow, each after one space.
        b.append("handshaving(");
        b.append(getFunction());
        String arguments = buildOptions();
        
        if (arguments.length() > 0) {
            b.append(",").append(arguments);
        }
        
        b.append(") ")
            .append(getPlayerCountComparator())
            .append(" ")
            .append(getPlayerCount());
    }

    /**
     * The result is function(arguments). With nothing set it becomes f().
     */
    private void appendSimpleCall(StringBuilder b) 
    {
        b.append(getFunction());
        b.append("(").append(buildArguments()).append(")");
    }
    
    /**
     * The plain call is nested inside the selector, so selector avg, function f and player P give
     * avg(f(P)).
     */
    private void appendSelectorCall(StringBuilder b) 
    {
        b.append(getSelector());
        b.append("(");
        appendSimpleCall(b);
        b.append(")");
    }
    
    private static void appendSeparator(StringBuilder b)
    {
        // A comma is written only when something precedes it, so lists never start with one.
        if (b.length() > 0) {
            b.append(",");
        }
    }
    
    /**
     * The player comes first, then the options, with a comma only when both are non-empty. Player
     * P with street S gives "P,S", and player P alone gives "P".
     */
    private String buildArguments() 
    {
        StringBuilder b = new StringBuilder();
            
        if (getPlayer() != null) {
            b.append(getPlayer());
        }

        String options = buildOptions();

        if ((b.length() > 0) && (options.length() > 0)) {
            b.append(",");
        }

        b.append(options);
        return b.toString();
    }

    private String buildOptions() 
    {
        StringBuilder b = new StringBuilder();

        // Options come in a fixed order: street and hand type bare, then player and board ranges
        // in single quotes, then equity, then the hi and lo rating calls. Street and hand type
        // have no getters, so they are read straight from the map.
        String[] options = {
            (String) fields.get("street"),
            (String) fields.get("handType")
        };

        for (Iterator it = Arrays.asList(options).iterator(); it.hasNext();) {
            String field = (String) it.next();

            if (field != null) {
                appendSeparator(b);
                b.append(field);
            }
        }

        // For example, street S, board range B and hi rating H give S,'B',rateHiHand('H').
        String[] quoted = {
            getPlayerRangeString(),
            getBoardRangeString()
        };

        for (Iterator it = Arrays.asList(quoted).iterator(); it.hasNext();) {
            String field = (String) it.next();

            if (field != null) {
                appendSeparator(b);
                b.append("'").append(field).append("'");
            }
        }

        String[] options2 = {
            getEquity(),
        };

        for (Iterator it = Arrays.asList(options2).iterator(); it.hasNext();) {
            String field = (String) it.next();

            if (field != null) {
                appendSeparator(b);
                b.append(field);
            }
        }

        // Each rating string is quoted and wrapped in its own call after all other options.
        if (getHiRatingString() != null) {
            appendSeparator(b);
            b.append("rateHiHand('")
                    .append(getHiRatingString())
                    .append("')");
        }

        if (getLoRatingString() != null) {
            appendSeparator(b);
            b.append("rateLoHand('")
                    .append(getLoRatingString())
                    .append("')");
        }

        return b.toString();
    }
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="properties">
    
    // <editor-fold defaultstate="collapsed" desc="selector">
    
    private String getSelector() {
        return (String) fields.get("selector");
    }

    public final void setSelector(String selector) {
        fields.put("selector", selector);
    }
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="description text">
    
    public final String getText() {
        return (String) fields.get("text");
    }
    
    public final void setText(String text) {
        fields.put("text", text);
    }
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="player">
    
    public final String getPlayer() {
        return (String) fields.get("player");
    }
    
    public final void setPlayer(String player) {
        fields.put("player", player);
    }
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="player count">
    
    private String getPlayerCount() {
        return (String) fields.get("playerCount");
    }
    
    public final void setPlayerCount(String count) {
        fields.put("playerCount", count);
    }
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="player count comparator">
    
    private String getPlayerCountComparator() {
        return (String) fields.get("playerCountComparator");
    }
    
    public final void setPlayerCountComparator(String comparator) {
        fields.put("playerCountComparator", comparator);
    }
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="function">
    
    private String getFunction() {
        return (String) fields.get("function");
    }
    
    public final void setFunction(String function) {
        fields.put("function", function);
    }
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="street">

    public final void setStreet(String street) {
        fields.put("street", street);
    }
    
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="equity">
    
    public final String getEquity() {
        return (String) fields.get("equity");
    }

    public final void setEquity(String equity) {
        fields.put("equity", equity);
    }
    
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="hand type">
    
    public final void setHandType(String handType) {
        fields.put("handType", handType);
    }
    
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="player range string">
    
    public final void setPlayerRangeString(String range) {
        fields.put("playerRangeString", range);
    }

    public final String getPlayerRangeString() {
        return (String) fields.get("playerRangeString");
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="board range string">
    
    public final void setBoardRangeString(String range) {
        fields.put("boardRangeString", range);
    }

    public final String getBoardRangeString() {
        return (String) fields.get("boardRangeString");
    }
    
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="hi rating string">
    
    public final void setHiRatingString(String rating) {
        fields.put("hiRatingString", rating);
    }
    
    public final String getHiRatingString() {
        return (String) fields.get("hiRatingString");
    }
    
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="lo rating string">
    
    public final void setLoRatingString(String rating) {
        fields.put("loRatingString", rating);
    }
    
    public final String getLoRatingString() {
        return (String) fields.get("loRatingString");
    }
    
    // </editor-fold>
    
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="overrides">

    @Override
    public final String toString()
    {
        // The query text is returned as stored, which may be null.
        return getText();
    }
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="fields">
    
    private final HashMap fields;
    
    // </editor-fold>

}
