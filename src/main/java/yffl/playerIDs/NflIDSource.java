/*
 * Builds a player ID map by scraping one player index page per position, folds positions into QB,
 * RB, WR and K, and records each player's NFL team. The constructor runs a fixed order: fetch and
 * parse, reject the load if too few teams resolved, then merge into the saved files under
 * "nflDotCom", so a poor scrape throws before any file is written.
 */
package yffl.playerIDs;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import yffl.core.NFLTeam;

public class NflIDSource extends PlayerIDSourceTemplate {
    static final String[] positions = new String[]{"QB", "RB", "FB", "WR", "TE", "K", "P"};

    public NflIDSource() throws Exception {
        initIDMap();
        validateNFLTeams();
        saveIDMap("nflDotCom");
    }

    Set getURLsToParse() {
        Set urls = new HashSet();
        for (int i = 0; i < positions.length; i++) {
            try {
                urls
                        .add(new URL("http://sportsline.com/nfl/playerindex/POS_"
                                + positions[i]));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return urls;
    }

    /**
     * Group 1 is the ID, 2 the last name, 3 the first name, 4 the position code and 5 the team's
     * long name, which may be empty.
     */
    void parse(StringBuffer html) {
        String regExp =
                "<a href=\"/nfl/players/playerpage/(\\d+)\"> ([^,]+), ([^<]+)</a> ([A-Z]+), ([^<]*)</td>";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(html);
        while (matcher.find()) {
            String position = matcher.group(4).trim();
            // FB counts as RB, TE as WR and P as K, so only QB, RB, WR and K reach the map.
            if (position.equals("FB")) {
                position = "RB";
            }
            if (position.equals("TE")) {
                position = "WR";
            }
            if (position.equals("P")) {
                position = "K";
            }
            String nflTeamFromSite = matcher.group(5);
            NFLTeam nflTeam = null;
            // A blank team cell maps to NFLTeam.XXX, which validateNFLTeams does not count as a
            // valid team.
            if (nflTeamFromSite.trim().length() == 0) {
                nflTeam = NFLTeam.XXX;
            }
            else {
                nflTeam = NFLTeam.getByLongName(nflTeamFromSite);
            }
            map(matcher.group(3), matcher.group(2), nflTeam, position,
                    matcher.group(1));
        }
    }

    String getKey(String firstName, String lastName, String team, String position) {
        return firstName + "," + lastName;
    }

    /**
     * Running this class performs a full fetch, validate and save.
     */
    public static void main(String[] args) throws Exception {
        new NflIDSource();
    }
}
