/*
 * Fills the inherited ID map by scraping one remote player list page per position code. Each link
 * the pattern matches supplies an ID, last name and first name; position and NFL team are passed
 * on as null, so this source records no teams.
 */
package yffl.playerIDs;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EspnIDSource extends PlayerIDSourceTemplate {
    static final String[] positions = new String[]{"qb", "rb", "wr", "te", "k", };

    public EspnIDSource() {
        initIDMap();
    }

    Set getURLsToParse() {
        Set urls = new HashSet();
        for (int i = 0; i < positions.length; i++) {
            try {
                urls.add(new URL("http://sports.espn.go.com/nfl/players?league=nfl&position="
                        + positions[i]));
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return urls;
    }

    void parse(StringBuffer html) {
        // Group 1 is the numeric ID, group 2 the last name up to the comma, group 3 the first
        // name; groups 4 and 5 must match but are not used.
        String regExp =
                "<a href=\"/players/playerpage/(\\d+)\"> ([^,]+), ([^<]+)</a> ([A-Z]+), ([^<]+)</td>";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(html);
        while (matcher.find()) {
            map(matcher.group(3), matcher.group(2), null, null, matcher.group(1));
        }
    }

    /**
     * Keys are "first,last", ignoring team and position.
     */
    String getKey(String firstName, String lastName, String team, String position) {
        return firstName + "," + lastName;
    }
}
