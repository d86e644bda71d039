/*
 * Pairs a team with one season year as a leaders-table candidate, highlighted when the year is the
 * current one. Equality and ordering compare the rendered "owner - name (year)" text, while the
 * hash uses the year and team number.
 */
package yffl.leaders;

import yffl.core.Team;
import yffl.scoring.TimePeriodSets;

class TeamSeason implements Candidate {
    public final Team team;
    public final int year;

    public TeamSeason(Team team, int year) {
        this.team = team;
        this.year = year;
    }

    public boolean shouldBeHighlighted() {
        return year == TimePeriodSets.CURRENT_YEAR;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof TeamSeason))
            return false;
        return 0 == compareTo(obj);
    }

    private String toOrderingString() {
        return year + "-" + team.getTeamNumber();
    }

    /**
     * When the owner or name lookup for that year throws, the text falls back to "Team" followed
     * by the team number.
     */
    public String toString() {
        int teamNumber = team.getTeamNumber();
        try {
            return team.getOwner(year) + " - " + team.getName(year) + " (" + year + ")";
        }
        catch (Exception e) {
            return "Team" + teamNumber;
        }
    }

    /**
     * Ordering is alphabetical on the display text, so entries sort by owner first and year last.
     */
    public int compareTo(Object obj) {
        if (!(obj instanceof TeamSeason))
            throw new ClassCastException("Not a team season (" + obj.getClass().getName());
        return toString().compareTo(obj.toString());
    }

    public int hashCode() {
        return toOrderingString().hashCode();
    }
}
