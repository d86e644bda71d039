/*
 * Pairs a team with any time period as a leaders-table candidate. Its display text names the owner
 * and team as of the period's final week and, except for the whole regular-season history, appends
 * the period name in upper case; equality and ordering compare that text. Highlighting marks
 * periods in, or ending in, the current year.
 */
package yffl.leaders;

import yffl.core.Team;
import yffl.scoring.TimePeriodSets;
import yffl.timeperiods.MultiYearPeriod;
import yffl.timeperiods.TimePeriod;
import yffl.timeperiods.TimePeriodWithYear;
import yffl.timeperiods.YFFLRegularSeasonHistory;

class TeamTimePeriod implements Candidate {
    public final Team team;
    public final TimePeriod timePeriod;

    public TeamTimePeriod(Team team, TimePeriod timePeriod) {
        this.team = team;
        this.timePeriod = timePeriod;
    }

    public boolean shouldBeHighlighted() {
        // Single-year periods match on their own year and multi-year spans on their end year; the
        // full-history period and any other kind are never highlighted.
        if (timePeriod instanceof TimePeriodWithYear) {
            return ((TimePeriodWithYear) timePeriod).getYear() == TimePeriodSets.CURRENT_YEAR;
        }
        else if (timePeriod instanceof MultiYearPeriod
                && !(timePeriod instanceof YFFLRegularSeasonHistory)) {
            return ((MultiYearPeriod) timePeriod).getEndYear() == TimePeriodSets.CURRENT_YEAR;
        }
        return false;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof TeamTimePeriod))
            return false;
        return 0 == compareTo(obj);
    }

    public String toString() {
        // The year of the last week is used for owner and name, so a multi-year span shows the
        // team as it stood when the span ended.
        int year = timePeriod.getWeeks().last().getYear();
        int teamNumber = team.getTeamNumber();
        try {
            String s = team.getOwner(year) + " - " + team.getName(year);
            if (!(timePeriod instanceof YFFLRegularSeasonHistory)) {
                s = s + " (" + timePeriod.toString().toUpperCase() + ")";
            }
            return s;
        }
        catch (Exception e) {
            // A failed lookup is rethrown as RuntimeException, which also escapes from compareTo
            // and equals since both call toString.
            throw new RuntimeException("Exception in toString() - Team" + teamNumber +
                    ", time period " + timePeriod.toString().toUpperCase());
        }
    }

    public int compareTo(Object obj) {
        if (!(obj instanceof TeamTimePeriod))
            throw new ClassCastException("Not a team season (" + obj.getClass().getName());
        return toString().compareTo(obj.toString());
    }

    public int hashCode() {
        return timePeriod.hashCode() + 32 * team.hashCode();
    }
}
