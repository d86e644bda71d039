package yffl.scoring;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import yffl.config.YFFLConfig;
import yffl.core.NFLSchedule;
import yffl.core.Player;
import yffl.core.Team;
import yffl.datamanager.DataManager;
import yffl.datamanager.FileNames;
import yffl.results.TeamResults;
import yffl.timeperiods.Quarter;
import yffl.timeperiods.Week;

/**
 * Contains the results for all teams for a single quarter.
 * <p/>
 * Specifically, it has access to all of the weekly lineups for
 * every week in the quarter, as well as scores for all players and
 * teams. It can compute the total score for a given team in a
 * quarter.
 * <p/>
 */
public class QuarterScoring {

    /**
     * Allocates one cell for each configured team and each week of the quarter, and fills every
     * cell. getScoredTeamWeek therefore never returns null for a valid index.
     */
    QuarterScoring(Quarter quarter) {
	this.quarter = quarter;

	scoredTeamWeeks = 
	    new ScoredTeamWeek
	            [YFFLConfig.getTotalTeams(quarter.getYear())]
	            [quarter.getWeeks().size()];

	for (int teamNumber = 0; 
		 teamNumber < scoredTeamWeeks.length;
		 teamNumber++) {
	    for (int week = 0; week < quarter.getWeeks().size(); week++) {
		scoredTeamWeeks[teamNumber][week] = new ScoredTeamWeek();
	    }
	}
}

    /**
     * Returns the lineup for a given team in this quarter.
     */
    public Set getLineup(Team team) {
	// Lineups are looked up by position in the list. The list must hold one set per team, in
	// team-number order.
	return (Set)lineups.get(team.getTeamNumber());
    }

    /**
     * Returns the list of lineups for all teams. The lineups in this
     * list are not guaranteed to be in any particular sort order.
     */
    public List getLineups() {
	return Collections.unmodifiableList(lineups);
    }
    
    /**
     * Returns the information about the <code>team</code>'s scores on
     * the given <code>week</code>.
     */
    public ScoredTeamWeek getScoredTeamWeek(Team team, Week week) {
	// Converts the global week number to an index within the quarter. For a quarter of weeks 5 to
	// 8, week 7 maps to index 2.
	return scoredTeamWeeks[team.getTeamNumber()]
	                      [week.getWeekNumber() -
			       quarter.getStartingWeek()];
    }

    /**
     * Returns the information about <code>team</code>'s accumulated
     * scores in this quarter.
     */
    public ScoredTeamQuarter getScoredTeamQuarter(Team team) {
    	// Returns a new object on every call. Its totals are computed from the current week data
    	// whenever they are asked for.
    	return new ScoredTeamQuarter(this, team);
    }

    /**
     * Returns the quarter for which this object contains scoring 
     * information.
     */
    public Quarter getQuarter() {
	return quarter;
    }
    
    /**
     * (Re)computes all player and team scores based on the current
     * data from all lineups and scores in this quarter.
     */
    void calculateScores() {

	for (int teamNumber = 0; 
		 teamNumber < scoredTeamWeeks.length;
		 teamNumber++) {
	    for (int week = 0; week < quarter.getWeeks().size(); week++) {
		scoredTeamWeeks[teamNumber][week].calculateScores();
	    }
	}
    }

    /**
     * Reads the live scoring file of each week in the quarter and adds
     * scores for lineup players that don't have one yet.
     */
    void loadLiveScores() throws Exception {
	for (Iterator weeksIterator = quarter.getWeeks().iterator();
	     weeksIterator.hasNext(); ) {
	    Week week = (Week) weeksIterator.next();

	    String fileName = FileNames.getLiveScoringFileName(week);

	    File file = new File(fileName);

	    // Weeks with no live scoring file are skipped and get no scores from this method.
	    if (!file.exists()) {
		continue;
	    }

	    Properties scores = new Properties();
	    try (FileInputStream fis = new FileInputStream(file)) {
		scores.load(fis);
	    }

	    // The set of NFL teams counted as reported is worked out separately for each week's file.
	    Set teamsLoaded = determineTeamsLoaded(quarter, scores);

	    for (int teamNumber = 0;
		 teamNumber < scoredTeamWeeks.length;
		 teamNumber++) {

		Team team = DataManager.getTeam(teamNumber);
		ScoredTeamWeek stw = getScoredTeamWeek(team, week);
		Collection lineup = getLineup(team);

		for (Iterator pi = lineup.iterator(); pi.hasNext(); ) {
		    Player player = (Player) pi.next();

		    // A score that is already recorded is never replaced. Live files only fill gaps, so
		    // repeated loads leave earlier scores alone.
		    if (stw.getPlayerScore(player) != null) {
			continue;
		    }

		    String score = null;

		    if (player.getNFLDotComID() != null) {
			// This lookup matches the key exactly. determineTeamsLoaded upper-cases keys before
			// matching, so it also counts keys written in a different case.
			score = scores.getProperty("NFL_ID_" 
						   + player.getNFLDotComID() 
						   + "_Score");
		    }

		    // With no live score, a player gets 0 if his NFL team has a bye, if his team has at
		    // least two scores in this file, or if his team is "XXX". Otherwise he stays unscored,
		    // so a later file can still fill him in.
		    if (score == null) {

			if (NFLSchedule.teamHasBye(week, 
						   player.getNFLTeam(quarter))) {
			    stw.addScore(player, 0);
			    continue;
			}

			if (player.getNFLTeam(quarter) != null
			    && teamsLoaded.contains(player.getNFLTeam(quarter))) {
			    stw.addScore(player, 0);
			    continue;
			}

			if (player.getNFLTeam(quarter) != null
			    && player.getNFLTeam(quarter).equals("XXX")) {
			    stw.addScore(player, 0);
			    continue;
			}
		    }

		    if (score != null) {
			// A value that is not a number throws NumberFormatException and stops the whole load.
			stw.addScore(player, Integer.valueOf(score));
		    }
		}
	    }
	}
    }

    //
    // Returns the NFL teams that have at least two player scores in the
    // given live scores.
    //
    private Set determineTeamsLoaded(Quarter quarter, Properties scores) {
	Map counts = new HashMap();
	Pattern pattern = Pattern.compile("NFL_ID_(\\d+)_SCORE");
	
	for (Iterator i = scores.keySet().iterator(); i.hasNext(); ) {
	    String key = (String) i.next();

	    Matcher matcher = pattern.matcher(key.toUpperCase());

	    if (matcher.matches() == false) {
		continue;
	    }

	    // A digit string too long for an int throws NumberFormatException here.
	    Integer nflID = Integer.valueOf(matcher.group(1));
	    String playerString = 
		DataManager.getPlayerStringFromSportslineID(nflID);

	    // Keys whose ID maps to no known player are not counted.
	    if (playerString == null) {
		continue;
	    }

	    Player player = Player.get(playerString);
	    String nflTeam = null;

	    // The player's current NFL team is used first. The team for this quarter is used only when
	    // there is no current team.
	    if (player.getCurrentNFLTeam() != null) {
		nflTeam = player.getCurrentNFLTeam().toString();
	    } else {
		nflTeam = player.getNFLTeam(quarter);
	    }

	    if (nflTeam == null) {
		continue;
	    }

	    Integer count = (Integer) counts.get(nflTeam);

	    if (count == null) {
		count = new Integer(0);
	    }

	    counts.put(nflTeam, new Integer(1 + count.intValue()));
	}

	Set teamsLoaded = new HashSet();

	for (Iterator i = counts.entrySet().iterator(); i.hasNext(); ) {
	    Map.Entry entry = (Map.Entry) i.next();
	    Integer count = (Integer) entry.getValue();

	    // A single score is not enough to treat an NFL team's game as reported; it needs at least
	    // two.
	    if (count.intValue() >= 2) {
		teamsLoaded.add(entry.getKey());
	    }
	}

	return teamsLoaded;
    }

    /**
     * Returns the teams taking part in this quarter, sorted by their
     * performance in this quarter.
     * 
     * @return the teams, best first
     */
    public SortedSet<Team> getTeamsSortedByQuarterPerformance() {
	
	List unsortedTeams = new LinkedList<Team>();
	
	// Regular season: all configured teams. Playoffs: the four quarter winners. Super Bowl: the
	// better of the Q1 and Q2 winners and the better of the Q3 and Q4 winners, ranked by playoff
	// scoring. Any other quarter gets an empty result.
	if( !quarter.isPostseason() ) {
	  for(int i=0; i<YFFLConfig.getTotalTeams(quarter.getYear()); i++) {
	    unsortedTeams.add(DataManager.getTeam(i));
	  }
	} else if( quarter.isPlayoffs() ) {
	    int year = quarter.getYear();
	    for(int q=1; q<=4; q++) {
		Quarter regularSeasonQuarter = Quarter.get("q"+q, year);
		Team team = TeamResults.getWinningTeam(regularSeasonQuarter);
		unsortedTeams.add(team);
	    }
	} else if( quarter.isSuperbowl() ) {

	  int year = quarter.getYear();
	  
	  SortedSet firstHalfTeams =
	    new TreeSet(new QuarterScoreComparator
	    (Scoring.getQuarterScoring(Quarter.get("playoffs", year))));
	  
	  SortedSet secondHalfTeams =
	    new TreeSet(new QuarterScoreComparator
	    (Scoring.getQuarterScoring(Quarter.get("playoffs", year))));
	  
	  firstHalfTeams.add
	  (TeamResults.getWinningTeam
	   (Quarter.get("q1", year)));
	  firstHalfTeams.add
	  (TeamResults.getWinningTeam
	   (Quarter.get("q2", year)));
	  secondHalfTeams.add
	  (TeamResults.getWinningTeam
	   (Quarter.get("q3", year)));
	  secondHalfTeams.add
	  (TeamResults.getWinningTeam
	   (Quarter.get("q4", year)));
	  
	  // The first element of each set is its best-ranked team. Each set always holds at least one
	  // team, because two were added.
	  unsortedTeams.add(firstHalfTeams.iterator().next());
	  unsortedTeams.add(secondHalfTeams.iterator().next());
	  
	}
	
	// Because the comparator ends on team number, distinct teams are never merged. The same team
	// added twice appears once.
	SortedSet<Team> sortedTeams = 
	    new TreeSet<Team>(new QuarterScoreComparator(this));

	sortedTeams.addAll(unsortedTeams);
	
	return sortedTeams;
    }
    /**
     * Returns true if all scores for a given week are included in this 
     * object. This is of interest in live scoring, during which every 
     * lineup exists, but the associated scores are filled in as players 
     * finish their games.
     * <p/>
     * @return true if all scores for <code>week</code> are included,
     *         false otherwise
     */
    public boolean weekIsFinished(Week week) {
	return scoresCounter.weekIsFinished(week);
    }

    /**
     * Returns true if the entire quarter is complete. This method is the
     * equivalent of calling <code>weekIsFinished()</code> on all weeks in the
     * quarter.
     */
    public boolean quarterIsFinished() {
	for (Iterator iterator = quarter.getWeeks().iterator();
	     iterator.hasNext(); ) {
	    Week week = (Week) iterator.next();

	    // Returns false at the first unfinished week. A quarter with no weeks counts as finished.
	    if (scoresCounter.weekIsFinished(week) == false) {
		return false;
	    }
	}

	return true;
    }

    /**
     * Returns the scores counter for this quarter.
     */
    ScoresCounter getScoresCounter() {
	return scoresCounter;
    }


    //
    // A List. Each element corresponds to a team, and is 
    // implemented as a Set of Player objects.
    // 
    final List lineups = new LinkedList();

    //
    // Two dimensional array of scoring objects for all teams in this
    // quarter.  This field is indexed first by the team number (not team
    // code), and then by the week number within this quarter. For example,
    // if the quarter runs from weeks 5-8, then scoredTeamWeeks[0][0] is the
    // first team's scoring on week 5. Note that it is never indexed with the
    // global week number (in the case above, scoredTeamWeeks[0][10] is an
    // ArrayIndexOutOfBounds).
    // 
    private final ScoredTeamWeek[][] scoredTeamWeeks;
          
    //
    // Quarter for which this object contains scoring information.
    //
    private final Quarter quarter;

    //
    // An object for keeping track of how many live scores are loaded into this 
    // object.
    //
    private final ScoresCounter scoresCounter = new ScoresCounter();
}
