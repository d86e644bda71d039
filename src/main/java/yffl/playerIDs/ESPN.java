/*
 * Looks up a numeric player ID by first and last name by downloading the remote player list page
 * once and scraping it into a shared name-to-ID map. The map is built lazily on first lookup under
 * the class lock and published through a volatile field, so later lookups read it without locking.
 * Names are stored as "Last, First".
 */
package yffl.playerIDs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ESPN {
    private static final String playerListURL =
            "http://sports.espn.go.com/nfl/players?league=nfl";
    /**
     * Stays null until a download succeeds and yields a non-empty page; while null, each lookup
     * triggers another download attempt.
     */
    private static volatile Map idMap = null;

    private ESPN() {}

    public static String getPlayerPageURL(String firstName, String lastName) {
        Integer playerID = getPlayerID(firstName, lastName);
        if (playerID == null) {
            return null;
        }
        return "http://sports.espn.go.com/nfl/players/profile?statsId=" + playerID;
    }
    
    public static Integer getPlayerID(String firstName, String lastName) {
        if (idMap == null) {
            buildIDMap();
        }
        // Copied to a local so the null test and the get see the same reference; it is still null
        // when the build failed.
        Map map = idMap;
        return map == null ? null : (Integer) map.get(lastName + ", " + firstName);
    }

    private synchronized static void buildIDMap() {
        // Re-checked under the lock so threads that waited behind a finished build don't download
        // again.
        if (idMap != null) {
            return;
        }
        Map map = new HashMap();

        try (BufferedReader br = new BufferedReader(
                    new InputStreamReader((new URL(playerListURL)).openStream()))) {
            StringWriter buffer = new StringWriter();
            PrintWriter bufferWriter = new PrintWriter(buffer);
            String line;
            while ((line = br.readLine()) != null) {
                bufferWriter.println(line);
            }
            bufferWriter.flush();
            StringBuffer htmlString = buffer.getBuffer();
            if (htmlString.length() == 0) {
                return;
            }

            // Each pass finds the next "playerId=" marker, reads the text up to the following
            // quote as the ID, then takes the text between the next '>' and '<' as the name;
            // currentIndex moves to that '<' so the next search starts past this link.
            int currentIndex = 0;

            while (currentIndex != -1) {
                String idEqualsString = "playerId=";
                int statsIdIndex = htmlString.indexOf(idEqualsString, currentIndex);
                if (statsIdIndex == -1) {
                    break;
                }
                String numberString = htmlString.substring(
                        statsIdIndex + idEqualsString.length(),
                        htmlString.indexOf("\"", statsIdIndex));
                // A non-numeric ID throws NumberFormatException, which the outer catch prints,
                // leaving idMap null.
                Integer playerID = Integer.valueOf(numberString);

                int playerNameStartIndex = 1 + htmlString.indexOf(">", statsIdIndex);
                currentIndex = htmlString.indexOf("<", statsIdIndex);
                String playerName = htmlString.substring(playerNameStartIndex, currentIndex);

                // names seen more than once are ambiguous and keep no ID
                map.put(playerName, map.containsKey(playerName) ? null : playerID);
            }
            // Assigned only after the whole page is parsed, so other threads never see a partly
            // filled map.
            idMap = map;
        }
        catch (Exception e) {
            System.out.println(e);
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Deuce McAllister should have an ID of 5470:");
        System.out.println(getPlayerID("Deuce", "McAllister"));
    }
}
