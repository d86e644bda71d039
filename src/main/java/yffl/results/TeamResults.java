package yffl.results;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import yffl.config.YFFLConfig;
import yffl.core.Team;
import yffl.datamanager.DataManager;
import yffl.scoring.QuarterScoring;
import yffl.scoring.Scoring;
import yffl.scoring.SeasonRankingsComparator;
import yffl.scoring.TimePeriodSets;
import yffl.timeperiods.Quarter;

/**
 * Used to get team results, like championships, playoff wins, etc in a particular
 * year or quarter
 */
public class TeamResults {

	/**
	 * Returns the team that won the specified quarter, or null if the quarter has not been completed
	 * @param quarter
	 * @return the team that won the specified quarter, or null if the quarter has not been completed
	 */
	public static Team getWinningTeam(Quarter quarter) {
		if (!Scoring.quarterIsFinished(quarter)) return(null);
		
		QuarterScoring quarterScoring = Scoring.getQuarterScoring(quarter);
		if (quarterScoring == null) return(null);
		
		SortedSet teams = quarterScoring.getTeamsSortedByQuarterPerformance();
		// Takes the first team in quarter-performance order as the winner; an empty set throws
		// NoSuchElementException.
		return((Team) teams.iterator().next());
	}
	
	
	/**
	 * Determines the first half playoff winner of the given year.
	 * If the same team won Q1 and Q2, that team is the winner.
	 * Otherwise the winner is whichever of the two quarter winners ranked higher in the playoffs.
	 * 
	 * @param year
	 * @return team that won the first half playoff, or null if a needed quarter is not finished
	 */
	public static Team getQ1Q2PlayoffWinner(int year) {
		Quarter q1 = Quarter.get("q1", year);
		Quarter q2 = Quarter.get("q2", year);
		
		// Both quarter winners are needed before anything can be compared.
		if ((!Scoring.quarterIsFinished(q1)) || (!Scoring.quarterIsFinished(q2))) return(null);
		
		Team q1Winner = TeamResults.getWinningTeam(q1);
		Team q2Winner = TeamResults.getWinningTeam(q2);
		// A team that won both quarters takes the half without the playoff.
		if (q1Winner.equals(q2Winner)) return(q1Winner);
		
		Quarter playoff = Quarter.get("playoffs", year);
		if (!Scoring.quarterIsFinished(playoff)) return(null);
		
		QuarterScoring playoffScoring = Scoring.getQuarterScoring(playoff);
		// Copied into a list so indexOf gives the playoff placing; a lower index wins. A winner
		// missing from the list gets -1 and so wins.
		List sortedTeams = new ArrayList(playoffScoring.getTeamsSortedByQuarterPerformance());
		return((sortedTeams.indexOf(q1Winner) < sortedTeams.indexOf(q2Winner)) ? q1Winner : q2Winner);
	}

	
	/**
	 * Determines the second half playoff winner of the given year.
	 * If the same team won Q3 and Q4, that team is the winner.
	 * Otherwise the winner is whichever of the two quarter winners ranked higher in the playoffs.
	 * 
	 * @param year
	 * @return team that won the second half playoff, or null if a needed quarter is not finished
	 */
	public static Team getQ3Q4PlayoffWinner(int year) {
		Quarter q3 = Quarter.get("q3", year);
		Quarter q4 = Quarter.get("q4", year);
		
		// Both quarter winners are needed before anything can be compared.
		if ((!Scoring.quarterIsFinished(q3)) || (!Scoring.quarterIsFinished(q4))) return(null);
		
		Team q3Winner = TeamResults.getWinningTeam(q3);
		Team q4Winner = TeamResults.getWinningTeam(q4);
		// A team that won both quarters takes the half without the playoff.
		if (q3Winner.equals(q4Winner)) return(q3Winner);
		
		Quarter playoff = Quarter.get("playoffs", year);
		if (!Scoring.quarterIsFinished(playoff)) return(null);
		
		QuarterScoring playoffScoring = Scoring.getQuarterScoring(playoff);
		// Copied into a list so indexOf gives the playoff placing; a lower index wins.
		List sortedTeams = new ArrayList(playoffScoring.getTeamsSortedByQuarterPerformance());
		return((sortedTeams.indexOf(q3Winner) < sortedTeams.indexOf(q4Winner)) ? q3Winner : q4Winner);
	}
	
	
	/**
	 * Determines the Superbowl winner of the given year.
	 * If the same team won both half playoffs, that team is the winner.
	 * Otherwise the winner is whichever of the two half winners ranked higher in the Superbowl,
	 * provided both of them have a non-zero Superbowl score.
	 * 
	 * @param year
	 * @return team that won the Superbowl, or null if it cannot be determined yet
	 */
	public static Team getSuperbowlWinner(int year) {
		Team firstHalfWinner = TeamResults.getQ1Q2PlayoffWinner(year);
		Team secondHalfWinner = TeamResults.getQ3Q4PlayoffWinner(year);
		// Null while either half is undecided, which includes an unfinished playoff.
		if ((firstHalfWinner == null) || (secondHalfWinner == null)) return(null);
		if (firstHalfWinner.equals(secondHalfWinner)) return(firstHalfWinner);
		
		Quarter superbowl = Quarter.get("superbowl", year);
		if (!Scoring.quarterIsFinished(superbowl)) return(null);
		
		// A zero Superbowl score from either finalist is treated as undecided.
		if ((TeamStats.getScore(firstHalfWinner, superbowl) == 0)
			|| (TeamStats.getScore(secondHalfWinner, superbowl) == 0))
			return(null);

		List sortedTeams = new ArrayList(Scoring.getQuarterScoring(superbowl).getTeamsSortedByQuarterPerformance());
		return((sortedTeams.indexOf(firstHalfWinner) < sortedTeams.indexOf(secondHalfWinner)) ? firstHalfWinner : secondHalfWinner);
	}
	

	
	// returns true if team won any quarter in the given year
	public static boolean madePlayoffs(Team team, int year) {
		Quarter q1 = Quarter.get("q1", year);
		Quarter q2 = Quarter.get("q2", year);
		Quarter q3 = Quarter.get("q3", year);
		Quarter q4 = Quarter.get("q4", year);
		
		Quarter[] quarters = new Quarter[] {q1, q2, q3, q4};
		for (int i = 0; i < quarters.length; i++) {
			Quarter quarter = quarters[i];
			// Unfinished quarters are skipped, so the answer can turn true as the season goes on.
			if (!Scoring.quarterIsFinished(quarter)) continue;
			if (team.equals(TeamResults.getWinningTeam(quarter))) return(true);
		}
		
		return(false);
	}
	

	
	// returns true if team won 1st OR 2nd round of playoffs
	public static boolean madeSuperbowl(Team team, int year) {
		// Both halves are computed even when the first one already matches.
		Team firstHalfWinner = TeamResults.getQ1Q2PlayoffWinner(year);
		Team secondHalfWinner = TeamResults.getQ3Q4PlayoffWinner(year);

		if ((firstHalfWinner != null) && firstHalfWinner.equals(team))
			return(true);
		else if ((secondHalfWinner != null) && secondHalfWinner.equals(team))
			return(true);
		
		return(false);
	}
	

	
	/**
	 * Years are Integers in ascending order; the list is empty if the team never won.
	 */
	public static List getChampionships(Team team) throws Exception {
		List championships = new LinkedList();
		for (int championshipYear = TimePeriodSets.FIRST_YEAR; championshipYear <= TimePeriodSets.CURRENT_YEAR; championshipYear++) {
			Team champ = getSuperbowlWinner(championshipYear);
			if ((champ != null) && champ.equals(team))
				championships.add(new Integer(championshipYear));
		}
		return(championships);
	}
	
	
	/**
	 * Covers teams 0 to getTotalTeams(year) - 1. The TreeSet keeps only the first of any teams the
	 * comparator ranks equal.
	 */
	public static SortedSet<Team> getTeamsSortedBySeasonRankings(int year) {
		Comparator<Team> comparator = new SeasonRankingsComparator(year);
		SortedSet<Team> teams = new TreeSet<Team>(comparator);
		
		for (int t = 0; t < YFFLConfig.getTotalTeams(year); t++) 
			teams.add(DataManager.getTeam(t));
		
		return(teams);
	}
}
