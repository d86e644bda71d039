/*
 * Reads the frozen-rosters XML into one Roster per team, returned as a list indexed by team
 * number. loadFrozenRosters parses the whole file, selects each team's element by XPath for team
 * numbers zero up to the current team count, and passes that element to readRoster to build the
 * player set. Every Roster receives the same array, which is still being filled while the earlier
 * rosters are built.
 */
package yffl.datamanager;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import yffl.core.Player;
import yffl.core.PlayerSet;
import yffl.core.Position;
import yffl.rosters.Roster;
import yffl.util.PropertyParser;
import yffl.util.XPathHelper;

class FrozenRostersLoader {
  
  
  public static List<Roster> loadFrozenRosters() throws Exception {
    String fileName = FileNames.getFrozenRostersXMLFileName();
    FileInputStream fileInputStream = 
      new FileInputStream(fileName);
    DocumentBuilderFactory dbFactory =
      DocumentBuilderFactory.newInstance();
    DocumentBuilder db =
      dbFactory.newDocumentBuilder();
    Document document = 
      db.parse(fileInputStream);
    fileInputStream.close();
    // The array is sized by the current team count, so the file needs a team element for each
    // number from 0 to count minus one. The slot is chosen by the loop counter, not by the number
    // read from the element.
    Roster[] rosters = new Roster[DataManager.getCurrentTotalTeams()];
    for (int teamNumber = 0; teamNumber < rosters.length; teamNumber++) {
      Node rosterNode =
        XPathHelper.getNode(document, "/team-data/team[@team-number = " + teamNumber + "]");
      Roster roster = readRoster(rosters, rosterNode);
      rosters[teamNumber] = roster;
    }
    return Arrays.asList(rosters);
  }
  
  
  private static Roster readRoster(Roster[] rostersArray, Node teamNode) throws Exception {
    PropertyParser topLevelParser =
      XPathHelper.getPropertyParser(teamNode);
    // The team number is read back from the element's attribute instead of being passed in by the
    // caller.
    int teamNumber = topLevelParser.getRequiredInt("@team-number");
    // This yy map stays empty here; RostersBuilder computes yy counts itself with getYYMap.
    SortedMap<Integer, Integer> yyMap = new TreeMap<Integer, Integer>();
    PlayerSet players = new PlayerSet();
    for (Node playerNode : XPathHelper.getNodes(teamNode, "./roster/player")) {
      PropertyParser playerParser =
        XPathHelper.getPropertyParser(playerNode);
      String positionString = playerParser.getRequiredProperty("@pos");
      String last = playerParser.getRequiredProperty("@last");
      String first = playerParser.getRequiredProperty("@first");
      // The NFL team attribute is optional; when it is absent, the player's current NFL team is
      // left unchanged.
      String nflTeam = playerParser.getOptionalProperty("@team", null);
      Position position = 
        Position.valueOf(positionString);
      Player player =
        Player.get(position, last, first);
      if (nflTeam != null) {
        player.setCurrentNFLTeam(nflTeam);
      }
      players.add(player);
    }
    return new Roster(rostersArray, teamNumber, yyMap, players);
  }
}
