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
     * A character from this list outside parentheses makes appendGroup wrap the item.
     */
    private static final List separators = Arrays.asList(new Character[] {
        Character.valueOf(','), Character.valueOf(':'), Character.valueOf('!')
    });

    /**
     * Splits on commas outside () and [] and drops all whitespace: "AA, (KK,QQ)" gives
     * ["AA","(KK,QQ)"]. An empty piece before a comma is kept; a trailing one is not.
     */
    private static List splitTopLevel(String s)
    {
        List<String> list = new ArrayList();
        int i = 0;
        int j = 0;
        StringBuffer buffer = new StringBuffer();

        char c;

        for (int k = 0; k < s.length(); k++)
        {
            c = s.charAt(k);

            if (Character.isWhitespace(c))
                continue;

            if (i == 0 && j == 0 && c == ',')
            {
                list.add(buffer.toString());
                buffer = new StringBuffer();
            } else
            {
                buffer.append(c);

                if (c == '(')
                    i++;
                else
                if (c == ')')
                    i--;
                else
                if (c == '[')
                    j++;
                else
                if (c == ']')
                    j--;
            }
        }

        if (buffer.length() > 0)
            list.add(buffer.toString());

        return list;
    }

    /**
     * Scans from the right for ':' or '!' outside parentheses. Reaching an unmatched '(' ends the
     * search with -1. "AA:KK!QQ" gives the index of '!'.
     */
    private static int lastSeparatorIndex(String s)
    {
        int i = 0;
        for (int j = s.length() - 1; j >= 0; j--)
        {
            char c = s.charAt(j);

            if (c == ')')
                i--;
            else
            if (c == '(')
            {
                if (++i > 0)
                    return -1;
            } else
            if (i == 0 && (c == ':' || c == '!'))
                return j;
        }

        return -1;
    }

    static ButtonState parse(String need)
    {
        int depth = 0;
        boolean unbalanced = false;
        for (int j = 0; j < need.length(); j++)
        {
            char c = need.charAt(j);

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
                need
            }), new LinkedList(), new LinkedList());
        }
        List list = splitTopLevel(need);
        List colonGroups = new ArrayList();
        List bangGroups = new ArrayList();

        // Suffixes are peeled only when there is a single top-level item. After the reversals,
        // "AA:KK!QQ:JJ" leaves "AA", colon parts ["KK","JJ"] and bang parts ["QQ"]. Order between
        // ':' and '!' parts is not kept.
        if (list.size() == 1)
        {
            String head = (String)list.get(0);
            int k;

            for (; (k = lastSeparatorIndex(head)) >= 0 && k + 1 <= head.length(); head = head.substring(0, k))
            {
                char separator = head.charAt(k);
                String part = head.substring(k + 1, head.length());
                if (separator == ':')
                    colonGroups.add(part);
                else
                    bangGroups.add(part);
            }

            list.clear();
            list.add(head);
            Collections.reverse(colonGroups);
            Collections.reverse(bangGroups);
        }

        for (Iterator iterator = Arrays.asList(new List[] {
            list
        }).iterator(); iterator.hasNext();)
        {
            List group = (List)iterator.next();
        
                // A single item wrapped in parentheses is split on its depth-one commas, so
                // "(AA,KK):QQ" gives ["AA","KK"].
                if (group.size() == 1 && ((String)group.get(0)).trim().startsWith("(") && ((String)group.get(0)).trim().endsWith(")"))
                {
                    List inner = splitParenGroups((String)group.get(0));
                    group.clear();
                    group.addAll(inner);
                }
        }
        Iterator groupIterator = Arrays.asList(new List[] {
            list, colonGroups, bangGroups
        }).iterator();
        while (groupIterator.hasNext())
        {
            List tmp = (List)groupIterator.next();
           
                for (int i = 0; i < tmp.size(); i++)
                {
                    String s = ((String)tmp.get(i)).trim();
                    // One outer pair is stripped only when the item is longer than three
                    // characters and is one group, so "(AA)" becomes "AA" but "(A)" and
                    // "(a)!(b)" stay.
                    if (s.length() > 3 && s.startsWith("(") && s.endsWith(")") && lastSeparatorIndex(s) == -1)
                        s = s.substring(1, s.length() - 1).trim();
                    tmp.set(i, s);
                }
        }

        return new ButtonState(list, colonGroups, bangGroups);
    }

    private static List splitParenGroups(String s)
    {
        // The outermost parentheses are dropped and commas inside nested ones are kept:
        // "(AA,(KK,QQ))" gives ["AA","(KK,QQ)"], and "([A,K]xx)" gives ["[A,K]xx"].
        List<String> list = new ArrayList<String>();
        int i = 0;
        int brackets = 0;
        StringBuffer buffer = new StringBuffer();

        for (int j = 0; j < s.length(); j++)
        {
            char c = s.charAt(j);

            if (c == '(')
            {
                if (i > 0)
                    buffer.append(c);
                i++;
            } else
            if (c == ')')
            {
                if (i > 1)
                    buffer.append(c);
                i--;
            } else
            if (c == ',')
            {
                if (i > 1 || brackets > 0)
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

    static String format(ButtonState need)
    {
        List list = (List)need.getButton();
        List colonGroups = (List)need.getBusyText();
        List bangGroups = (List)need.getIdleText();

        if (list.size() == 0)
            return "";

        StringBuffer buffer = new StringBuffer();
        appendGroup(list, buffer, ",", true);
        // Several main items are wrapped so their commas bind before ':' and '!'. ["AA","KK"] with
        // colon part "QQ" gives "(AA,KK):QQ", which parse splits back.
        if (list.size() > 1 && (colonGroups.size() > 0 || bangGroups.size() > 0))
        {
            buffer = new StringBuffer("(" + buffer.toString() + ")");
        }
        appendGroup(colonGroups, buffer, ":", true);
        appendGroup(bangGroups, buffer, "!", true);

        return buffer.toString();
    }

    private static void appendGroup(List list, StringBuffer buffer, String s, boolean flag)
    {
        for (Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            String item = (String)iterator.next();
            // A separator is written only once the buffer holds something, so the first main item
            // gets none.
            if (buffer.length() > 0)
                buffer.append(s);
           
            // an item with a separator outside parentheses gets wrapped
            boolean needsParens = false;
            int i = 0;
           
            for (int j = 0; j < item.length(); j++)
            {
                char c = item.charAt(j);

                if (c == '(')
                {
                    i++;
                    continue;
                }
                if (c == ')')
                {
                    i--;
                    continue;
                }
                if (i != 0 || !separators.contains(Character.valueOf(c)))
                    continue;
                needsParens = true;
                break;
            }

            // Colon item "KK,QQ" becomes ":(KK,QQ)", which parse unwraps again. Brackets are not
            // counted, so "[A,K]" is wrapped too.
            if (needsParens)
                buffer.append("(").append(item).append(")");
            else
                buffer.append(item);
        }
    }
}
