/*
 * Static entry point to league data. Teams are built once at class load from the team-definitions
 * file, each stored at the array index equal to its number. Everything else (player ID maps, cuts,
 * drafts, transactions and rosters) lives in one YFFLData built lazily on first use and dropped by
 * resetCache, so the next call reloads all of it from files. saveYYDraftToTransactionsXML writes
 * the transactions file and then resets the cache so later reads see the change.
 */
package yffl.datamanager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

import yffl.config.YFFLConfig;
import yffl.core.Player;
import yffl.core.Team;
import yffl.core.TeamDefinition;
import yffl.rosters.Roster;
import yffl.scoring.Scoring;
import yffl.state.SeasonStatus;
import yffl.timeperiods.Quarter;
import yffl.transactions.DraftBuilder;
import yffl.transactions.PreseasonDraft;
import yffl.transactions.Transaction;
import yffl.transactions.TransactionType;
import yffl.yyDraft.YYDraft;

public final class DataManager {

    /**
     * Built during class initialisation; if the definitions fail to load, the class fails to
     * initialise and every later use of DataManager throws.
     */
    private static final Team[] teams = buildTeamsArray();

    /**
     * Expects a remote user of the form team followed by a number, so team4 gives team 4.
     */
    public static Team getTeam(HttpServletRequest request) {
        String remoteUser = request.getRemoteUser();
        if (!remoteUser.startsWith("team"))
            throw new RuntimeException("remoteUser doesn't start with team " + remoteUser);
        int teamNumber = Integer.valueOf(remoteUser.substring(4));
        return getTeam(teamNumber);
    }

    /**
     * Null until first requested and again after resetCache; read and written only inside
     * synchronized methods.
     */
    private static YFFLData yfflData = null;

    /**
     * No range check: a number outside 0 to length-1 throws ArrayIndexOutOfBoundsException.
     */
    public static Team getTeam(int teamNumber) {
        return teams[teamNumber];
    }

    public static Collection<Team> getAllTeams() {
        // A fixed-size list backed by the array, holding every defined team whatever the year.
        return Arrays.asList(teams);
    }

    /**
     * Builds a new list of the first N teams, N being that year's configured count, relying on
     * team numbers running from 0 upward.
     */
    public static Collection<Team> getAllTeams(int year) {
        LinkedList<Team> teams = new LinkedList<Team>();
        for (int i = 0; i < YFFLConfig.getTotalTeams(year); i++) {
            teams.add(getTeam(i));
        }
        return teams;
    }

    public static int getCurrentTotalTeams() {
        return teams.length;
    }

    public static SeasonStatus getSeasonStatus() {
        return null;
    }

    public static Integer getSportslineID(Player player) {
        YFFLData yfflData = getYFFLData();
        return getSportslineID(player, yfflData.sportslineIDOverrides, yfflData.playerStringsToSportslineIDsMap);
    }

    /**
     * An override keyed by the player's toString value wins over the loaded ID map; if neither map
     * has the player the result is null.
     */
    static Integer getSportslineID(Player player, Map<String, Integer> sportslineIDOverrides,
            Map<String, Integer> playerStringsToSportslineIDsMap) {
        String playerString = player.toString();
        if (sportslineIDOverrides.containsKey(playerString)) {
            return sportslineIDOverrides.get(playerString);
        }
        try {
            return playerStringsToSportslineIDsMap.get(playerString);
        }
        catch (Exception e) {
            throw new RuntimeException("Could not get Sportsline ID for  " + player);
        }
    }

    public static String getPlayerStringFromSportslineID(int sportslineID) {
        // Reverse lookup; when two players share an ID in the file, the entry loaded last wins.
        return getYFFLData().sportslineIDsToPlayerStringsMap.get(sportslineID);
    }

    public static List<Integer> getAllSportslineIDs() {
        // A new list ordered by player string, since the source is a TreeMap; an ID shared by two
        // players appears twice.
        return new ArrayList<Integer>(getYFFLData().playerStringsToSportslineIDsMap.values());
    }

    public static YYDraft getCurrentYYDraft() throws Exception {
        return YYDraft.getCurrentYYDraft();
    }

    public static Roster getRoster(Team team) {
        try {
            // The list index must equal the team number, so this depends on the rosters being
            // built in team-number order.
            return getAllRosters().get(team.getTeamNumber());
        }
        catch (Exception e) {
            throw new RuntimeException("Failed to load roster", e);
        }
    }

    public static List<Roster> getAllRosters() {
        try {
            return getYFFLData().allRosters;
        }
        catch (Exception e) {
            throw new RuntimeException("Failed to load roster", e);
        }
    }

    public static Collection<Player> getAllPlayers() {
        return getYFFLData().getAllPlayers();
    }

    public static Date getQuarterStartTime(Quarter quarter) throws Exception {
        return SeasonsData.getQuarterStartTime(quarter);
    }

    public static PreseasonDraft getMainDraft(int year) throws Exception {
        YFFLData data = getYFFLData();
        // For the current year with no saved draft, a default of three rounds per team is built
        // for every team on each call and never stored.
        if (year == YFFLConfig.CURRENT_YEAR && getYFFLData().preseasonDraftsMap.get("draft" + year) == null) {
            // fill in draft with three rounds for this year without any xml file having
            // been saved.
            Map<Team, Integer> threeRoundsForEachTeam = new HashMap<>();
            for (Team team : getAllTeams()) {
                threeRoundsForEachTeam.put(team, 3);
            }
            return DraftBuilder.buildDraft(year, threeRoundsForEachTeam);
        }
        // Other years, or a current year with a saved draft, get the map entry, which is null if
        // nothing was loaded under that key.
        return data.preseasonDraftsMap.get("draft" + year);
    }

    public static List<PreseasonDraft> getDrafts(int year) throws Exception {
        YFFLData data = getYFFLData();
        if (year == YFFLConfig.CURRENT_YEAR &&
                getYFFLData().preseasonDraftsMap.get("draft" + year) == null) {
            // fill in draft with three rounds for this year without any xml file having
            // been saved.
            Map<Team, Integer> threeRoundsForEachTeam = new HashMap<>();
            for (Team team : getAllTeams()) {
                threeRoundsForEachTeam.put(team, 3);
            }
            return Collections.singletonList(DraftBuilder.buildDraft(year, threeRoundsForEachTeam));
        }
        List<PreseasonDraft> drafts = new ArrayList<>();
        // Keys come from PreseasonDraftsLoader, so the list follows its key order.
        for (String draftKey : PreseasonDraftsLoader.getDraftKeys(year)) {
            drafts.add(data.preseasonDraftsMap.get(draftKey));
        }
        return drafts;
    }

    public static SortedSet<Player> getCuts(Team team, int year) {
        try {
            SortedMap<Team, SortedSet<Player>> cuts = getYFFLData().cutsMap.get(year);
            // A year with no cuts map gives an empty set, but a team missing from an existing
            // year's map gives null.
            if (cuts == null) return new TreeSet<>();
            else
                return cuts.get(team);
        }
        catch (Exception e) {
            throw new RuntimeException("Failed to get " + year + " cuts  for " + team, e);
        }
    }

    public static List<Transaction> getTransactions(int year) throws Exception {
        // Returns the cached list itself, so a caller that changes it should copy it first, as
        // saveYYDraftToTransactionsXML does.
        List<Transaction> transactions = getYFFLData().transactionsMap.get(year);
        if (transactions != null) {
            return transactions;
        }
        return new LinkedList<>();
    }

    public static void saveYYDraftToTransactionsXML(
            yffl.transactions.YYDraft yyDraft) throws Exception {
        // Works on a copy, so the cached list stays untouched if saving fails.
        final List<Transaction> transactions =
                new LinkedList<>(getTransactions(YFFLConfig.CURRENT_YEAR));
        boolean draftFound = false;
        for (int i = 0; i < transactions.size(); i++) {
            Transaction transaction = transactions.get(i);
            if (transaction.getTransactionType() == TransactionType.YY_DRAFT) {
                yffl.transactions.YYDraft draft =
                        (yffl.transactions.YYDraft) transaction;
                // Drafts are matched by title: the first with the same title is replaced,
                // otherwise the new one is added at the end.
                if (draft.getTitle().equals(yyDraft.getTitle())) {
                    draftFound = true;
                    transactions.set(i, yyDraft);
                    break;
                }
            }
        }
        if (!draftFound) transactions.add(yyDraft);
        TransactionsLoader.saveTransactions(YFFLConfig.CURRENT_YEAR,
                transactions);
        // Reset only after saving, so the next read reloads the file with this draft in it.
        resetCache();
    }

    private static synchronized YFFLData getYFFLData() {
        // Loading runs once per reset; if it throws, the field stays null and the next call tries
        // again.
        if (yfflData == null) {
            try {
                yfflData = new YFFLData();
            }
            catch (Exception e) {
                throw new RuntimeException("Failed to load YFFL data", e);
            }
        }
        return yfflData;
    }

    public static synchronized void resetCache() {
        yfflData = null;
    }

    private static Team[] buildTeamsArray() {
        try {
            SortedMap<Integer, TeamDefinition> teamDefinitions = TeamDefinitionsLoader.loadTeamDefinitions(FileNames.getTeamDefinitionsFileName());
            // Array size is the number of definitions and each goes at its own number, so numbers
            // must run 0 to n-1 with no gaps; a larger number throws and leaves the class
            // unusable.
            Team[] teamsArray = new Team[teamDefinitions.size()];
            for (Map.Entry<Integer, TeamDefinition> entry : teamDefinitions.entrySet()) {
                int teamNumber = entry.getKey();
                TeamDefinition teamDefinition = entry.getValue();
                teamsArray[teamNumber] = new Team(teamNumber, teamDefinition);
            }
            return teamsArray;
        }
        catch (Exception e) {
            throw new RuntimeException("Failed to load team definitions", e);
        }
    }

    private DataManager() {
    }

    /**
     * One snapshot of file-backed data; every field is set in the constructor, and a reset
     * replaces the object rather than updating it.
     */
    private static class YFFLData {

        private final Map<String, Integer> sportslineIDOverrides;
        private final Map<String, Integer> playerStringsToSportslineIDsMap = new TreeMap<>();
        private final Map<Integer, String> sportslineIDsToPlayerStringsMap = new TreeMap<>();
        private final SortedMap<Integer, List<Transaction>> transactionsMap;
        private final SortedMap<Integer, SortedMap<Team, SortedSet<Player>>> cutsMap;
        private final SortedMap<String, PreseasonDraft> preseasonDraftsMap;
        private final List<Roster> allRosters;

        public YFFLData() throws Exception {
            // Order matters: RostersBuilder needs the ID maps, cuts, drafts and transactions, so
            // rosters are built last.
            final long startTime = System.currentTimeMillis();

            sportslineIDOverrides = SportslineOverridesLoader.loadSportslineIDOverrides(FileNames.getSportslineOverridesFileName());
            // A failure reading the player ID file is printed and loading goes on with whatever
            // entries were added before it.
            try {
                File sportslineIDsFile = FileNames.getPlayerIDsFile("nflDotCom");
                Properties propertiesFromFile = new Properties();
                try (FileInputStream fileInputStream = new FileInputStream(sportslineIDsFile)) {
                    propertiesFromFile.load(fileInputStream);
                }
                for (Map.Entry<Object, Object> entry : propertiesFromFile.entrySet()) {
                    // Each entry fills both directions, key being the player string and value the
                    // numeric ID; a non-numeric value ends the loop through the catch below.
                    playerStringsToSportslineIDsMap.put(entry.getKey().toString(), Integer.valueOf(entry.getValue().toString()));
                    sportslineIDsToPlayerStringsMap.put(Integer.valueOf(entry.getValue().toString()), entry.getKey().toString());
                }
            }
            catch (Exception e) {
                System.out.println(e);
            }
            cutsMap = CutsLoader.loadAllCuts();
            preseasonDraftsMap = PreseasonDraftsLoader.loadAllPreseasonDrafts();
            transactionsMap = TransactionsLoader.loadAllTransactions();
            RostersBuilder rostersBuilder = new RostersBuilder(cutsMap, preseasonDraftsMap, transactionsMap, sportslineIDOverrides, playerStringsToSportslineIDsMap);
            allRosters = rostersBuilder.buildRosters();
            final long endTime = System.currentTimeMillis();
            // Load time is printed only when running on a local PC.
            if (YFFLConfig.isRunningOnLocalPC()) System.out.println("Loaded YFFL data in " + (endTime - startTime) + " ms");
        }

        /**
         * Players come from Player's own collection after all quarters' scoring is loaded, not
         * from the rosters held here.
         */
        public Collection<Player> getAllPlayers() {
            Scoring.loadAllQuarters();
            return Player.getAllPlayers();
        }
    }

    // debugging
    public static void main(String[] args) throws Exception {
        // Prints each roster with its players and their current teams, then the 2009 main draft
        // order; a RuntimeException has its cause and stack trace printed and is rethrown.
        try {
            getYFFLData();
            final List<Roster> rosters = getAllRosters();
            for (Roster roster : rosters) {
                System.out.println(roster.getTeam());
                for (Player player : roster.getPlayers()) {
                    System.out.println("  " + player + " - " + player.getCurrentNFLTeam());
                }
            }
            PreseasonDraft draft = getMainDraft(2009);
            System.out.println(draft.getOrder());
        }
        catch (RuntimeException e) {
            System.out.println(e.getCause());
            e.printStackTrace(System.out);
            throw e;
        }
    }
}
