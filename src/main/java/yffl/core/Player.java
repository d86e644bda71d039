/*
 * Represents a fantasy player and computes his statistics over time periods. Fantasy team and NFL
 * team are recorded per quarter in QuarterMaps; each weekly figure finds the team the player was
 * on in that week's quarter, fetches that team's scored week from Scoring, and reads this player's
 * points, MVP points or starter flag. Period totals add these over the weeks or quarters,
 * optionally limited to one fantasy team. The static get methods keep one shared object per
 * position and name until resetCache clears them.
 */
package yffl.core;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import yffl.datamanager.DataManager;
import yffl.playerIDs.ESPN;
import yffl.results.TeamResults;
import yffl.scoring.ScoredTeamWeek;
import yffl.scoring.Scoring;
import yffl.timeperiods.Quarter;
import yffl.timeperiods.TimePeriod;
import yffl.timeperiods.TimePeriodWithQuarters;
import yffl.timeperiods.Week;
import yffl.transactions.Tradable;

public class Player implements Comparable, Tradable {

	/**
	 * Fantasy team per quarter; null means the player was on no team that quarter, and the totals
	 * below skip such weeks or quarters.
	 */
	private QuarterMap teams = new QuarterMap();
	/**
	 * NFL team code per quarter, stored as a plain string and kept apart from currentNFLTeam.
	 */
	private QuarterMap nflTeams = new QuarterMap();

	public final Position position;
	public final String lastName;
	public final String firstName;

	/**
	 * True as soon as any week has an entry for this player; a recorded score of zero still
	 * counts, since only null is treated as absent.
	 */
	public boolean hasScore(TimePeriod timePeriod) {
		Iterator i = timePeriod.getWeeks().iterator();
		while (i.hasNext()) {
			Week week = (Week) i.next();

			if (hasScoreForWeek(week))
				return true;
		}

		return false;
	}

	private boolean hasScoreForWeek(Week week) {

		ScoredTeamWeek scoredTeamWeek = getScoredTeamWeek(week);
		if (scoredTeamWeek == null)
			return false;
		return scoredTeamWeek.getPlayerScore(this) != null;
	}

	public int getScore(TimePeriod timePeriod) {
		return getScore(timePeriod, null);
	}

	/**
	 * Sums weekly points, skipping weeks with no fantasy team; with a restriction only weeks on
	 * that team count, so a player with 40 points on team A and 25 on team B totals 65
	 * unrestricted and 40 for A. Unfinished weeks are included here, unlike in the MVP total.
	 */
	public int getScore(TimePeriod timePeriod, Team teamRestriction) {
		int totalScore = 0;
		Iterator i = timePeriod.getWeeks().iterator();
		while (i.hasNext()) {
			Week week = (Week) i.next();
			Team teamForThatWeek = getTeam(week);
			if (teamForThatWeek == null)
				continue;
			if (teamRestriction == null
					|| teamRestriction.equals(teamForThatWeek)) {
				totalScore += getWeekScore(week);
			}
		}

		return totalScore;

	}

	/**
	 * A missing scored week and a missing player entry both count as 0, so totals add over gaps
	 * without failing.
	 */
	private int getWeekScore(Week week) {

		ScoredTeamWeek scoredTeamWeek = getScoredTeamWeek(week);
		if (scoredTeamWeek == null)
			return 0;
		Integer score = scoredTeamWeek.getPlayerScore(this);
		if (score == null) 
			return 0;
		return score.intValue();
	}

	public int getStarts(TimePeriod timePeriod) {
		return getStarts(timePeriod, null);
	}

	/**
	 * Counts finished weeks in which the player started for the team he was on that week;
	 * unfinished weeks never count.
	 */
	public int getStarts(TimePeriod timePeriod, Team teamRestriction) {
		int totalStarts = 0;
		Iterator i = timePeriod.getWeeks().iterator();
		while (i.hasNext()) {
			Week week = (Week) i.next();

			if (!Scoring.weekIsFinished(week))
				continue;
			if (startedInWeek(week)) {
				if (teamRestriction == null
						|| teamRestriction.equals(getTeam(week))) {
					totalStarts++;
				}
			}
		}

		return totalStarts;
	}

	public int getStartsWithPositivePoints(TimePeriod timePeriod) {
		return getStartsWithPositivePoints(timePeriod, null);
	}

	/**
	 * Same as getStarts but also needs more than zero points that week, so a start worth exactly 0
	 * points is left out.
	 */
	public int getStartsWithPositivePoints(TimePeriod timePeriod,
			Team teamRestriction) {
		int totalStarts = 0;
		Iterator i = timePeriod.getWeeks().iterator();
		while (i.hasNext()) {
			Week week = (Week) i.next();

			if (!Scoring.weekIsFinished(week))
				continue;
			if (startedInWeek(week) && getWeekScore(week) > 0) {

				if (teamRestriction == null
						|| teamRestriction.equals(getTeam(week))) {
					totalStarts++;
				}
			}
		}

		return totalStarts;
	}

	public int getStartsWithPositiveMVPPoints(TimePeriod timePeriod) {
		return getStartsWithPositiveMVPPoints(timePeriod, null);
	}

	/**
	 * Like getStartsWithPositivePoints, with MVP points in place of points.
	 */
	public int getStartsWithPositiveMVPPoints(TimePeriod timePeriod,
			Team teamRestriction) {
		int totalStarts = 0;
		Iterator i = timePeriod.getWeeks().iterator();
		while (i.hasNext()) {
			Week week = (Week) i.next();

			if (!Scoring.weekIsFinished(week))
				continue;
			if (startedInWeek(week) && getMVPPointsForWeek(week) > 0) {

				if (teamRestriction == null
						|| teamRestriction.equals(getTeam(week))) {
					totalStarts++;
				}
			}
		}

		return totalStarts;
	}

	public int getQuartersInLineup(TimePeriod timePeriod) {
		return getQuartersInLineup(timePeriod, null);
	}

	public int getQuartersInLineup(TimePeriod timePeriod, Team teamRestriction) {
		// return a count of all of the quarters for which this player is
		// in the lineup

		int totalQuarters = 0;

		// Only periods implementing TimePeriodWithQuarters expose quarters; any other period
		// counts 0.
		if (!(timePeriod instanceof TimePeriodWithQuarters))
			return 0;

		Iterator i = ((TimePeriodWithQuarters) timePeriod).getQuarters()
				.iterator();
		while (i.hasNext()) {
			Quarter q = (Quarter) i.next();

			if (getTeam(q) == null)
				continue;

			// Counts every quarter on some fantasy team, or only quarters on the given team when
			// restricted.
			if (teamRestriction == null
					|| getTeam(q).equals(teamRestriction)) {
				totalQuarters++;
			}
		}

		return totalQuarters;
	}

	public int getQuartersOnWinningTeam(TimePeriod timePeriod) throws Exception {
		return getQuartersOnWinningTeam(timePeriod, null);
	}

	public int getQuartersOnWinningTeam(TimePeriod timePeriod,
			Team teamRestriction) throws Exception {
		return getQuartersOnWinningTeamSet(timePeriod, teamRestriction).size();
	}

	/**
	 * Collects quarters whose winner from TeamResults is the team the player was on that quarter,
	 * skipping quarters with no winning team; a sorted set lets callers list the quarters as well
	 * as count them.
	 */
	public SortedSet getQuartersOnWinningTeamSet(TimePeriod timePeriod,
			Team teamRestriction) throws Exception {

		if (!(timePeriod instanceof TimePeriodWithQuarters))
			return new TreeSet();

		SortedSet qtrs = new TreeSet();
		Iterator i = ((TimePeriodWithQuarters) timePeriod).getQuarters()
				.iterator();
		while (i.hasNext()) {
			Quarter q = (Quarter) i.next();
			Team winningTeam = TeamResults.getWinningTeam(q);

			if (winningTeam == null)
				continue;

			if (getTeam(q) != null && getTeam(q).equals(winningTeam)) {
				if (teamRestriction == null || getTeam(q).equals(teamRestriction)) {		
					qtrs.add(q);
				}
			}
			
		}

		return qtrs;
	}

	public boolean startedInWeek(Week timePeriod) {
		ScoredTeamWeek scoredTeamWeek = getScoredTeamWeek(timePeriod);
		if (scoredTeamWeek == null)
			return false;
		return scoredTeamWeek.isStarter(this);
	}

	/**
	 * Returns the ID from DataManager.getSportslineID as text, or null when that lookup has none.
	 */
	public String getNFLDotComID() throws Exception {

		Integer id = DataManager.getSportslineID(this);
		if (id == null)
			return null;
		else
			return id.toString();
	}

	public Integer getStatsID() {
		return ESPN.getPlayerID(firstName, lastName);
	}

	/**
	 * Sets the owner for a whole quarter; every week of that quarter then credits this team.
	 */
	public void setTeam(Quarter quarter, Team team) {
		teams.put(quarter, team);
	}

	public void setNFLTeam(Quarter quarter, String nflTeam) {
		nflTeams.put(quarter, nflTeam);
	}

	/**
	 * Returns 0 both for unfinished weeks and for weeks with no fantasy team, so callers can add
	 * the result without checks.
	 */
	public int getMVPPointsForWeek(Week week) {
		// return 0 if the score is still in flux.
		if (!Scoring.weekIsFinished(week))
			return 0;

		ScoredTeamWeek scoredTeamWeek = getScoredTeamWeek(week);
		if (scoredTeamWeek == null)
			return 0;

		return scoredTeamWeek.getPlayerMVPPoints(this);
	}

	public int getMVPPoints(TimePeriod timePeriod) {
		return getMVPPoints(timePeriod, null);
	}

	public int getMVPPoints(TimePeriod timePeriod, Team teamRestriction) {
		int totalScore = 0;
		Iterator i = timePeriod.getWeeks().iterator();
		while (i.hasNext()) {
			Week week = (Week) i.next();

			if (!Scoring.weekIsFinished(week))
				continue;

			// if player was on two teams in the year, we only work with MVP
			// points from when he was on the same team as we are looking at the
			// MVP points for
			Team teamForThatWeek = getTeam(week);
			if (teamForThatWeek == null)
				continue;
			if (teamRestriction == null
					|| teamRestriction.equals(teamForThatWeek)) {
				totalScore += getMVPPointsForWeek(week);
			}
		}

		return totalScore;
	}

	public Position getPosition() {
		return position;
	}

	/**
	 * Needs a team for that quarter; with none, getTeam returns null and this throws
	 * NullPointerException.
	 */
	public int getTeamNumber(Quarter quarter) {
		Team team = getTeam(quarter);
		return team.getTeamNumber();
	}

	public Team getTeam(Quarter quarter) {
		return (Team) teams.get(quarter);
	}

	/**
	 * A week resolves through its quarter, so all weeks of one quarter share the same team.
	 */
	public Team getTeam(Week week) {
		return (Team) teams.get(week.getQuarter());
	}

	public String getLastName() {
		return lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getNFLTeam(Quarter quarter) {
		return (String) nflTeams.get(quarter);
	}

	private ScoredTeamWeek getScoredTeamWeek(Week week) {
		Team team = getTeam(week.getQuarter());
		if (team == null)
			return null;
		return Scoring.getScoredTeamWeek(team, week);
	}

	/**
	 * The key is the same text toString produces, e.g. "QB Smith, John"; the first request creates
	 * and stores the player, later requests return that object.
	 */
	public static Player get(Position position, String lastName, String firstName) {

		String key = position + " " + lastName + ", " + firstName;
		if (null != allPlayers.get(key))
			return (Player) allPlayers.get(key);

		Player player = new Player(position, lastName, firstName);
		allPlayers.put(key, player);
		return player;
	}

	/**
	 * Parses text such as "WR Smith, John - NO": the word before the first space must be an exact
	 * Position name or valueOf throws, the last name runs to the first comma, and the rest is the
	 * first name. The NFL team suffix is dropped and not stored.
	 */
	public static Player get(String playerLine) {

		String originalPlayerLine = playerLine;

		playerLine = playerLine.trim();

		int spaceIndex = playerLine.indexOf(" ");
		if (spaceIndex == -1)
			throw new RuntimeException("Could not find a space in line "
					+ originalPlayerLine);

		String positionString = playerLine.substring(0, spaceIndex);
		Position position = Position.valueOf(positionString);
		playerLine = playerLine.substring(1 + spaceIndex).trim();

		int commaIndex = playerLine.indexOf(",");
		if (commaIndex == -1)
			throw new RuntimeException("Could not find a comma in line "
					+ originalPlayerLine);

		String lastName = playerLine.substring(0, commaIndex);
		playerLine = playerLine.substring(1 + commaIndex).trim();

		// the rest of the line may have the NFL team attached
		// (e.g. First - NO), so we have to do a little more
		int lastDashIndex = playerLine.lastIndexOf(" - ");
		String firstName;
		// look for a dash, if there is one, pull out the team
		if (lastDashIndex == -1) {
			firstName = playerLine;
		} else {
			// the first name itself may contain a dash, so only the last
			// " - " separates off the team
			firstName = playerLine.substring(0, lastDashIndex).trim();
		}

		return get(position, lastName, firstName);
	}

	/**
	 * Returns a new sorted copy ordered by toString, so changing it leaves the cache untouched.
	 */
	public static SortedSet<Player> getAllPlayers() {
		return new TreeSet<Player>(allPlayers.values());
	}

	/**
	 * This constructor bypasses the cache; such an instance still equals a cached one with the
	 * same text, since equality uses toString.
	 */
	public Player(Position position, String lastName, String firstName) {

		this.position = position;
		this.lastName = lastName;
		this.firstName = firstName;
	}

	public String toString() {
		return position + " " + lastName + ", " + firstName;
	}

	public String toFullString() {
		// e.g., K Lastname, First - NO

		String s = toString();

		// currentNFLTeam starts as XXX, so this branch is taken only after setCurrentNFLTeam was
		// given null.
		if (currentNFLTeam != null)
			s += " - " + currentNFLTeam;
		else
			s += " - XXX";

		return s;
	}

	public String toXML() {
		return toXML(false);
	}

	/**
	 * The team attribute is written only on request, and a null current team is written as XXX;
	 * position needs no escaping because enum names are plain letters.
	 */
	public String toXML(boolean includeCurrentTeam) {
		String xml = "<player ";
		xml += "pos=\"" + position + "\" ";
		xml += "last=\"" + escapeXML(lastName) + "\" ";
		xml += "first=\"" + escapeXML(firstName) + "\" ";
		NFLTeam team = getCurrentNFLTeam();
		if (team == null)
			team = NFLTeam.XXX;
		if (includeCurrentTeam)
			xml += "team=\"" + team + "\" ";
		xml += "/>";
		return xml;
	}

	// escapes characters that are not allowed inside an XML attribute value
	public static String escapeXML(String s) {
		if (s == null)
			return null;
		// The ampersand is replaced first so the entities added by later replacements are not
		// escaped again, e.g. "A<B" becomes "A&lt;B", not "A&amp;lt;B".
		return s.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Identity is the toString text of position, last and first name; hashCode, equals and
	 * compareTo all derive from it so they agree, and the current NFL team and per-quarter data
	 * play no part.
	 */
	public int hashCode() {
		return toString().hashCode();
	}

	public boolean equals(Object obj) {
		return 0 == compareTo(obj);
	}

	public int compareTo(Object obj) {
		return toString().compareTo(obj.toString());
	}

	public void setCurrentNFLTeam(NFLTeam nflTeam) {
		this.currentNFLTeam = nflTeam;
	}

	public void setCurrentNFLTeam(String nflTeam) {
		// The string must be an exact constant name such as "NO"; anything else throws
		// IllegalArgumentException.
		this.currentNFLTeam = NFLTeam.valueOf(nflTeam);
	}

	public NFLTeam getCurrentNFLTeam() {
		return currentNFLTeam;
	}

	/**
	 * This flag holds only what callers set; startedInWeek reads starts from scored weeks instead.
	 */
	public void setStarting(boolean starting) {
		this.starting = starting;
	}

	public boolean isStarting() {
		return this.starting;
	}

	public String toListableText() {
		return toString();
	}

	public String toEnglish() {
		return "" + position + " " + firstName + " " + lastName;
	}

	public NFLTeam currentNFLTeam = NFLTeam.XXX;
	public boolean starting = false;

	// clear all of the cached data (so we can start again)
	public static void resetCache() {
		// Only the lookup cache is emptied; Player objects already held elsewhere keep their
		// quarter data.
		allPlayers.clear();
	}

	/**
	 * Keyed by toString text; being a TreeMap, its entries iterate in sorted key order.
	 */
	private static Map allPlayers = new TreeMap();
}
