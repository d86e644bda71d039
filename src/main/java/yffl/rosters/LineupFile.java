/*
 * Reads a team's lineup file for a quarter, one player key per line, and returns the listed
 * players as a PlayerSet, skipping blank lines. getAllRosters runs first so that a player with no
 * NFL team for that quarter can take his current one. A missing file throws out of the method.
 */
package yffl.rosters;

import java.io.BufferedReader;
import java.io.FileReader;

import yffl.core.Player;
import yffl.core.PlayerSet;
import yffl.core.Team;
import yffl.datamanager.DataManager;
import yffl.datamanager.FileNames;
import yffl.timeperiods.Quarter;

public class LineupFile {
	public static PlayerSet getStartingPlayers(Team team, Quarter quarter) throws Exception {
		PlayerSet playerSet = new PlayerSet();
		DataManager.getAllRosters(); // sets each rostered player's current NFL team
		
		String lineupFileLocation = FileNames.getLineupFileName(team, quarter);
		FileReader file = new FileReader(lineupFileLocation);
		try (BufferedReader br = new BufferedReader(file)) {
			String line = br.readLine();
			while (line != null) {
				if (line.trim().length() == 0) {
					line = br.readLine();
					continue;
				}
			
				Player player = Player.get(line);
			
				// no NFL team known for this quarter, so use the player's current one
				if (player.getNFLTeam(quarter) == null) {
					player.setNFLTeam(quarter, player.getCurrentNFLTeam().toString());
				}
			
				playerSet.add(player);
					
				line = br.readLine();
			}
		}
		
		return(playerSet);
	}
	
}
