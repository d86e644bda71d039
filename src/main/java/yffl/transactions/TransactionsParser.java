/*
 * Turns DOM elements of the transaction XML into model objects: players, YYs, future draft picks,
 * preseason and YY drafts, trades, text notes and YY purchases. Each public parse method takes one
 * element, walks its child nodes, skips whitespace text and comment nodes, and hands nested
 * elements to smaller parsers. Team numbers in attributes are resolved through DataManager.
 * Attributes are read through getAttribute, which throws rather than returning null. The season
 * argument is passed down into picks and transfers rather than read from the XML.
 */
package yffl.transactions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import yffl.core.Player;
import yffl.core.Position;
import yffl.core.Team;
import yffl.datamanager.DataManager;
import yffl.util.PropertyParser;
import yffl.util.XPathHelper;

public class TransactionsParser {

  /**
   * Requires the pos, last and first attributes, and a missing one throws from getAttribute; the
   * pos text must be a name that Position.valueOf accepts.
   */
  public static Player parsePlayer(Node playerNode) {
    String pos = getAttribute(playerNode, "pos");
    String last = getAttribute(playerNode, "last");
    String first = getAttribute(playerNode, "first");
    Position position = Position.valueOf(pos);
    return Player.get(position, last, first);
  }

  public static YY parseYY(Node yyNode) {
    int year = getIntAttribute(yyNode, "year");
    return new YY(year);
  }

  /**
   * All three attributes must be integers; original-team is a team number resolved through
   * DataManager.
   */
  public static FutureDraftPick parseDraftPick(Node draftPickNode) {
    int year = getIntAttribute(draftPickNode, "year");
    int round = getIntAttribute(draftPickNode, "round");
    int originalTeamNumber = getIntAttribute(draftPickNode, "original-team");
    Team originalTeam = DataManager.getTeam(originalTeamNumber);
    return new FutureDraftPick(year, round, originalTeam);
  }

  public static PreseasonDraft parsePreseasonDraft(int season, Node topNode) {
    String name = getAttribute(topNode, "name");
    List<Team> order = parseDraftOrder(topNode);
    List<List<DraftEvent>> rounds = parseDraftRounds(season, topNode);
    return new PreseasonDraft(name, order, rounds);
  }

  /**
   * Parsed exactly like parsePreseasonDraft from the same child layout; only the constructed type
   * differs.
   */
  public static YYDraft parseYYDraft(int season, Node topNode) {
    String name = getAttribute(topNode, "name");
    List<Team> order = parseDraftOrder(topNode);
    List<List<DraftEvent>> rounds = parseDraftRounds(season, topNode);
    return new YYDraft(name, order, rounds);
  }

  /**
   * Collects the team children of every draft-order child in document order, so several
   * draft-order elements are concatenated; with no draft-order the list is empty, and elements
   * other than team are ignored.
   */
  private static List<Team> parseDraftOrder(Node topDraftNode) {
    List<Team> order = new LinkedList<Team>();
    NodeList childNodes = topDraftNode.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i++) {
      Node node = childNodes.item(i);
      String nodeName = node.getNodeName();
      if (nodeName.equals("draft-order")) {
        NodeList teamNodes = node.getChildNodes();
        for (int t = 0; t < teamNodes.getLength(); t++) {
          Node teamNode = teamNodes.item(t);
          if (!teamNode.getNodeName().equals("#text")) {
            if (teamNode.getNodeName().equals("team")) {
              int teamNumber = getIntAttribute(teamNode, "team-number");
              order.add(DataManager.getTeam(teamNumber));
            }
          }
        }
      }
    }
    return order;
  }

  /**
   * Builds one list per draft-round child and keeps the picks in document order; elements other
   * than pass, no-pick, draft-pick and yy-draft-pick are skipped silently, whereas parseTrade
   * rejects unknown elements.
   */
  private static List<List<DraftEvent>> parseDraftRounds(int season, Node topDraftNode) {
    List<List<DraftEvent>> rounds = new LinkedList<List<DraftEvent>>();
    NodeList childNodes = topDraftNode.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i++) {
      Node node = childNodes.item(i);
      String nodeName = node.getNodeName();
      if (nodeName.equals("draft-round")) {
        List<DraftEvent> round = new LinkedList<DraftEvent>();
        NodeList pickNodes = node.getChildNodes();
        for (int p = 0; p < pickNodes.getLength(); p++) {
          Node pickNode = pickNodes.item(p);

          if (!pickNode.getNodeName().equals("#text")) {
            if (!pickNode.getNodeName().equals("#comment")) {
              if (pickNode.getNodeName().equals("pass")) {
                round.add(new Pass());
              }
              if (pickNode.getNodeName().equals("no-pick")) {
                round.add(new NoPick());
              }

              if (pickNode.getNodeName().equals("draft-pick")) {
                int teamNumber = getIntAttribute(pickNode, "team");
                Team team = DataManager.getTeam(teamNumber);
                // The transfer-info attribute is optional: missing or blank becomes null, and any
                // other value is trimmed.
                String transferInfo =
                    XPathHelper.getPropertyParser(pickNode)
                        .getOptionalProperty("@transfer-info", null);
                DraftEvent pick;
                // A draft-pick without a player child becomes an OpenPick; with a player, getNode
                // demands exactly one, so two player children throw.
                if (XPathHelper.getNodes(pickNode, "./player").isEmpty()) {
                  pick = new OpenPick(team, transferInfo);
                } else {
                  Player player = parsePlayer(XPathHelper.getNode(pickNode, "./player"));
                  pick = new PreseasonDraftPick(season, team, player, transferInfo);
                }
                round.add(pick);
              }
              if (pickNode.getNodeName().equals("yy-draft-pick")) {
                int teamNumber = getIntAttribute(pickNode, "team");
                Team team = DataManager.getTeam(teamNumber);
                // Takes child index 1 as the player, which lines up when the pick's content starts
                // with a whitespace text node before the player element; no XPath lookup is done
                // here.
                Player player = parsePlayer(pickNode.getChildNodes().item(1));
                YYDraftPick pick = new YYDraftPick(season, team, player);
                round.add(pick);
              }
            }
          }

        }
        // Each round is copied into an ArrayList and wrapped, so callers get an indexed, read-only
        // list.
        rounds.add(Collections.unmodifiableList(new ArrayList<DraftEvent>(round)));
      }
    }
    return rounds;
  }

  public static Trade parseTrade(int season, Node topNode) {
    // Raw list that holds Trade.Transfer objects in document order.
    List transfers = new LinkedList();
    NodeList transferNodes = topNode.getChildNodes();
    // The trade's date attribute must parse as MM/dd/yyyy before any child is read.
    Date date = getDateAttribute(topNode);
    for (int i = 0; i < transferNodes.getLength(); i++) {
      Node node = transferNodes.item(i);
      String nodeName = node.getNodeName();
      // Only whitespace text and comments may sit beside transfer elements; any other element
      // aborts the whole trade.
      if (!nodeName.equals("#text") && !nodeName.equals("#comment")) {
        if (nodeName.equals("transfer")) {
          Trade.Transfer transfer = parseTransfer(season, node);
          transfers.add(transfer);
        } else {
          throw new RuntimeException("Unrecognized: " + nodeName);
        }
      }
    }
    return new Trade(season, date, transfers);
  }

  private static Trade.Transfer parseTransfer(int season, Node topNode) {
    String fromTeamString = getAttribute(topNode, "from-team");
    String toTeamString = getAttribute(topNode, "to-team");
    // from-team and to-team must be numeric, otherwise Integer.valueOf throws
    // NumberFormatException.
    Team fromTeam = DataManager.getTeam(Integer.valueOf(fromTeamString));
    Team toTeam = DataManager.getTeam(Integer.valueOf(toTeamString));

    List<Tradable> items = new LinkedList<Tradable>();
    NodeList itemNodes = topNode.getChildNodes();
    for (int i = 0; i < itemNodes.getLength(); i++) {
      Node node = itemNodes.item(i);
      String nodeName = node.getNodeName();
      // Inside a transfer, draft-pick means a future pick with year, round and original-team
      // attributes, not the draft-round element of the same name; any unknown element throws.
      if (!nodeName.equals("#text") && !nodeName.equals("#comment")) {
        if (nodeName.equals("player")) {
          Player player = parsePlayer(node);
          items.add(player);
        } else if (nodeName.equals("yy")) {
          YY yy = parseYY(node);
          items.add(yy);
        } else if (nodeName.equals("draft-pick")) {
          FutureDraftPick draftPick = parseDraftPick(node);
          items.add(draftPick);
        } else {
          throw new RuntimeException("Unrecognized: " + nodeName);
        }
      }
    }
    return new Trade.Transfer(season, fromTeam, toTeam, items);
  }

  public static TextTransaction parseTextTransaction(Node node) {
    Date date = getDateAttribute(node);
    // Only the first child node's value is used, trimmed, so the note text must come first in the
    // element.
    return new TextTransaction(date, getText(node));
  }

  public static StandardYYPurchase parseYYPurchase(int season, Node node) {
    PropertyParser propertyParser = XPathHelper.getPropertyParser(node);
    // team is read as a required attribute, so a blank value throws just as a missing one does.
    int teamNumber = propertyParser.getRequiredInt("@team");
    Team team = DataManager.getTeam(teamNumber);
    Node playerNode = XPathHelper.getNode(node, "./player");
    Player player = parsePlayer(playerNode);
    // time must be present, non-blank and in the pattern M/d/yy h:mm a, which uses a 12-hour clock
    // with an AM/PM marker.
    Date time = propertyParser.getRequiredDate("M/d/yy h:mm a", "@time");

    return new StandardYYPurchase(season, team, player, time);
  }

  private static int getIntAttribute(Node node, String name) {
    String value = getAttribute(node, name);
    // Non-numeric text throws NumberFormatException, and the Integer is unboxed on return.
    return Integer.valueOf(value);
  }

  /**
   * Always reads the attribute named date. A missing attribute and an unparseable value both
   * surface as one RuntimeException with the cause attached. SimpleDateFormat is lenient by
   * default, so a month of 13 rolls into the next year instead of failing.
   */
  private static Date getDateAttribute(Node node) {
    try {
      String dateString = getAttribute(node, "date");
      return new SimpleDateFormat("MM/dd/yyyy").parse(dateString);
    } catch (Exception e) {
      throw new RuntimeException("Parse date", e);
    }
  }

  /**
   * Non-element nodes have no attribute map, and that case is reported apart from an element that
   * merely lacks the attribute. The value is returned untrimmed.
   */
  private static String getAttribute(Node node, String name) {
    if (node.getAttributes() == null) {
      throw new RuntimeException("Null attributes for node " + node.getNodeName());
    }
    Node attributeNode = node.getAttributes().getNamedItem(name);
    if (attributeNode == null) {
      throw new RuntimeException("Null " + name + " attribute");
    }
    return attributeNode.getNodeValue();
  }

  private static String getText(Node node) {
    // Throws NullPointerException when the element has no children or when its first child has no
    // value, such as an element child.
    return node.getChildNodes().item(0).getNodeValue().trim();
  }

}
