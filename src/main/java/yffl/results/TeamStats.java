package yffl.results;

import yffl.core.Team;
import yffl.timeperiods.Quarter;

/**
 * Used to get team stats in a particular year or quarter
 */
public class TeamStats {

	/**
	 * @param team
	 * @param quarter
	 * @return the team's score in the specified quarter
	 */
	public static int getScore(Team team, Quarter quarter) {
		// Delegates to the team's own per-quarter score.
		return(team.getScore(quarter));
	}
	
}
