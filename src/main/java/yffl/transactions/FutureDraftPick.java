/*
 * Identifies a tradable draft pick by year, round and original team. It renders as text that adds
 * the overall number and the drafted player once the main draft for that year is known. Equality
 * and ordering compare year, then round, then original team. The draft is looked up through
 * DataManager, and any failure there is swallowed so the basic text is still returned.
 */
package yffl.transactions;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;

import yffl.core.Team;
import yffl.datamanager.DataManager;
import yffl.scoring.TimePeriodSets;

public class FutureDraftPick
    implements Comparable, Tradable {

    public final int year;
    public final int round;
    public final Team originalTeam;

    FutureDraftPick(final int year, final int round, final Team originalTeam) {
        this.year = year;
        this.round = round;
        this.originalTeam = originalTeam;
    }

    /**
     * Gives the owner possessive, year, "#" and round, plus "(#n)" when the year's main draft has
     * an overall number for this slot.
     */
    public String toShortString(final int season) {
        String s =
            originalTeam.getUniqueOwnerPossessive(season) + " " + year + " #" + round;

        // Any exception while looking up the draft is ignored and the plain text is returned.
        try {
            Integer numberOverall = null;

            PreseasonDraft actualDraft = DataManager.getMainDraft(year);
            if (actualDraft != null) {
                numberOverall = actualDraft.getNumberOverall(originalTeam, round);
            }

            // If we know what this pick is, put the new info in.
            if (numberOverall != null) {
                s += " (";
                if (numberOverall != null) {
                    s += "#" + numberOverall;
                }
                s += ")";
            }

        } catch (Exception e) {
        }

        return s;
    }

    /**
     * Uses the current year to name the owner, so the owner shown is the current one, not the one
     * for the pick's year.
     */
    public String toString() {
        return toTransactionsPageHTML(TimePeriodSets.CURRENT_YEAR);
    }

    public String toListableText() {
        return toString();
    }

    public String toEnglish() {
        return toString();
    }

    /**
     * Example: round 2 listed 14th overall and used on a player X Y renders "... 2nd round pick
     * (#14/X.Y)"; when only one of the two parts is known, the slash is dropped.
     */
    public String toTransactionsPageHTML(final int season) {
        String s = originalTeam.getUniqueOwnerPossessive(season) + " " + year + " " + getOrdinal(round) + " round pick";

        try {
            Integer numberOverall = null;
            DraftPick actualPick = null;

            PreseasonDraft actualDraft = DataManager.getMainDraft(year);
            if (actualDraft != null) {
                // getPick returns null for non-DraftPick slots such as an OpenPick, so an unused
                // slot adds no player.
                actualPick = actualDraft.getPick(originalTeam, round);
                numberOverall = actualDraft.getNumberOverall(originalTeam, round);
            }

            // If we know what this pick is, put the new info in.
            if (numberOverall != null || actualPick != null) {
                s += " (";
                if (numberOverall != null) {
                    s += ("#" + numberOverall);
                }
                if (numberOverall != null && actualPick != null) {
                    s += "/";
                }
                if (actualPick != null) {
                    s += (
                        actualPick.getPlayer().getFirstName().charAt(0) +
                        "." +
                        actualPick.getPlayer().getLastName()
                    );
                }
                s += ")";
            }
            
        } catch (Exception e) {}
        
        return s;
    }

    public String toXML() {
        return MessageFormat.format(
                "<draft-pick year=\"{0}\" round=\"{1}\" original-team=\"{2}\" />",
                "" + year,
                round,
                originalTeam.getTeamNumber()
            );
    }

    /**
     * Delegates to compareTo, so comparing with an object that is not a FutureDraftPick throws a
     * ClassCastException instead of returning false.
     */
    public boolean equals(Object ob) {
        return 0 == compareTo(ob);
    }

    /**
     * The first nonzero comparison among year, round and original team decides; all three equal
     * gives 0.
     */
    public int compareTo(Object obj) {
        FutureDraftPick otherPick = (FutureDraftPick) obj;
        List<Integer> comparisons = new LinkedList<Integer>();
        comparisons.add(new Integer(this.year).compareTo(otherPick.year));
        comparisons.add(new Integer(this.round).compareTo(otherPick.round));
        comparisons.add(this.originalTeam.compareTo(otherPick.originalTeam));
        for (int compareValue : comparisons) {
            if (compareValue != 0) {
                return compareValue;
            }
        }
        return 0;
    }

    /**
     * 1, 2 and 3 get st, nd and rd; every other n gets th, e.g. 4th.
     */
    private static String getOrdinal(int n) {
        switch (n) {
        case 1:
            return "1st";
        case 2:
            return "2nd";
        case 3:
            return "3rd";
        default:
            return "" + n + "th";
        }
    }
}
