package yffl.scoring;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import yffl.core.Player;
import yffl.core.Position;
import yffl.core.Team;
import yffl.timeperiods.Quarter;
import yffl.timeperiods.Week;

/**
 * Contains the results for a single team for a single quarter.
 * <p/>
 */
public class ScoredTeamQuarter {


    /**
     * Keeps only references. Every total is recomputed from quarterScoring on each call, so
     * results follow later score changes.
     */
    ScoredTeamQuarter(
            QuarterScoring quarterScoring, Team team) {
    	
	this.quarterScoring = quarterScoring;
	this.team = team;

	this.quarter = quarterScoring.getQuarter();
    }
    
    /**
     * Returns the total number of MVP points the player had in this
     * quarter, summed over the weeks of the quarter.
     *
     * @param player Player to query
     *
     * @return The player's MVP points for this quarter.
     */
    public int getPlayerMVPPoints(Player player) {

	// Sums the player's MVP points over every week of the quarter. Weeks are added in the
	// quarter's week order.
	int total = 0;

	for (Iterator iterator = getScoredTeamWeeks().iterator();
	     iterator.hasNext(); ) {
	    ScoredTeamWeek scoredTeamWeek = (ScoredTeamWeek) iterator.next();

	    total += scoredTeamWeek.getPlayerMVPPoints(player);
	}

	return total;
    }

    /**
     * Returns the total of all scores achieved for this team in this quarter.
     */
    public int getTeamScore() {

	int total = 0;

	for (Iterator iterator = getScoredTeamWeeks().iterator();
	     iterator.hasNext();) {
	    ScoredTeamWeek scoredTeamWeek = (ScoredTeamWeek) iterator.next();

	    total += scoredTeamWeek.getTeamScore();
	}

	return total;
    }

    /**
     * Returns the combined scores achieved for this team in this quarter
     * from the given position.
     */
    public int getPositionScore(Position position) {

	int total = 0;

	for (Iterator iterator = getScoredTeamWeeks().iterator();
	iterator.hasNext();) {
	ScoredTeamWeek scoredTeamWeek = (ScoredTeamWeek) iterator.next();

	total += scoredTeamWeek.getPositionScore(position);
	}

	return total;
    }


    /**
     * Returns the <code>player</code>'s score in <code>week</code>, or null
     * if no score is recorded for that player in that week.
     */
    public Integer getPlayerWeekScore(Player player, Week week) {
	// Returns null when no score is recorded; playerHasScore relies on that.
	return quarterScoring.getScoredTeamWeek(team, week)
			      .getPlayerScore(player);
    }

    /**
     * Returns the players in this team's lineup.
     */
    public Set getLineup() {
	return quarterScoring.getLineup(team);
    }
    
    /**
     * Returns the <code>team</code>'s score in the given <code>week</code>.
     */
    public int getTeamWeekScore(Week week) {
	return quarterScoring.getScoredTeamWeek(team, week)
			      .getTeamScore();
    }

    /**
     * Returns a list of ScoredTeamWeek objects for this team.
     */
    public List getScoredTeamWeeks() {
	// Builds a new list on every call, ordered like the quarter's weeks.
	List scoredTeamWeeks = new LinkedList();

	for (Iterator iterator = quarter.getWeeks().iterator();
	     iterator.hasNext(); ) {
	    Week week = (Week) iterator.next();

	    scoredTeamWeeks.add(quarterScoring.getScoredTeamWeek(team, week));
	}

	return scoredTeamWeeks;
    }

    /**
     * Returns the Team object that this object represents.
     */
    public Team getTeam() {
	return team;
    }


    /**
     * Returns true if a player has a score in a given week.
     */
    public boolean playerHasScore(Player player, Week week) {
        return (getPlayerWeekScore(player, week) != null);
    }
    
    /**
     * Returns this team's position among the set of <code>teams</code> given
     * its position score for this quarter. The rank is one more than the
     * number of teams with a strictly higher position score, so the best team
     * is ranked 1 and tied teams share the same rank.
     */
    public int getPositionQuarterRank(Position position, Set teams) {
	// For example, with position scores 50, 70, 70 and 40, the 50 team ranks 3 and both 70 teams
	// rank 1. This team may be in teams, but it never counts against itself. An empty set gives
	// rank 1.
	int rank = 1;
	int score = getPositionScore(position);

	for (Iterator teamsIterator = teams.iterator();
	teamsIterator.hasNext(); ) {
	    Team otherTeam = (Team) teamsIterator.next();
	    ScoredTeamQuarter otherScoredTeamQuarter = 
		quarterScoring.getScoredTeamQuarter(otherTeam);

	    if (otherScoredTeamQuarter.getPositionScore(position) > score) {
		rank++;
	    }
	}
	    
	return rank;
    }

    /**
     * Whether or not the given player started in the given week.
     */
    public boolean playerStartedInWeek(Player player, Week week) {
	return quarterScoring.getScoredTeamWeek(team, week).isStarter(player);
    }

    private final QuarterScoring quarterScoring;

    private final Team team;

    private final Quarter quarter;
}
