/*
 * Builds the scoring sheet for the active quarter from every participating team's starting
 * players. It first chooses the teams: all teams in a regular quarter, the four quarter winners in
 * the playoffs, or the two playoff winners for the Superbowl. It throws if the quarter's scoring
 * file already exists. It stops without writing if any team has no lineup file. Otherwise it
 * gathers each team's starters, tags each starter with that team for the quarter, and hands the
 * set to ScoringFile.saveLineups.
 */
package yffl.rosters;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import yffl.core.Player;
import yffl.core.PlayerSet;
import yffl.core.Team;
import yffl.datamanager.DataManager;
import yffl.datamanager.FileNames;
import yffl.results.TeamResults;
import yffl.scoring.ScoringFile;
import yffl.scoring.TimePeriodSets;
import yffl.timeperiods.Quarter;

/**
 * Creates and stores the scoring sheet for the active quarter from the
 * starting players of every team's lineup.
 * <p/>
 * The script to create the scoring sheet is run by:
 * <pre>
 *     % java yffl.rosters.ScoringSheet
 * </pre>
 */
public class ScoringSheet {
    public static void main(String args[]) throws Exception {
        processLineups();
    }

    /**
     * Creates the scoring sheet from the starting players.
     * @exception Exception Error
     */
    public static void processLineups() throws Exception {
        Quarter        quarter       = TimePeriodSets.getActiveQuarter();

        System.out.println("Processing lineups for " + quarter.toString().toUpperCase());

        Set            teams         = !quarter.isPlayoffs()   ? getAllTeams() 
	                                       : getPlayoffTeams(quarter.getYear());
        // When the quarter is the Superbowl, this replaces whatever set the playoffs check above
        // produced.
        teams = !quarter.isSuperbowl() ? teams
                                       : getSuperbowlTeams(quarter.getYear());
	String         fileName      = FileNames.getScoringFileName(quarter);
	File           fileHandle    = new File(fileName);

	// Throwing here keeps an existing scoring sheet from being overwritten by a second run.
	if (fileHandle.exists())
	throw new IllegalStateException("File " + fileName
				     + " already exists."
				      );
	
	// If any lineup is missing, the missing owners have already been printed and nothing is
	// written, so no partial sheet is ever saved.
	if (false == checkLineups(quarter, teams)) {
	    return;
	}
	
	PlayerSet      players       = getPlayerSet(quarter, teams);

	ScoringFile.saveLineups(players, quarter);
    }

    //
    // Checks for presence of all lineup files in quarter.
    // Does not verify they are correct.
    //
    private static boolean checkLineups(
          Quarter quarter
        , Set     teams
        ) throws Exception {
        boolean allLineupsAreCorrect = true;

        // Every team is checked even after a missing file is found, so a single run reports all
        // owners who have not submitted.
        for (Iterator teamsIterator = teams.iterator();
                      teamsIterator.hasNext(); ) {
            Team   team         = (Team) teamsIterator.next();
            String fileName     = FileNames.getLineupFileName(team, quarter);
            File   fileHandle   = new File(fileName);

            if (!fileHandle.exists()) {
                allLineupsAreCorrect = false;
                System.out.println(team.getOwner(quarter.getYear())
                                    + " has not submitted yet. ");
            }
        }

        if (allLineupsAreCorrect) {
            System.out.println("Lineups are complete");
        }

        return allLineupsAreCorrect;
    }

    private static PlayerSet getPlayerSet(
          Quarter quarter
        , Set     teams
        ) throws Exception {
        PlayerSet players = new PlayerSet();

        for (Iterator teamsIterator = teams.iterator();
                      teamsIterator.hasNext(); ) {
            Team team = (Team) teamsIterator.next();

            for(Iterator iterator = LineupFile.getStartingPlayers(team,quarter)
                                              .iterator();
                         iterator.hasNext(); ){
                Player player = (Player)iterator.next();
                // The starter is tagged with the team that started it in this quarter before it
                // joins the combined set.
                player.setTeam(quarter, team);
                players.add(player);
            }
        }

        return players;
    }

    private static Set getPlayoffTeams(int year) throws Exception {
        Set teamsSet = new HashSet();

        // The teams are the winners of regular quarters 1 through 4; because a HashSet is used, a
        // team that won two quarters appears once and the set holds fewer than four teams.
        for (int q = 1; q <= 4; q++) {
            Quarter quarter = Quarter.get(q, year);
            teamsSet.add(TeamResults.getWinningTeam(quarter));
        }

        return teamsSet;
    }

    private static Set getSuperbowlTeams(int year) throws Exception {
        Set teamsSet = new HashSet();

        // The Q1/Q2 and Q3/Q4 playoff winners make the Superbowl pair; if both calls return the
        // same team, the set holds one.
        teamsSet.add(TeamResults.getQ1Q2PlayoffWinner(year));
        teamsSet.add(TeamResults.getQ3Q4PlayoffWinner(year));

        return teamsSet;
    }

    private static Set getAllTeams() {
        Set teams = new HashSet();

        // Teams are fetched by index from 0 to getCurrentTotalTeams() - 1.
        for (int i = 0; i < DataManager.getCurrentTotalTeams(); i++){
            teams.add(DataManager.getTeam(i));
        }

        return teams;
    }
}
