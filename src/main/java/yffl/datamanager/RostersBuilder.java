/*
 * Rebuilds each team's current roster by replaying history on top of the frozen rosters. Each team
 * keeps a count per player: cuts subtract, while draft picks, trades and yy purchases add or move
 * players, and any final count other than zero or one stops the build. It then sets each rostered
 * player's NFL team from the nflDotCom teams file through sportsline IDs, adds each team's yy
 * holdings from getYYMap, and wraps the results in Rosters that share one array.
 */
package yffl.datamanager;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import yffl.config.YFFLConfig;
import yffl.core.NFLTeam;
import yffl.core.Player;
import yffl.core.Team;
import yffl.rosters.Roster;
import yffl.scoring.TimePeriodSets;
import yffl.transactions.DraftEvent;
import yffl.transactions.DraftPick;
import yffl.transactions.PreseasonDraft;
import yffl.transactions.Tradable;
import yffl.transactions.Trade;
import yffl.transactions.Transaction;
import yffl.transactions.TransactionType;
import yffl.transactions.YY;
import yffl.transactions.YYDraft;
import yffl.transactions.YYPurchase;

class RostersBuilder {
  
  
  /**
   * Cuts keyed by year and then by team; only years from 2009 on are read.
   */
  private final SortedMap<Integer, SortedMap<Team, SortedSet<Player>>> 
    cutsMap;
  /**
   * Keyed by draft key; this class only looks up the "draft" plus year keys.
   */
  private final SortedMap<String, PreseasonDraft>
    preseasonDraftsMap;
  private final SortedMap<Integer, List<Transaction>> 
   transactionsMap;
  /**
   * Both ID maps are passed unchanged to DataManager.getSportslineID.
   */
  private final Map<String,Integer> sportslineIDOverrides;
  private final Map<String, Integer> playerStringsToSportslineIDsMap;
  
  
  public RostersBuilder(
      SortedMap<Integer, SortedMap<Team, SortedSet<Player>>> cutsMap,
      SortedMap<String, PreseasonDraft> preseasonDraftsMap,
      SortedMap<Integer, List<Transaction>> transactionsMap,
      Map<String,Integer> sportslineIDOverrides,
      Map<String, Integer> playerStringsToSportslineIDsMap) {
    this.cutsMap = cutsMap;
    this.preseasonDraftsMap = preseasonDraftsMap;
    this.transactionsMap = transactionsMap;
    this.sportslineIDOverrides = sportslineIDOverrides;
    this.playerStringsToSportslineIDsMap = playerStringsToSportslineIDsMap;
  }
  
  /**
   * Net tally of one team's players during the replay: adds minus removals per player. After the
   * replay, 1 means on the roster, 0 means gone, and any other value is an inconsistency.
   */
  class RosterInProcess {
    public final int teamNumber;
    public SortedMap<Player, Integer> playerCounts =
      new TreeMap<Player, Integer>();
    public SortedMap<Integer, Integer> yyMap =
      new TreeMap<Integer, Integer>();
    
    public RosterInProcess(int teamNumber) {
      this.teamNumber = teamNumber;
    }
    
    public Team getTeam() {
      return DataManager.getTeam(teamNumber);
    }
    
    public void addPlayer(Player player) {
      if (playerCounts.containsKey(player)) {
        playerCounts.put(player, 1 + playerCounts.get(player));
      } else
        playerCounts.put(player, 1);
    }
    
    /**
     * A player never seen before starts at -1; a later add brings the count back to 0, which is
     * not an error.
     */
    public void subtractPlayer(Player player) {
      if (playerCounts.containsKey(player)) {
        playerCounts.put(player, -1 + playerCounts.get(player));
      } else
        playerCounts.put(player, -1);
    }
    
    public void addPlayers(Set<Player> players) {
      for (Player player : players)
        addPlayer(player);
    }
    
    /**
     * A count above one means the player was added twice, and a count below zero means the player
     * was removed without being held; zero is accepted.
     */
    public SortedSet<Player> getErrorPlayers() {
      SortedSet<Player> errors =
        new TreeSet<Player>();
      for (Map.Entry<Player, Integer> entry : playerCounts.entrySet()) {
        if (entry.getValue() > 1 || entry.getValue() < 0) {
          errors.add(entry.getKey());
        }
      }
      return errors;
    }
    
    /**
     * Only a count of exactly one counts as rostered, so call this after the replay, when the
     * counts are final.
     */
    public SortedSet<Player> getPlayerSet() {
      SortedSet<Player> players = new TreeSet<Player>();
      for (Map.Entry<Player, Integer> entry : playerCounts.entrySet()) {
        if (entry.getValue() == 1) {
          players.add(entry.getKey());
        }
      }
      return players;
    }
  }
  
  public List<Roster> buildRosters() throws Exception {
    List<Roster> frozenRosters = FrozenRostersLoader.loadFrozenRosters();
    List<RosterInProcess> inProcessRosters =
      new LinkedList<RosterInProcess>();
    // The list keeps the frozen list's order, and every later get(teamNumber) depends on position
    // i holding team i.
    for (Roster roster : frozenRosters) {
      RosterInProcess inProcessRoster =
        new RosterInProcess(roster.getTeamNumber());
      inProcessRoster.addPlayers(roster.getPlayers());
      inProcessRosters.add(inProcessRoster);
    }
    List<Transaction> transactionsToProcess =
      new LinkedList<Transaction>();
    // The loop starts at 2009 because 2008 is handled after it, where only transactions after the
    // freeze point are taken.
    for (int year = 2009; year <= YFFLConfig.CURRENT_YEAR; year++) {
      // Cuts and preseason picks are applied year by year, while the year's transactions are only
      // queued. The counts are plain sums checked at the end, so this ordering does not change the
      // result.
      SortedMap<Team, SortedSet<Player>> cutsThisYear = cutsMap.get(year);
      if (cutsThisYear != null) {
        for (RosterInProcess inProcessRoster : inProcessRosters) {
          SortedSet<Player> cuts =
            cutsThisYear.get(inProcessRoster.getTeam());
          if (cuts != null) {
            for (Player player : cuts) {
              inProcessRoster.subtractPlayer(player);
            }
          }
        }
      }
      PreseasonDraft draft = 
        preseasonDraftsMap.get("draft" + year);
      // Only DraftPick events add players; other draft events are skipped.
      if (draft != null) {
        for (List<DraftEvent> round : draft.getRounds()) {
          for (DraftEvent event : round) {
            if (event instanceof DraftPick) {
              DraftPick pick = (DraftPick) event;
              inProcessRosters.get(pick.getTeam().getTeamNumber()).addPlayer(pick.getPlayer());
            }
          }
        }
      }
      List<Transaction> transactions =
        transactionsMap.get(year);
      if (transactions != null) {
        transactionsToProcess.addAll(transactions);
      }
    }
    // The 2008 list must exist, or the loop below throws on null. Transactions after its
    // ROSTERS_FROZEN_POINT marker are queued behind all the later years; the marker and everything
    // before it are dropped.
    List<Transaction> transactions08 = transactionsMap.get(2008);
    boolean freezePointReached = false;
    for (Transaction transaction : transactions08) {
      if (transaction.getTransactionType() == TransactionType.ROSTERS_FROZEN_POINT) {
        freezePointReached = true;
      } else {
        if (freezePointReached) {
          transactionsToProcess.add(transaction);
        }
      }
    }
    // Yy-draft picks and yy purchases add one player to a team, trades move players, text entries
    // change nothing, and any other type aborts with UnsupportedOperationException.
    for (Transaction transaction : transactionsToProcess) {
      switch(transaction.getTransactionType()) {
      case YY_DRAFT:
        YYDraft draft = (YYDraft) transaction;
        for (List<DraftEvent> round : draft.getRounds()) {
          for (DraftEvent event : round) {
            if (event instanceof DraftPick) {
              DraftPick pick = (DraftPick) event;
              inProcessRosters.get(pick.getTeam().getTeamNumber()).addPlayer(pick.getPlayer());
            }
          }
        }
        break;
      case TRADE: 
        Trade trade = (Trade) transaction;
        for (Trade.Transfer transfer : trade.getTransfers()) {
          for (Tradable item : transfer.items) {
            // Only Player items change roster counts; yy items in trades are counted by getYYMap.
            if (item instanceof Player) {
              Player player = (Player) item;
              // A player traded from team 2 to team 5 goes from 1 to 0 on team 2 and from 0 to 1
              // on team 5.
              inProcessRosters.get(transfer.fromTeam.getTeamNumber()).subtractPlayer(player);
              inProcessRosters.get(transfer.toTeam.getTeamNumber()).addPlayer(player);
            }
          }
        }
        break;
      case TEXT_TRANSACTION:
        break;
      case YY_PURCHASE:
        YYPurchase purchase = (YYPurchase) transaction;
        inProcessRosters.get(purchase.getTeam().getTeamNumber()).addPlayer(purchase.getPlayer());
        break;
      default: throw new UnsupportedOperationException(transaction.getTransactionType().toString());
      }
    }
    SortedSet<Player> errorPlayers = new TreeSet<Player>();
    for (RosterInProcess inProcessRoster : inProcessRosters) {
      errorPlayers.addAll(inProcessRoster.getErrorPlayers());
    }
    // The check runs before any player's NFL team is set, so an inconsistency leaves the Player
    // objects untouched.
    if (!errorPlayers.isEmpty()) {
      throw new RuntimeException("The following players have inconsistent transactions: " + errorPlayers);
    }
    // Loaded as properties mapping sportsline ID strings to NFL team names, which are then passed
    // to NFLTeam.valueOf.
    File teamsFile = FileNames.getNFLTeamsFile("nflDotCom");
    Properties fullTeamsMap = new Properties();
    FileInputStream fileInputStream = 
      new FileInputStream(teamsFile);
    fullTeamsMap.load(fileInputStream);
    fileInputStream.close();
    for (RosterInProcess roster : inProcessRosters) {
      for (Player player : roster.getPlayerSet()) {
        Integer idInteger =
          DataManager.getSportslineID(player, sportslineIDOverrides, playerStringsToSportslineIDsMap);
        // A player with no sportsline ID keeps the current NFL team.
        if (idInteger == null) {
          continue;
        }
        String id = idInteger.toString();
        String teamString =
          fullTeamsMap.getProperty(id);
        // An ID that is missing from the file maps to XXX, so valueOf needs that constant to
        // exist.
        if (teamString == null) {
          teamString = "XXX";
        }
        NFLTeam nflTeam = 
          NFLTeam.valueOf(teamString);
        if (nflTeam != player.getCurrentNFLTeam()) {
          player.setCurrentNFLTeam(nflTeam);
        }
      }
    }
    // getYYMap rescans every year's transactions once for each team.
    for (RosterInProcess inProcessRoster : inProcessRosters) {
      inProcessRoster.yyMap.putAll(getYYMap(inProcessRoster.getTeam()));
    }
    Roster[] finalRosters =
      new Roster[YFFLConfig.getCurrentTotalTeams()];
    for (int i = 0; i < finalRosters.length; i++) {
      RosterInProcess inProcessRoster =
        inProcessRosters.get(i);
      // Every roster receives finalRosters, which fills up as this loop runs.
      Roster roster = new Roster(finalRosters, inProcessRoster.teamNumber, 
          inProcessRoster.yyMap, inProcessRoster.getPlayerSet());
      finalRosters[i] = roster;
    }
    return Arrays.asList(finalRosters);
  }
  
  /**
   * Each team starts with 4 yy in each of the ten years from the current year on. Every trade from
   * FIRST_YEAR on adds one per yy item received and subtracts one per yy item given. Each
   * current-year yy-draft pick or yy purchase by the team spends one current-year yy. For example,
   * receiving one yy for the next year and making two current-year picks leaves 5 for next year
   * and 2 for the current year.
   */
  public SortedMap<Integer, Integer> getYYMap(Team team)
      throws Exception {
    SortedMap<Integer, Integer> yyMap =
        new TreeMap<Integer, Integer>();
      for (int year = TimePeriodSets.CURRENT_YEAR; year < 10 + TimePeriodSets.CURRENT_YEAR; year++) {
        yyMap.put(year, 4);
      }
      for (int year = TimePeriodSets.FIRST_YEAR; year <= TimePeriodSets.CURRENT_YEAR; year++) {
        List<Transaction> transactions = transactionsMap.get(year);
        if (transactions != null) {
          for (Transaction transaction : transactions) {
            if (transaction instanceof Trade) {
              Trade trade = (Trade) transaction;
              for (Trade.Transfer transfer : trade.getTransfers()) {
                // Direction stays 0 for transfers that do not involve the team. If the team were
                // on both sides, -1 would win because it is set last.
                int direction = 0;
                if (transfer.toTeam.equals(team)) {
                  direction = 1;
                }
                if (transfer.fromTeam.equals(team)) {
                  direction = -1;
                }
                Iterator itemIterator = transfer.items.iterator();

                while (itemIterator.hasNext()) {
                  Object tradedItem = itemIterator.next();
                  if (tradedItem instanceof YY) {
                    YY yy = ((YY) tradedItem);
                    // Yy for years outside the ten-year window are ignored, so they add no keys to
                    // the map.
                    if (yyMap.containsKey(yy.year)) {
                      yyMap.put(yy.year,
                          direction + yyMap.get(yy.year).intValue());
                    }
                  }
                }
              }
            }
            if (transaction instanceof YYDraft
                && year == TimePeriodSets.CURRENT_YEAR) {
              YYDraft yyDraft = (YYDraft) transaction;
              for (List<DraftEvent> round : yyDraft.getRounds()) {
                for (DraftEvent event : round) {
                  if (event instanceof DraftPick) {
                    DraftPick pick = (DraftPick) event;
                    if (pick.getTeam().equals(team)) {
                      yyMap.put(TimePeriodSets.CURRENT_YEAR,
                          -1 + yyMap.get(TimePeriodSets.CURRENT_YEAR));
                    }
                  }
                }
              }
            }
            if (transaction instanceof YYPurchase && year == TimePeriodSets.CURRENT_YEAR) {
              YYPurchase yyPurchase = (YYPurchase) transaction;
              if (yyPurchase.getTeam().equals(team)) {
                yyMap.put(TimePeriodSets.CURRENT_YEAR,
                    -1 + yyMap.get(TimePeriodSets.CURRENT_YEAR));
              }
            }
          }
        }
      }
      return Collections.unmodifiableSortedMap(yyMap);
  }
  
}
