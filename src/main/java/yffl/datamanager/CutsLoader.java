/*
 * Reads each season's cut players from one XML file per year, from 1994 through the current year,
 * into a map of year to team to sorted players. loadAllCuts runs the per-year loader, stops at the
 * first failure and wraps it with the year, and returns a read-only result. Team and Player
 * objects come from DataManager and TransactionsParser, so team definitions must load before this
 * runs.
 */
package yffl.datamanager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Collections;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import yffl.config.YFFLConfig;
import yffl.core.Player;
import yffl.core.Team;
import yffl.transactions.TransactionsParser;

class CutsLoader {

    static SortedMap<Integer, SortedMap<Team, SortedSet<Player>>> loadAllCuts() {

        SortedMap<Integer, SortedMap<Team, SortedSet<Player>>> allCuts = new TreeMap<>();

        for (int year = 1994; year <= YFFLConfig.CURRENT_YEAR; year++) {
            try {
                SortedMap<Team, SortedSet<Player>> cuts = loadCutsFile(year);
                allCuts.put(year, cuts);
            }
            catch (Exception e) {
                throw new RuntimeException("failed to load cuts for " + year, e);
            }
        }

        // Only the outer map is read-only; the per-year maps inside it are the modifiable TreeMaps
        // built below.
        return Collections.unmodifiableSortedMap(allCuts);
    }

    private static SortedMap<Team, SortedSet<Player>> loadCutsFile(int year) throws Exception {

        SortedMap<Team, SortedSet<Player>> yearCache = new TreeMap<>();

        String fileName = FileNames.getCutsXMLFileName(year);
        File file = new File(fileName);
        // A missing file is an error except for the current year, where it means no cuts are saved
        // yet, so every defined team gets an empty set and that year's lookups find a set for each
        // team.
        if (!file.exists()) {
            if (year != YFFLConfig.CURRENT_YEAR)
                throw new FileNotFoundException("Cuts file not found " + file);
            else {
                // this is the very beginning of the season, no cuts, return with empty cache
                for (Team team : DataManager.getAllTeams()) {
                    yearCache.put(team, new TreeSet<Player>());
                }
                return yearCache;
            }
        }
        FileReader fileReader = new FileReader(file);
        InputSource inputSource = new InputSource(fileReader);
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // don't resolve external entities or DTDs
        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        Document document;
        // The reader is closed once parsing ends, whether the parse succeeds or throws.
        try (fileReader) {
            document = documentBuilder.parse(inputSource);
        }
        NodeList teamCutsList = document.getElementsByTagName("team-cuts");
        for (int i = 0; i < teamCutsList.getLength(); i++) {
            Node node = teamCutsList.item(i);
            // An element with no team attribute fails here, aborting the whole year's load.
            String teamNumberString = node.getAttributes().getNamedItem("team").getNodeValue();
            int teamNumber = Integer.valueOf(teamNumberString);
            Team team = DataManager.getTeam(teamNumber);
            SortedSet<Player> teamCuts = new TreeSet<>();
            NodeList playerNodes = node.getChildNodes();
            for (int p = 0; p < playerNodes.getLength(); p++) {
                Node playerNode = playerNodes.item(p);
                // Only child elements named player, in any letter case, are parsed; text and other
                // nodes between them are skipped.
                if (playerNode.getNodeName().equalsIgnoreCase("player")) {
                    Player player = TransactionsParser.parsePlayer(playerNode);
                    teamCuts.add(player);
                }
            }
            // A second element for the same team replaces the first, because the TreeMap keys
            // teams by number.
            yearCache.put(team, teamCuts);
        }
        return yearCache;
    }

}
