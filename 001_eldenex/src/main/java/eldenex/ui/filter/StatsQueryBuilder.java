/*
 * Builds the text of a query that, for each hand in the equity data, asks for a histogram over one
 * combined string of "label@score" parts joined by '|'. The parts are made-hand category, nuts,
 * overcards, flush draw, backdoor flush draw on the flop only, straight outs and hand-board
 * intersections. Alongside each histogram it creates a BreakdownPanel named after the histogram's
 * alias, with one dropdown entry per part in the same order. The flop uses a category case built
 * from the HandCategory enum; the other street uses a fixed case written against the turn.
 */
package eldenex.ui.filter;

import java.util.ArrayList;
import java.util.Arrays;

import eldenex.engine.eval.HandCategory;
import eldenex.engine.equity.EquityData;
import eldenex.util.KeyValue;

public final class StatsQueryBuilder
{
    /**
     * Returns a KeyValue whose first value is the whole query text and whose second is the list of
     * panels, one per hand in getHands order.
     */
    public final KeyValue
        buildStatsQuery( EquityData stats
                       , Street     street
                       , String     optionalTag
                       , boolean    showInteractiveBreakdown )
    {
        StringBuffer query = new StringBuffer();
        ArrayList    panels = new ArrayList();

        for (String var : (ArrayList<String>) stats.getHands()) {
            // A separator goes before every histogram but the first, so two hands give two
            // "histogram(...) as NAME" items split by a comma.
            if (query.length() > 0) {
                appendSeparator(query);
            }
            query.append("histogram(\n");
            // Street has only FLOP and TURN, so the else branch handles the turn and writes
            // Street.TURN into each call.
            if (street == Street.FLOP) {
                appendFlopCategoryCase(query,var);
            } else {
                query.append("          case").append("\n");
                // The when clauses run from strongest to weakest, and the number after '@' is the
                // sort score, from 11 for quads or better down to 0 for nothing.
                query.append("            when handtype(").append(var).append(", ").append(Street.TURN).append(") >= quads then 'quads or better@11'").append("\n");
                query.append("            when handtype(").append(var).append(", ").append(Street.TURN).append(") = fullhouse then 'full house@10'").append("\n");
                query.append("            when handtype(").append(var).append(", ").append(Street.TURN).append(") = flush then 'flush@9'").append("\n");
                query.append("            when handtype(").append(var).append(", ").append(Street.TURN).append(") = straight then 'straight@8'").append("\n");
                // Trips count as a set when the board is unpaired; otherwise boards matching the
                // given range string score nothing and the rest are trips.
                query.append("            when handtype(").append(var).append(", ").append(Street.TURN).append(") = trips then").append("\n");
                query.append("              case").append("\n");
                query.append("                when not pairedBoard(").append(Street.TURN).append(") then 'set@7'").append("\n");
                query.append("                when boardInRange('").append("RRR*,RR*R").append("') then '").append("nothing@0").append("'").append("\n");
                query.append("                else 'trips@6'").append("\n");
                query.append("               end").append("\n");
                // Two pair is graded differently depending on whether the board itself is paired.
                query.append("            when handtype(").append(var).append(", ").append(Street.TURN).append(") = twopair then ");
                query.append("              case").append("\n");
                query.append("                when pairedBoard(").append(Street.TURN).append(") then ").append("\n");
                query.append("                  case").append("\n");
                // On a paired board the order is over-pair, then top two pair when at least two
                // hand ranks hit the board and the board's duplicated rank is its lowest, then top
                // pair, lesser pair or nothing.
                query.append("                    when overpair(").append(var).append(", ").append(Street.TURN).append(") then 'over-pair@3'").append("\n");
                query.append("                    when rankCount(intersectingHandRanks(").append(var).append(", ").append(Street.TURN).append(")) >= 2").append("\n");
                query.append("                         and maxRank(duplicatedBoardRanks(").append(Street.TURN).append(")) = minRank(boardRanks(").append(Street.TURN).append("))").append("\n");
                query.append("                         then 'top two pair@5'").append("\n");
                query.append("                    when hasTopBoardRank(").append(var).append(", ").append(Street.TURN).append(") then 'top pair@2'").append("\n");
                query.append("                    when handBoardIntersections(").append(var).append(", ").append(Street.TURN).append(") > 0 then 'lesser pair@1'").append("\n");
                query.append("                    when pocketPair(").append(var).append(") then 'lesser pair@1'").append("\n");
                query.append("                    else '").append("nothing@0").append("'").append("\n");
                query.append("                  end").append("\n");
                query.append("                else").append("\n");
                // On an unpaired board, top two pair needs both the top and the second board rank;
                // anything else is lesser two pair at score 4.
                query.append("                  case").append("\n");
                query.append("                    when hasTopBoardRank(").append(var).append(", ").append(Street.TURN).append(")").append("\n");
                query.append("                         and hasSecondBoardRank(").append(var).append(", ").append(Street.TURN).append(")").append("\n");
                query.append("                         then 'top two pair@5'").append("\n");
                query.append("                    else 'lesser two pair@4'").append("\n");
                query.append("                  end").append("\n");
                query.append("               end").append("\n");
                // Over-pair is tested before the pair case, so a hand matching it gets score 3
                // before the pair case can grade it.
                query.append("            when overpair(").append(var).append(", ").append(Street.TURN).append(") then 'over-pair@3'").append("\n");
                query.append("            when handtype(").append(var).append(", ").append(Street.TURN).append(") = pair then").append("\n");
                query.append("              case").append("\n");
                query.append("                when pairedBoard(").append(Street.TURN).append(") then '").append("nothing@0").append("'").append("\n");
                query.append("                when hasTopBoardRank(").append(var).append(", ").append(Street.TURN).append(") then 'top pair@2'").append("\n");
                query.append("                else 'lesser pair@1'").append("\n");
                query.append("              end").append("\n");
                query.append("            else '").append("nothing@0").append("'").append("\n");
                query.append("          end");
            }
            // Each part is joined with a literal '|' so the histogram key splits back into one
            // "label@score" token per dropdown.
            query.append("           || '|' ||\n");
            query.append("          case").append("\n");
            // From here on the given street is used, not Street.TURN.
            query.append("            when nutHi(").append(var).append(", ").append(street).append(") then 'nuts@1'").append("\n");
            query.append("            else 'not nuts@0'").append("\n");
            query.append("          end");
            query.append("           || '|' ||\n");
            query.append("          case").append("\n");
            // An overcard exists when the hand has ranks not on the board and the highest of them
            // beats the highest board rank.
            query.append("            when rankCount(nonIntersectingHandRanks(").append(var).append(", ").append(street).append(")) > 0").append("\n");
            query.append("                 and maxRank(nonIntersectingHandRanks(").append(var).append(", ").append(street).append("))")
                 .append(" > maxRank(boardRanks(").append(street).append("))")
                 .append(" then '1+ overcard(s)@1'").append("\n");
            query.append("            else 'no overcards@0'").append("\n");
            query.append("          end").append("\n");
            query.append("           || '|' ||\n");
            query.append("          case").append("\n");
            // Scores 2, 1, 0: a made flush or better ranks above a four-card flush draw, which
            // ranks above none.
            query.append("            when handtype(").append(var).append(", ").append(street).append(") >= flush then 'already have/beat flush@2'").append("\n");
            query.append("            when fourFlush(").append(var).append(", ").append(street).append(") then 'flush draw@1'").append("\n");
            query.append("            else 'no flush draw@0'").append("\n");
            query.append("          end").append("\n");
            // This part exists only on the flop, matching the extra dropdown added below.
            if (street == Street.FLOP) {
                query.append("           || '|' ||\n");
                query.append("          case").append("\n");
                query.append("            when handtype(").append(var).append(", ").append(street).append(") >= flush then 'already have/beat flush@2'").append("\n");
                query.append("            when threeFlush(").append(var).append(", ").append(street).append(") then 'backdoor flush draw@1'").append("\n");
                query.append("            else 'no backdoor flush draw@0'").append("\n");
                query.append("          end").append("\n");
            }
            query.append("           || '|' ||\n");
            query.append("          case").append("\n");
            // A made straight or better scores 100 so it sorts after every outs bucket; outs are
            // grouped in fours, so 6 outs give "straight outs: 5-8@2" and 17 or more give score 5.
            query.append("            when handtype(").append(var).append(", ").append(street).append(") >= straight then 'already have/beat straight@100'").append("\n");
            query.append("            else ").append("\n");
            query.append("              'straight outs: ' ||").append("\n");
            query.append("              case outsToHandType(").append(var).append(", ").append(street).append(", straight)").append("\n");
            query.append("                when 0 then '0@0'").append("\n");
            query.append("                when 1 then '1-4@1'").append("\n");
            query.append("                when 2 then '1-4@1'").append("\n");
            query.append("                when 3 then '1-4@1'").append("\n");
            query.append("                when 4 then '1-4@1'").append("\n");
            query.append("                when 5 then '5-8@2'").append("\n");
            query.append("                when 6 then '5-8@2'").append("\n");
            query.append("                when 7 then '5-8@2'").append("\n");
            query.append("                when 8 then '5-8@2'").append("\n");
            query.append("                when 9 then '9-12@3'").append("\n");
            query.append("                when 10 then '9-12@3'").append("\n");
            query.append("                when 11 then '9-12@3'").append("\n");
            query.append("                when 12 then '9-12@3'").append("\n");
            query.append("                when 13 then '13-16@4'").append("\n");
            query.append("                when 14 then '13-16@4'").append("\n");
            query.append("                when 15 then '13-16@4'").append("\n");
            query.append("                when 16 then '13-16@4'").append("\n");
            query.append("                else '17+@5'").append("\n");
            query.append("               end").append("\n");
            query.append("          end").append("\n");
            query.append("           || '|' ||\n");
            // The count serves as both label and score, so 2 intersections give "2 hand board
            // intersection(s)@2".
            query.append("          toString(handBoardIntersections(").append(var).append(", ").append(street).append("))").append(" || ");
            query.append("' hand board intersection(s)@' || ").append(" toString(handBoardIntersections(").append(var).append(", ").append(street).append("))").append("\n");
            query.append(")  as ");
            // Upper-cased, so hand "h1" on the flop with an empty tag gives
            // "H1_INTERACTIVE_FLOP_STATS"; the panel gets the same name.
            String statNickname = (var + "_interactive_" + street + "_stats" + optionalTag).toUpperCase();
            query.append(statNickname);
            // Each entry pairs a dropdown title with its catch-all choice, in the same order as
            // the '|' parts of the query.
            ArrayList     dropdowns = new ArrayList();
            dropdowns.addAll
                ( Arrays.asList( new KeyValue[]
                    { KeyValue.of("HAND CATEGORY","ALL HAND CATEGORIES")
                    , KeyValue.of("NUTS","ALL NUTTINESS")
                    , KeyValue.of("OVERCARDS","0+ OVERCARDS")
                    , KeyValue.of("FLUSH DRAWS","ALL FLUSHINESS")
                    } )
                );
            if (street == Street.FLOP) {
                dropdowns.add(KeyValue.of("BACK DOOR FLUSH DRAWS","ALL BACK DOOR FLUSHINESS"));
            }
            dropdowns.addAll
                ( Arrays.asList( new KeyValue[]
                    { KeyValue.of("STRAIGHT OUTS","0+ STRAIGHT OUTS")
                    , KeyValue.of("HAND BOARD INTERSECTIONS","0+ HAND BOARD INTERSECTIONS")
                    } )
                );
            panels.add
                ( new BreakdownPanel
                    ( statNickname
                    , dropdowns
                    )
                );
        }
        return new KeyValue(query.toString(),panels);
    }

    private static void appendSeparator(StringBuffer sb)
    {
        // Comma, newline and seven spaces of indent before the next histogram.
        sb.append(",\n");
        final int len = 7;
        for (int i=0; i<len; ++i) {
            sb.append(' ');
        }
    }

    private static void appendFlopCategoryCase(StringBuffer sb, String var)
    {
        // Each enum constant becomes a when clause scored by its declaration index, so reordering
        // HandCategory changes the sort order; the label drops the first four characters of the
        // name, so every name must be at least four characters long.
        HandCategory[] categories = HandCategory.values();
        sb.append("          case flopHandCategory(").append(var).append(")\n");
        for (int i=0; i<categories.length; ++i) {
            HandCategory cat = categories[i];
            sb.append("            when ").append(cat.name()).append(" then '");
            sb.append(cat.name().substring(4)).append("@").append(i);
            sb.append("'\n");
        }
        sb.append("          end");
    }
}
