/*
 * Builds the current year's cuts report. For each team it reads that year's cuts file, one player
 * per line, and writes each player to an HTML summary and an XML document held in memory, then
 * saves both files. It then writes a draft-rounds file with one line per roster, giving 25 minus
 * the number of players on that roster.
 */
package yffl.rosters;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.GregorianCalendar;
import java.util.SortedMap;
import java.util.TreeMap;

import yffl.config.YFFLConfig;
import yffl.core.Player;
import yffl.core.Team;
import yffl.datamanager.DataManager;
import yffl.datamanager.FileNames;

public class ProcessCuts {
	
	
	/**
	 * Reads the cuts file of each team for the current year.
	 * Looks up Players for each line.
	 * Outputs a summary of the cuts in HTML format
	 * Outputs a summary of the cuts in XML format
	 * Outputs the number of draft rounds for each team
	 */
	public static void run(PrintWriter logger) throws Exception {
		// The year comes from the system clock, not from configuration.
		int year = new GregorianCalendar().get(GregorianCalendar.YEAR);
		
		
		StringWriter htmlStringWriter = new StringWriter();
		PrintWriter html = new PrintWriter(htmlStringWriter);
		
		
		StringWriter xmlStringWriter = new StringWriter();
		PrintWriter xml = new PrintWriter(xmlStringWriter);
		
		xml.println("<cuts year=\"" + year + "\">");
		DataManager.getAllRosters(); // sets each rostered player's current NFL team
		
		for (int teamNumber = 0; teamNumber < YFFLConfig.getCurrentTotalTeams(); teamNumber++) {
			Team team = DataManager.getTeam(teamNumber);
			html.println("<b><u>" + team.toString() + "</u></b>");
			xml.println("  <team-cuts team=\"" + team.getTeamNumber() + "\">");
			
			String cutsFileName = FileNames.getCutsFileName(team, year);
			
			FileReader file;
			// A missing cuts file is logged, and the team's XML element is still closed so the
			// document stays well-formed; the HTML keeps only the team heading.
			try {
				file = new FileReader(cutsFileName);
				}
			catch (FileNotFoundException e) {
				logger.println("Could not open file " + cutsFileName);
				xml.println("  </team-cuts>");
				continue;
				}
				
			BufferedReader br = new BufferedReader(file);
					
			String line = br.readLine();
			while (line != null) {
				if (line.trim().length() == 0) {
					line = br.readLine();
					continue;
				}

				// Lines are trimmed before lookup, and blank lines were skipped above.
				Player player = Player.get(line.trim());
				html.println("<br>" + player.toFullString());
				xml.println("    " + player.toXML(true));

				line = br.readLine();
			}
			file.close();
			html.println("<br><br>");
			xml.println("  </team-cuts>");
		}

		xml.println("</cuts>");
		
		html.flush();
		xml.flush();

		
		String htmlFileName = FileNames.getCutsHTMLFileName(year);
		// FileWriter replaces any existing file of this name.
		FileWriter htmlFileWriter = new FileWriter(htmlFileName);
		htmlFileWriter.write(htmlStringWriter.toString());
		htmlFileWriter.flush();
		htmlFileWriter.close();
		logger.println("Saved " + htmlFileName);

		
		String xmlFileName = FileNames.getCutsXMLFileName(year);
		FileWriter xmlFileWriter = new FileWriter(xmlFileName);
		xmlFileWriter.write(xmlStringWriter.toString());
		xmlFileWriter.flush();
		xmlFileWriter.close();
		logger.println("Saved " + xmlFileName);
		

		/* write to the draft rounds file the number of draft rounds for each team */
		
		DataManager.resetCache();
		SortedMap<Team, Integer> numberOfRoundsForEachTeam = new TreeMap<Team, Integer>();
		for(Roster roster: DataManager.getAllRosters()) {
			int numberProtected = roster.getPlayers().size();
			// Example: 18 players on a roster give 7 rounds; a roster of more than 25 would give a
			// negative count.
			int numberOfRounds = 25 - numberProtected;
			numberOfRoundsForEachTeam.put(roster.getTeam(), numberOfRounds);
		}
		// The key passed is the string draft followed by the year.
		FileWriter roundsFileWriter = new FileWriter(FileNames.getDraftRoundsXMLFileName(("draft" + year)));
		PrintWriter roundsPW = new PrintWriter(roundsFileWriter);
		// Lines carry no team label and follow the order getAllRosters returns, so readers of the
		// file must rely on that order.
		for(Roster roster: DataManager.getAllRosters()) {
			int numberProtected = roster.getPlayers().size();
			int numberOfRounds = 25 - numberProtected;
			roundsPW.println(numberOfRounds);
		}
		roundsPW.flush();
		roundsFileWriter.close();
	}
}
