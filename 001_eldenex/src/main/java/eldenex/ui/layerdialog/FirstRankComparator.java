/*
 * Orders hand strings by the rank of their first character, highest first; for "AK" versus "KQ" it
 * returns 13 - 14 = -1, so "AK" sorts first.
 */
package eldenex.ui.layerdialog;

import java.util.Comparator;

final class FirstRankComparator implements Comparator {

    private LayerSettingsPanel owner;

    FirstRankComparator(final LayerSettingsPanel theOwner) {
        owner = theOwner;
    }

    public final int compare(final Object a, final Object b) {
        String aString = (String) a;
        String bString = (String) b;

        int aRank = owner.rankValue(aString.charAt(0));
        int bRank = owner.rankValue(bString.charAt(0));

        return bRank - aRank;
    }
}
