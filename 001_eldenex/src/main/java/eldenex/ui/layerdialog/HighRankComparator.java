/*
 * Orders hand strings by highRank, highest first, so that groupRanks can then walk the list and
 * find runs of consecutive ranks.
 */
package eldenex.ui.layerdialog;

import java.util.Comparator;

final class HighRankComparator implements Comparator {

    private LayerSettingsPanel owner;

    HighRankComparator(final LayerSettingsPanel o) {
        owner = o;
    }

    public final int compare(final Object a, final Object b) {
        String aString = (String) a;
        String bString = (String) b;

        int aRank = owner.highRank(aString);
        int bRank = owner.highRank(bString);

        return bRank - aRank;
    }
}
