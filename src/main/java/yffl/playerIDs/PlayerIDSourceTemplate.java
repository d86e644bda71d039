/*
 * Shared machinery for player ID sources: subclasses list URLs and parse each fetched page,
 * calling map to record an ID's display string and NFL team. initIDMap must run first, since it
 * creates the strings map that map and getPlayerString use; validateNFLTeams and saveIDMap then
 * read what was collected. saveIDMap merges the strings into a per-source properties file keyed by
 * player string and writes the teams to a second file.
 */
package yffl.playerIDs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import yffl.core.NFLTeam;
import yffl.datamanager.FileNames;

public abstract class PlayerIDSourceTemplate implements PlayerIDSource {
    /**
     * IDs in this set are left out of the merge in putReversePlayerStringsMap: file entries
     * holding them are kept and freshly parsed entries with them are not written.
     */
    private static Set<String> IDS_TO_BE_SKIPPED =
            Collections.unmodifiableSet(
                    new HashSet<String>(Arrays.asList(new String[]{
                            "12400","1619045","235157","421070","517568","302105",
                    })));

    /**
     * ID string to "POSITION Last, First", created anew by initIDMap.
     */
    Map playerStringsMap;
    /**
     * ID string to NFL team, possibly null or NFLTeam.XXX; initIDMap does not reset it.
     */
    private final Map<String, NFLTeam> nflTeamsMap = new TreeMap<String, NFLTeam>();

    void validateNFLTeams() {
        int goodCount = 0;
        for (NFLTeam team : nflTeamsMap.values()) {
            if (team == null || team == NFLTeam.XXX) continue;
            goodCount++;
        }
        // At least 100 IDs must map to a real team; null and XXX entries are not counted.
        if (goodCount < 100) {
            throw new RuntimeException("Fewer than 100 valid NFL teams loaded, cancelling load");
        }
    }

    void initIDMap() {
        playerStringsMap = new TreeMap();
        Set URLs = getURLsToParse();
        StringBuffer html;
        Iterator iter = URLs.iterator();
        while (iter.hasNext()) {
            // A failing URL is printed and skipped, so the map holds whatever the other pages
            // produced.
            try {
                html = WebFetcher.fetch((URL) iter.next());
                parse(html);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    abstract Set getURLsToParse();

    abstract void parse(StringBuffer html);

    void map(String firstName, String lastName,
             NFLTeam team, String position, String ID) {
        // A repeated ID overwrites the earlier entry, so the last page parsed wins; ID "7" with
        // position QB, last name Smith and first name Al stores "QB Smith, Al".
        playerStringsMap.put(ID, position + " " + lastName +
                ", " + firstName);
        nflTeamsMap.put(ID, team);
    }

    String getKey(String firstName, String lastName, String team,
                  String position) {
        return firstName + "," + lastName + "," + team + "," + position;
    }

    public String getPlayerString(int id) {
        // Looks up by the decimal string form of the ID, so 42 becomes "42".
        return (String) playerStringsMap.get(id + "");
    }

    void saveIDMap(String dataSourceName) throws Exception {
        // load previous player strings map, if it exists (from the given data
        // source) and add all the new values to it

        File idsFile = FileNames.getPlayerIDsFile(dataSourceName);
        Properties fullIDsMap = new Properties();

        if (idsFile.exists()) {
            FileInputStream fileInputStream = new FileInputStream(idsFile);
            fullIDsMap.load(fileInputStream);
            fileInputStream.close();
        }

        // The new strings are merged into the loaded file contents, so players absent from this
        // scrape keep their old entries.
        putReversePlayerStringsMap(fullIDsMap);

        FileOutputStream fileOutputStream = new FileOutputStream(idsFile);
        fullIDsMap.store(fileOutputStream, (new Date()).toString());
        fileOutputStream.flush();
        fileOutputStream.close();

        File teamsFile = FileNames.getNFLTeamsFile(dataSourceName);
        Properties fullTeamsMap = new Properties();

        // The teams file is built only from this run's nflTeamsMap and replaces any earlier file.
        for (Map.Entry<String, NFLTeam> entry : nflTeamsMap.entrySet()) {
            final String id = entry.getKey();
            NFLTeam team = entry.getValue();
            if (fullTeamsMap.containsKey(id)) fullTeamsMap.remove(id);
            fullTeamsMap.setProperty(id, team.toString());
        }

        FileOutputStream teamsFileOutputStream = new FileOutputStream(teamsFile);
        fullTeamsMap.store(teamsFileOutputStream, (new Date()).toString());

        teamsFileOutputStream.flush();
        teamsFileOutputStream.close();
    }

    /**
     * The file maps player string to ID, the reverse of playerStringsMap. File entries whose ID
     * was parsed again are removed first, so a player whose string changed leaves no stale entry;
     * then each parsed ID is added under its current string.
     */
    private void putReversePlayerStringsMap(Map fullIDsMap) {
        for(Iterator iterator = fullIDsMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry x = (Map.Entry)iterator.next();

            if (IDS_TO_BE_SKIPPED.contains(x.getValue())) continue;

            // containsKey is given the file entry's ID, testing whether that ID was parsed in this
            // run.
            if(playerStringsMap.containsKey(x.getValue()))
                iterator.remove();
        }

        for(Iterator iterator = playerStringsMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry x = (Map.Entry)iterator.next();

            if (IDS_TO_BE_SKIPPED.contains(x.getKey())) continue;

            fullIDsMap.put(x.getValue(), x.getKey());
        }
    }
}
