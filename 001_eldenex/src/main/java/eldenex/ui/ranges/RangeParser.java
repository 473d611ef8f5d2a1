/*
 * Converts a range text to three lists and back: items split on top-level commas, plus trailing
 * parts introduced by ':' and by '!'. parse checks parenthesis balance, splits at commas outside
 * parentheses and brackets, peels ':' and '!' parts off a lone item from the right, opens one
 * wrapping group and trims each item. format joins the lists again with ",", ":" and "!" and adds
 * parentheses where a separator would otherwise be read as top-level. All methods are static and
 * share only the separators constant.
 */
package eldenex.ui.ranges;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import eldenex.util.ButtonState;

final class RangeParser
{
    /**
     * Characters that make appendGroup wrap an item in parentheses.
     */
    private static final List separators = Arrays.asList(new Character[] {
        Character.valueOf(','), Character.valueOf(':'), Character.valueOf('!')
    });

    /**
     * Splits on commas at parenthesis and bracket depth zero and drops all whitespace: "AA,
     * (KK,QQ)" gives ["AA","(KK,QQ)"]. Empty pieces between commas are kept, but a trailing empty
     * piece is not.
     */
    private static List splitTopLevel(String s)
    {
        List<String> list = new ArrayList();
        int parens = 0;
        int brackets = 0;
        StringBuffer buffer = new StringBuffer();

        char c;

        for (int k = 0; k < s.length(); k++)
        {
            c = s.charAt(k);

            if (Character.isWhitespace(c))
                continue;

            if (parens == 0 && brackets == 0 && c == ',')
            {
                list.add(buffer.toString());
                buffer = new StringBuffer();
            } else
            {
                buffer.append(c);

                if (c == '(')
                    parens++;
                else
                if (c == ')')
                    parens--;
                else
                if (c == '[')
                    brackets++;
                else
                if (c == ']')
                    brackets--;
            }
        }

        if (buffer.length() > 0)
            list.add(buffer.toString());

        return list;
    }

    /**
     * Scans right to left and returns the last ':' or '!' outside parentheses, or -1; reaching an
     * '(' with no ')' to its right returns -1 at once. "AA:KK" gives 2, "(AA:KK)" gives -1, and
     * "(a)!(b)" gives 3.
     */
    private static int lastSeparatorIndex(String s)
    {
        int depth = 0;
        for (int j = s.length() - 1; j >= 0; j--)
        {
            char c = s.charAt(j);

            if (c == ')')
                depth--;
            else
            if (c == '(')
            {
                if (++depth > 0)
                    return -1;
            } else
            if (depth == 0 && (c == ':' || c == '!'))
                return j;
        }

        return -1;
    }

    static ButtonState parse(String text)
    {
        int depth = 0;
        boolean unbalanced = false;
        // Only parentheses are checked; a ')' before its '(' stops the scan, and leftover depth
        // also counts as unbalanced.
        for (int j = 0; j < text.length(); j++)
        {
            char c = text.charAt(j);

            if (c == '(')
            {
                depth++;
            } else
            if (c == ')')
            {
                depth--;
                if (depth < 0)
                {
                    unbalanced = true;
                    break;
                }
            }
        }
        if (!unbalanced)
            unbalanced = depth != 0;

        // unbalanced parentheses: keep the whole text as a single entry
        if (unbalanced)
        {
            return new ButtonState(Arrays.asList(new String[] {
                text
            }), new LinkedList(), new LinkedList());
        }
        List mainGroups = splitTopLevel(text);
        List colonGroups = new ArrayList();
        List bangGroups = new ArrayList();

        // Separators are peeled only when there is a single top-level item; with several items,
        // ':' and '!' stay inside them.
        if (mainGroups.size() == 1)
        {
            String head = (String)mainGroups.get(0);
            int sepIndex;

            // Peels parts from the right: "AA:KK!QQ" gives bang ["QQ"], then colon ["KK"], and
            // leaves head "AA". Parts are collected last first, so both lists are reversed
            // afterwards: "A:B:C" collects ["C","B"] and ends as ["B","C"].
            for (; (sepIndex = lastSeparatorIndex(head)) >= 0 && sepIndex + 1 <= head.length(); head = head.substring(0, sepIndex))
            {
                char separator = head.charAt(sepIndex);
                String part = head.substring(sepIndex + 1, head.length());
                if (separator == ':')
                    colonGroups.add(part);
                else
                    bangGroups.add(part);
            }

            mainGroups.clear();
            mainGroups.add(head);
            Collections.reverse(colonGroups);
            Collections.reverse(bangGroups);
        }

        // Visits only the main list: a lone item wrapped in parentheses, such as "(AA,KK)" left
        // after peeling "(AA,KK):QQ", is opened into ["AA","KK"].
        for (Iterator iterator = Arrays.asList(new List[] {
            mainGroups
        }).iterator(); iterator.hasNext();)
        {
            List group = (List)iterator.next();
        
                if (group.size() == 1 && ((String)group.get(0)).trim().startsWith("(") && ((String)group.get(0)).trim().endsWith(")"))
                {
                    List inner = splitParenGroups((String)group.get(0));
                    group.clear();
                    group.addAll(inner);
                }
        }
        Iterator groupIterator = Arrays.asList(new List[] {
            mainGroups, colonGroups, bangGroups
        }).iterator();
        while (groupIterator.hasNext())
        {
            List group = (List)groupIterator.next();
           
                // Items are replaced in place, so the lists handed to ButtonState hold the trimmed
                // values.
                for (int i = 0; i < group.size(); i++)
                {
                    String s = ((String)group.get(i)).trim();
                    // One outer pair is stripped only when the item is longer than three
                    // characters and is one group, so "(AA)" becomes "AA" but "(A)" and
                    // "(a)!(b)" stay.
                    if (s.length() > 3 && s.startsWith("(") && s.endsWith(")") && lastSeparatorIndex(s) == -1)
                        s = s.substring(1, s.length() - 1).trim();
                    group.set(i, s);
                }
        }

        return new ButtonState(mainGroups, colonGroups, bangGroups);
    }

    private static List splitParenGroups(String s)
    {
        // The outermost parentheses are dropped and commas inside nested ones are kept:
        // "(AA,(KK,QQ))" gives ["AA","(KK,QQ)"], and "([A,K]xx)" gives ["[A,K]xx"].
        List<String> list = new ArrayList<String>();
        int depth = 0;
        int brackets = 0;
        StringBuffer buffer = new StringBuffer();

        // Only commas at depth one outside brackets split. Characters outside all parentheses are
        // kept, and empty pieces between commas survive while a trailing one is dropped.
        for (int j = 0; j < s.length(); j++)
        {
            char c = s.charAt(j);

            if (c == '(')
            {
                if (depth > 0)
                    buffer.append(c);
                depth++;
            } else
            if (c == ')')
            {
                if (depth > 1)
                    buffer.append(c);
                depth--;
            } else
            if (c == ',')
            {
                if (depth > 1 || brackets > 0)
                {
                    buffer.append(c);
                } else
                {
                    list.add(buffer.toString());
                    buffer = new StringBuffer();
                }
            } else
            {
                buffer.append(c);
                if (c == '[')
                    brackets++;
                else
                if (c == ']')
                    brackets--;
            }
        }
        if (buffer.length() > 0)
            list.add(buffer.toString());

        return list;
    }

    /**
     * Reads three lists from getButton, getBusyText and getIdleText and joins them with ",", ":"
     * and "!"; an empty first list yields "" even when the others have items.
     */
    static String format(ButtonState parts)
    {
        List mainGroups = (List)parts.getButton();
        List colonGroups = (List)parts.getBusyText();
        List bangGroups = (List)parts.getIdleText();

        if (mainGroups.size() == 0)
            return "";

        StringBuffer buffer = new StringBuffer();
        appendGroup(mainGroups, buffer, ",", true);
        // Several main items are wrapped before ':' or '!' parts so that parse sees one item
        // again: ["AA","KK"] with colon ["QQ"] gives "(AA,KK):QQ".
        if (mainGroups.size() > 1 && (colonGroups.size() > 0 || bangGroups.size() > 0))
        {
            buffer = new StringBuffer("(" + buffer.toString() + ")");
        }
        appendGroup(colonGroups, buffer, ":", true);
        appendGroup(bangGroups, buffer, "!", true);

        return buffer.toString();
    }

    private static void appendGroup(List list, StringBuffer buffer, String separator, boolean flag)
    {
        for (Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            String item = (String)iterator.next();
            // A separator goes before every item except while the buffer is still empty, so the
            // first main item gets none.
            if (buffer.length() > 0)
                buffer.append(separator);
           
            // an item with a separator outside parentheses gets wrapped
            boolean needsParens = false;
            int depth = 0;
           
            // Wraps an item that holds ',', ':' or '!' outside its own parentheses: colon item
            // "AA:KK" is written as ":(AA:KK)", while "(AA:KK)" is written as it stands.
            for (int j = 0; j < item.length(); j++)
            {
                char c = item.charAt(j);

                if (c == '(')
                {
                    depth++;
                    continue;
                }
                if (c == ')')
                {
                    depth--;
                    continue;
                }
                if (depth != 0 || !separators.contains(Character.valueOf(c)))
                    continue;
                needsParens = true;
                break;
            }

            if (needsParens)
                buffer.append("(").append(item).append(")");
            else
                buffer.append(item);
        }
    }
}
