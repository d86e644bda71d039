/*
 * Renders all rosters as one HTML table, with one column per roster in the order getAllRosters
 * returns them. From top to bottom, the rows show: owner, team name and current-year YYs; one row
 * per Position value listing each player with his current NFL team; roster size; YYs for the next
 * three years; and future draft picks added by transactions. main writes the page to standard
 * output between two timestamps.
 */
package yffl.rosters;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import yffl.core.Player;
import yffl.core.Position;
import yffl.datamanager.DataManager;
import yffl.scoring.TimePeriodSets;
import yffl.transactions.FutureDraftPick;
import yffl.transactions.Transactions;

public class RostersHTML {

	public static void main(String[] args) throws Exception {
		System.out.println(new Date());
		
		Writer file = new OutputStreamWriter(System.out);
		printHTML(file);
		file.flush();
		
		file.close();
		System.out.println(new Date());
		
	}
	

	public static void printHTML(Writer writer) throws Exception {
        Roster[] rosters = DataManager.getAllRosters().toArray(new Roster[] {});
		printRostersHTML(rosters, writer);
	}
	
	private static void printRostersHTML(Roster[] rosters, Writer writer) throws Exception {
		// This clock-based year picks the owner and name, while the YY and draft-pick rows use
		// TimePeriodSets.CURRENT_YEAR instead, so the two can differ.
		final int year = new GregorianCalendar().get(GregorianCalendar.YEAR);
		
        PrintWriter out = new PrintWriter(writer);
		
		out.println("<html><head><title>YFFL Rosters</title>");
		out.println("<link rel=\"stylesheet\" href=\"yffl.css\" type=\"text/css\">");
		out.println("</head>");
		
		out.println("<style><!-- A.espnLink { text-decoration: none; color: black } A:hover.espnLink { text-decoration: none; color: red } --></style>");
		
		
		out.println("<body>");
		
		out.println("<table border=0 cellpadding=1>");
		
		out.println("\t<tr>");
		for (int i = 0; i < rosters.length; i++) {
			out.print("\t\t<td><b>");
			out.print(rosters[i].getTeam().getOwner(year));
			out.print("<br>" + rosters[i].getTeam().getName(year) + "</b>");
			// getYYs unboxes the map value, so a roster with no entry for CURRENT_YEAR throws
			// NullPointerException here.
			out.print("<br>&yen;&yen;" + rosters[i].getYYs(TimePeriodSets.CURRENT_YEAR));
			out.println("\t\t</td>");
		}
		out.println("\t</tr>");

		final Position[] positions = Position.values();
		
		for (int p = 0; p < positions.length; p++) {
			Position position = positions[p];
			out.println("\t<tr>");
			for (int i = 0; i < rosters.length; i++) {
					final List players = rosters[i].getPlayersAtPosition(position);
					out.print("\t\t<td nowrap valign=top><u>" + position + 
						" (" + players.size() + ")</u>");
					final Iterator<Player> playersIterator = players.iterator();

					while (playersIterator.hasNext()) {
						final Player player = playersIterator.next();
						String espnURL = null;
						// A player gets a link only when getNFLDotComID is non-null; otherwise his
						// name is printed as plain text.
						if (player.getNFLDotComID() != null) {
							espnURL = 
								"http://www.sportsline.com/nfl/players/playerpage/" + 
								player.getNFLDotComID();
						}
	                        
						out.print("<br><font size=-1>");
						if (espnURL != null) 
							out.print("<a href=\"" + espnURL + "\" target=\"_blank\"" +
								" class=\"espnLink\"" +
								">");
	                        			
						out.print(player.lastName + ", " + player.firstName);
						out.print(" - " + player.getCurrentNFLTeam());
						if (espnURL != null) out.print("</a>");
						out.print("</font>");
	                        
					}
	                	
	                
					out.println("\t\t</td>");
				}
			out.println("\t</tr>");
		}
		
		out.println("\t<tr>");
		for (int i = 0; i < rosters.length; i++) {
			out.println("\t\t<td nowrap valign=\"top\">Total: " + rosters[i].size() + " players</td>");
		}
		out.println("\t</tr>");
		
		out.println("\t<tr>");
		for (Roster roster: rosters) {
			out.println("\t\t<td nowrap valign=\"top\">");
			out.println("<u>Future &yen;&yen;s</u>");
			for(Integer yearKey: roster.getYYMap().keySet()) {
				int yyYear = yearKey;
				// With current year Y, this shows years Y+1 through Y+3 and skips the current
				// year, earlier years and anything later.
				if (yyYear > TimePeriodSets.CURRENT_YEAR && yyYear <= (TimePeriodSets.CURRENT_YEAR + 3)) {
					out.println("<br>" + yyYear + 
						": &yen;&yen;" + roster.getYYMap().get(yearKey));
				}
					
			}
			out.println("</td>");
		}
		out.println("\t</tr>");

		out.flush();

		out.println("\t<tr>");
		for (Roster roster: rosters) {
			out.println("\t\t<td nowrap valign=\"top\">");
			out.println("<u>Future Draft Picks</u>");
			// Picks print in the iteration order of the collection Transactions returns, each
			// shortened relative to CURRENT_YEAR.
			final Iterator<FutureDraftPick> picks = Transactions.getFutureDraftPicksAdded(roster.getTeam()).iterator();
			while (picks.hasNext()) {
				FutureDraftPick pick = picks.next();
				out.println("<br>" + pick.toShortString(TimePeriodSets.CURRENT_YEAR));
			}
			
			out.println("</td>");
			out.flush();
			
		}
		
		out.println("\t</tr>");
		out.println("</table>");
		// The timestamp uses Date.toString, in the JVM's default time zone.
		out.println("<br><font size=\"-2\">Last Updated: " + new Date() + "</font>");
		
		
		out.println("</body></html>");
		out.flush();

	}
		
	
	/** Not instantiable; static utility only */
	private RostersHTML() {}

}
