/*
 * A league team identified by its number, with yearly details read from its TeamDefinition and
 * with scores and results worked out on demand from Scoring, TeamResults and DataManager. Owner,
 * name and initials are looked up per year, and the forms without a year use the current calendar
 * year. Scores add up each week's ScoredTeamWeek value over a time period's weeks, skipping years
 * whose team count does not reach this team's number. Equality, hashing and ordering use only the
 * team number, so two Team objects with the same number act as one.
 */
package yffl.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import yffl.config.YFFLConfig;
import yffl.datamanager.DataManager;
import yffl.results.TeamResults;
import yffl.scoring.QuarterScoring;
import yffl.scoring.ScoredTeamWeek;
import yffl.scoring.Scoring;
import yffl.scoring.TimePeriodSets;
import yffl.timeperiods.Quarter;
import yffl.timeperiods.RegularSeason;
import yffl.timeperiods.TimePeriod;
import yffl.timeperiods.Week;

/**
 * Comparable by team number, which is what lets Team serve as a key in TreeMaps such as the one
 * CutsLoader builds.
 */
public final class Team implements Comparable, Serializable {
    private final int teamNumber;
    /**
     * Holds the owner, name and initials by year plus the email addresses; Team keeps no per-year
     * state of its own.
     */
    private final TeamDefinition teamDefinition;

    public Team(int teamNumber, TeamDefinition teamDefinition) {
        this.teamNumber = teamNumber;
        this.teamDefinition = teamDefinition;
    }

    public int getTeamNumber() {
        return teamNumber;
    }

    public String getOwner(int year) {
        return teamDefinition.getTeamDescription(year).getOwner();
    }

    public String getOwner() {
        // Uses the year from the system clock, so the result changes at New Year and throws if the
        // definition has no entry for or before that year.
        return getOwner(new GregorianCalendar().get(Calendar.YEAR));

    }

    public String getUniqueOwner() {
        return getUniqueOwner(new GregorianCalendar().get(Calendar.YEAR));
    }

    /**
     * Counts every team in that year's list with the same owner, this one included, so a count
     * above one means the owner is shared; in that case the team name is added, giving the owner
     * followed by the team name in parentheses.
     */
    public String getUniqueOwner(int year) {
        Collection<Team> allTeamsThatYear = DataManager.getAllTeams(year);

        String owner = getOwner(year);

        int teamsWithThisOwner = 0;
        for (Team team : allTeamsThatYear) {
            if (team.getOwner(year).equals(owner))
                teamsWithThisOwner++;
        }
        if (teamsWithThisOwner > 1)
            owner += " (" + getName(year) + ")";

        return owner;
    }

    public String getUniqueOwnerPossessive(int year) {
        Collection<Team> allTeamsThatYear = DataManager.getAllTeams(year);

        String owner = getOwner(year);

        int teamsWithThisOwner = 0;
        for (Team team : allTeamsThatYear) {
            if (team.getOwner(year).equals(owner))
                teamsWithThisOwner++;
        }
        // The possessive ending goes before the bracketed team name, so a shared owner gives
        // owner's (team name).
        owner += "'s";
        if (teamsWithThisOwner > 1)
            owner += " (" + getName(year) + ")";

        return owner;
    }

    public String getName(int year) {
        return teamDefinition.getTeamDescription(year).getTeamName();
    }

    public String getName() {
        return getName(new GregorianCalendar().get(Calendar.YEAR));
    }

    public String getInitials(int year) {
        return teamDefinition.getTeamDescription(year).getInitials();
    }

    public String getEmailAddress() throws Exception {
        return teamDefinition.getEmailAddresses();
    }

    /**
     * Matches equals, since both depend only on the team number.
     */
    public int hashCode() {
        return teamNumber;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Team))
            return false;
        return ((Team) obj).teamNumber == teamNumber;
    }

    /**
     * Orders by team number; a non-Team argument throws ClassCastException naming its class.
     */
    public int compareTo(Object obj) {
        if (obj instanceof Team) {
            Team otherTeam = (Team) obj;
            return new Integer(teamNumber).compareTo(new Integer(otherTeam.teamNumber));
        }
        throw new ClassCastException(obj.getClass().getName());
    }

    public String toString() {
        try {
            // Falls back to the number if the current-year lookup throws, for example when no
            // description exists for or before this year.
            return getOwner() + " - " + getName();
        }
        catch (Exception e) {
            return "Team " + teamNumber;
        }
    }

    /**
     * A single Week holds no quarter, so it counts zero. For other periods only quarters already
     * listed as completed are checked, so a quarter still in play never counts even if this team
     * leads it.
     */
    public int getQuartersWon(TimePeriod timePeriod) {
        if (timePeriod instanceof Week) return 0;
        int quartersWon = 0;
        for (Iterator quarters = timePeriod.getQuarters().iterator(); quarters.hasNext();) {
            Quarter quarter = (Quarter) quarters.next();
            if (TimePeriodSets.getCompletedQuarters().contains(quarter)
                    && TeamResults.getWinningTeam(quarter).equals(this))
                quartersWon++;
        }
        return quartersWon;
    }

    public SortedSet getWeeksWonSet(TimePeriod timePeriod) throws Exception {
        // The TreeSet keeps weeks in their natural order; unfinished weeks and weeks the team did
        // not top are left out.
        SortedSet weeksWon = new TreeSet();
        for (Iterator weeks = timePeriod.getWeeks().iterator(); weeks.hasNext();) {
            Week week = (Week) weeks.next();
            if (wonWeek(week))
                weeksWon.add(week);
        }
        return weeksWon;
    }

    public int getWeeksWon(TimePeriod timePeriod) throws Exception {
        return getWeeksWonSet(timePeriod).size();
    }

    /**
     * Ties count as wins for every team sharing the top score, and a zero score never wins. With
     * scores 40, 55 and 55, both teams on 55 get true and the team on 40 gets false.
     */
    public boolean wonWeek(Week week) {
        // A team whose number is not below that year's team count had no team that season.
        if (teamNumber >= YFFLConfig.getTotalTeams(week.getYear()))
            return false;
        if (!Scoring.weekIsFinished(week))
            return false;
        int score = getScore(week);
        int highScore = score;
        if (score == 0) return false;
        // Scans teams 0 to total-1, this team included, which changes nothing because highScore
        // starts at this team's own score.
        for (int tn = 0; tn < YFFLConfig.getTotalTeams(week.getYear()); tn++) {
            Team team = DataManager.getTeam(tn);
            int teamScore = team.getScore(week);
            if (teamScore > highScore) {
                highScore = teamScore;
            }
        }
        return (score == highScore);
    }

    private int getWeekScore(Week week) {
        ScoredTeamWeek scoredTeamWeek = Scoring.getScoredTeamWeek(this, week);
        // A week with no scored record counts as zero points.
        if (scoredTeamWeek == null) return 0;
        return scoredTeamWeek.getTeamScore();
    }

    public int getScore(TimePeriod timePeriod) {
        int totalScore = 0;
        for (Iterator weeks = timePeriod.getWeeks().iterator(); weeks.hasNext();) {
            Week week = (Week) weeks.next();
            // Skips weeks of years in which this team did not exist: with 8 teams configured for a
            // year, team number 8 gets nothing for that year's weeks.
            if (teamNumber + 1 > YFFLConfig.getTotalTeams(week.getYear())) continue;
            totalScore += getWeekScore(week);
        }
        return totalScore;
    }

    public int getPositionQuarterScore(Quarter quarter, Position position) {
        return getPositionScore(quarter, position);
    }

    public int getPositionScore(TimePeriod timePeriod, Position position) {
        int total = 0;
        for (Iterator weeks = timePeriod.getWeeks().iterator(); weeks.hasNext();) {
            Week week = (Week) weeks.next();
            // Same existence check as getScore; a missing scored week adds nothing.
            if (teamNumber + 1 > YFFLConfig.getTotalTeams(week.getYear())) continue;
            ScoredTeamWeek scoredTeamWeek = Scoring.getScoredTeamWeek(this, week);
            if (scoredTeamWeek != null) {
                total += scoredTeamWeek.getPositionScore(position);
            }
        }
        return total;
    }

    /**
     * Averages the rank over the finished quarters of the year only, so ranks 2 and 5 in two
     * finished quarters give 3.5. With no finished quarter it returns 0 instead of dividing by
     * zero.
     */
    public float getAverageRank(int year) {
        int totalCompletedQuarters = 0;
        int totalRank = 0;
        for (int q = 1; q <= 4; q++) {
            Quarter quarter = Quarter.get(q, year);
            if (Scoring.quarterIsFinished(quarter)) {
                totalCompletedQuarters++;
                totalRank += getQuarterRank(quarter);
            }
        }
        if (totalCompletedQuarters == 0) return 0;
        return totalRank / (float) totalCompletedQuarters;
    }

    /**
     * Rank is the 1-based position in the quarter's performance order; 0 comes back when the
     * quarter has no scoring, and also when this team is absent, since indexOf gives -1.
     */
    public int getQuarterRank(Quarter quarter) {
        QuarterScoring quarterScoring = Scoring.getQuarterScoring(quarter);
        if (quarterScoring == null) return 0;
        Collection sortedTeams = quarterScoring.getTeamsSortedByQuarterPerformance();
        List teamsList = new ArrayList(sortedTeams);
        return 1 + teamsList.indexOf(this);

    }

    /**
     * True when at least one completed quarter of that year's regular season went to this team.
     */
    public boolean wonAQuarter(int year) {
        RegularSeason rs = RegularSeason.get(year);
        return (getQuartersWon(rs) > 0);
    }

    /**
     * Checks both playoff winners in turn; a null winner counts as not won.
     */
    public boolean wonAPlayoff(int year) {
        Team q1q2Winner = TeamResults.getQ1Q2PlayoffWinner(year);
        if (q1q2Winner != null && q1q2Winner.equals(this)) return true;
        Team q3q4Winner = TeamResults.getQ3Q4PlayoffWinner(year);
        if (q3q4Winner != null && q3q4Winner.equals(this)) return true;
        return false;
    }

    public boolean wonTheSuperbowl(int year) {
        Team winner = TeamResults.getSuperbowlWinner(year);
        return (winner != null && winner.equals(this));
    }

}
