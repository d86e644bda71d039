/*
 * Runs the league's administration actions and command-line mains on a fresh copy of the sample
 * data, then checks the logs and files they leave behind. Before each test, SampleData.fresh
 * rebuilds the data directory. Actions run through SampleData.action, which hands executeAction a
 * PrintWriter and returns what it logged. Mains run through SampleData.output, which captures
 * standard output. The hourly job depends on the clock, so the tests that use it branch on
 * SampleData.isNighttime and isLineupSeason.
 */
package yffl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static yffl.SampleData.CY;
import static yffl.SampleData.action;
import static yffl.SampleData.exists;
import static yffl.SampleData.output;
import static yffl.SampleData.read;
import static yffl.SampleData.write;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import yffl.automation.HourlyJob;
import yffl.automation.LineupReminders;
import yffl.core.NFLSchedule;
import yffl.core.Player;
import yffl.datamanager.DataManager;
import yffl.leaders.PlayerTimePeriod;
import yffl.rosters.RostersHTML;
import yffl.rosters.ScoringSheet;
import yffl.scoring.Scoring;
import yffl.transactions.PlayerTransactions;
import yffl.transactions.TransactionsHTML;
import yffl.web.AdministrationAction;
import yffl.yyDraft.YYDraft;

/** The command-line programs, each on a fresh copy of the sample data. */
class CommandLineJobsTest {

    /**
     * Quarter 3's scoring file for the current season, relative to the test data directory.
     * PROCESS_LINEUPS writes it, and some tests check that it is absent when nothing should have
     * been processed.
     */
    private static final String Q3_SCORING = "scoring/q3-" + CY + ".txt";
    /**
     * Looked up by its position, last-name, first-name string; the sample rosters list this player
     * on team 5.
     */
    private static final Player YY_PURCHASE = Player.get("WR Hillby, Eli");

    @BeforeEach
    void freshData() throws Exception {
        SampleData.fresh();
    }

    @Test
    void resetReloadsTheData() throws Exception {
        assertTrue(DataManager.getRoster(DataManager.getTeam(5)).getPlayers().contains(YY_PURCHASE));
        String transactions = "transactions/transactions" + CY + "-" + (CY + 1) + ".xml";
        // (?s) lets .*? cross line breaks, and the lazy match removes each yy-purchase element on
        // its own, so the text between them survives.
        write(transactions, read(transactions).replaceAll("(?s)<yy-purchase.*?</yy-purchase>", ""));
        // DataManager still serves the roster it read before the edit, so the player stays until
        // the reset.
        assertTrue(DataManager.getRoster(DataManager.getTeam(5)).getPlayers().contains(YY_PURCHASE), "cached");

        assertTrue(action(AdministrationAction.RESET).contains("reset"));
        assertFalse(DataManager.getRoster(DataManager.getTeam(5)).getPlayers().toString().contains("Hillby"));
    }

    @Test
    void saveLiveScoresWritesTheWeekInProgress() throws Exception {
        SampleData.completeLineups();
        action(AdministrationAction.PROCESS_LINEUPS);
        // Group 1 is a Sportsline ID and group 2 its live score, taken from the first entry in
        // week 8's live file.
        Matcher live = Pattern.compile("NFL_ID_(\\d+)_Score=(\\d+)").matcher(read("liveScoring/" + CY + "/week8.properties"));
        assertTrue(live.find());
        Player player = Player.get(DataManager.getPlayerStringFromSportslineID(Integer.parseInt(live.group(1))));

        assertTrue(action(AdministrationAction.SAVE_LIVE_SCORES).contains("have been saved"));
        // Finds the scoring line by the tab-separated last and first name; orElseThrow fails the
        // test if the player has no line.
        String line = read(Q3_SCORING).lines().filter(l -> l.contains("\t" + player.getLastName() + "\t" + player.getFirstName()))
                .findFirst().orElseThrow();
        // Field 5 holds the saved score: a live entry of Score=7 must appear as the sixth
        // tab-separated field, 7.
        assertEquals(live.group(2), line.split("\t")[5], line);
    }

    @Test
    void processLineupsWritesTheScoringFile() throws Exception {
        SampleData.completeLineups();
        assertTrue(action(AdministrationAction.PROCESS_LINEUPS).contains("processed successfully"));

        String scoring = read(Q3_SCORING);
        // 180 matches nine teams of 20 lineup lines, the count completeLineups writes for each of
        // teams 6 to 8.
        assertEquals(180, scoring.lines().count());
        for (int team = 0; team < 9; team++) {
            // Each line starts with its team number and a tab; the first line has no newline
            // before it, hence startsWith.
            assertTrue(scoring.contains("\n" + team + "\t") || scoring.startsWith(team + "\t"), "team " + team);
        }
        // Before any save, every line ends in three X fields and a trailing tab.
        assertTrue(scoring.lines().allMatch(l -> l.endsWith("\tX\tX\tX\t")));
    }

    @Test
    void startYYDraftOrdersTeamsByTheLastQuarter() throws Exception {
        assertTrue(action(AdministrationAction.START_YY_DRAFT).contains("q3-" + CY + " YY Draft has been started"));

        assertEquals("q3-" + CY, read("yyDraft/currentYYDraft.txt").trim());
        YYDraft draft = YYDraft.getCurrentYYDraft();
        assertEquals(9, draft.getOrder().length);
        // Index 8 is the last pick, and team 6, the q2 winner, must hold it.
        assertEquals(6, draft.getOrder()[8], "the q2 winner picks last");
        // Starting again in the same quarter must report that the draft already exists.
        assertTrue(action(AdministrationAction.START_YY_DRAFT).contains("already exists"));
    }

    @Test
    void pauseAndUnpauseTheCurrentYYDraft() throws Exception {
        assertTrue(action(AdministrationAction.PAUSE_YY_DRAFT).contains("has been paused"));
        assertTrue(YYDraft.getCurrentYYDraft().isPaused());
        assertTrue(action(AdministrationAction.UNPAUSE_YY_DRAFT).contains("un-paused"));
        assertFalse(YYDraft.getCurrentYYDraft().isPaused());

        // A blank currentYYDraft.txt names no draft, so the pause action has nothing to act on.
        write("yyDraft/currentYYDraft.txt", "\n");
        assertTrue(action(AdministrationAction.PAUSE_YY_DRAFT).contains("There is no current YY draft"));
    }

    @Test
    void scheduledHourlyJobNotifiesAndReminds() throws Exception {
        SampleData.yyPickExpiresAt(new Date(System.currentTimeMillis() + 3600000L * 5));
        // Q3 begins two days out, so reminders are due but lineups must not be processed yet, as
        // the last assertion checks.
        SampleData.startQ3At(new Date(System.currentTimeMillis() + 86400000L * 2));

        String log = action(AdministrationAction.SCHEDULED_HOURLY_JOB);
        if (SampleData.isNighttime()) {
            assertEquals("", log);
            return;
        }
        // Team 6 holds the open pick and is mailed; team 8 has no pre-selection.
        assertTrue(log.contains("Emailing team 6"), log);
        assertTrue(log.contains("Notifying team 8 that it has not preselected"), log);
        // The reminder to team 6 appears only in lineup season, after July; a team that already
        // has a lineup is never reminded.
        assertEquals(SampleData.isLineupSeason(), log.contains("Sending lineup reminder to Grant - Gators"), log);
        assertFalse(log.contains("Sending lineup reminder to Adams"), log);
        assertFalse(exists(Q3_SCORING));
    }

    @Test
    void processCutsWritesCutsAndDraftRounds() throws Exception {
        // ProcessCuts reads cuts files under the calendar year; when that differs from CY, the
        // sample's files for teams 0 to 4 are copied there.
        int year = SampleData.CUTS_YEAR;
        if (year != CY) {
            for (int team = 0; team < 5; team++) {
                write("cuts/" + year + "/cuts" + team + ".txt", read("cuts/" + CY + "/cuts" + team + ".txt"));
            }
        }
        Player protectedPlayer = Player.get(read("cuts/" + year + "/cuts0.txt").lines().findFirst().get());

        String log = action(AdministrationAction.PROCESS_CUTS);
        // Team 5 has no cuts file, so the log reports that it cannot be opened.
        assertTrue(log.contains("Could not open file") && log.contains("cuts5.txt"), log);
        String xml = read("cuts/cuts" + year + ".xml");
        assertTrue(xml.contains(protectedPlayer.toXML(true)), xml);
        assertTrue(read("cuts/cuts" + year + ".html").contains("<br>" + protectedPlayer.toFullString()));
        String[] rounds = read("drafts/rounds-draft" + year + ".xml").split("\n");
        assertEquals(9, rounds.length);
        assertEquals("" + (25 - DataManager.getRoster(DataManager.getTeam(0)).size()), rounds[0]);
    }

    @Test
    void saveDraftWritesThisYearsDraft() throws Exception {
        action(AdministrationAction.SAVE_DRAFT);

        String xml = read("drafts/draft" + CY + ".xml");
        assertTrue(xml.startsWith("<preseason-draft name=\"" + CY + " Draft\">"), xml);
        // The closing draft-order tag right after team 3 shows that it comes last.
        assertTrue(xml.contains("<team team-number=\"3\" />\n  </draft-order>"), "last year's champion picks last");
        // Team 4's pick carries its transfer note, marking it as traded.
        assertTrue(xml.contains("<draft-pick team=\"4\" transfer-info=\"(EE)\" />"), "traded pick");
        assertEquals(3, DataManager.getMainDraft(CY).getRounds().size());
    }

    @Test
    void processLastTradeIsNotImplemented() {
        assertTrue(action(AdministrationAction.PROCESS_LAST_TRADE).contains("hasn't been implemented"));
    }

    @Test
    void hourlyJobMainProcessesLineupsAtQuarterStart() throws Exception {
        SampleData.completeLineups();
        // Q3 started an hour ago, so the hourly job should process the lineups now.
        SampleData.startQ3At(new Date(System.currentTimeMillis() - 3600000L));
        SampleData.yyPickExpiresAt(new Date(System.currentTimeMillis() + 3600000L * 5));

        HourlyJob.main(new String[0]);
        // The scoring file appears only if the job ran (daytime) and lineup handling is on (after
        // July).
        assertEquals(!SampleData.isNighttime() && SampleData.isLineupSeason(), exists(Q3_SCORING));
    }

    @Test
    void lineupRemindersMainProcessesLineupsAfterTheDeadline() throws Exception {
        SampleData.completeLineups();

        // Runs the reminder main with a fixed argument; its log shows it processed lineups, and
        // the full scoring file follows.
        String out = output(() -> LineupReminders.main(new String[] { "200001011200" }));
        assertTrue(out.contains("Processing lineups"), out);
        assertEquals(180, read(Q3_SCORING).lines().count());
    }

    @Test
    void scoringSheetWaitsForMissingLineups() throws Exception {
        String out = output(() -> ScoringSheet.main(new String[0]));
        // Without lineups from the last teams, the sheet names each team still missing and writes
        // no scoring file.
        assertTrue(out.contains("Grant has not submitted yet.") && out.contains("Irwin has not submitted yet."), out);
        assertFalse(out.contains("Adams has not submitted"), out);
        assertFalse(exists(Q3_SCORING));
    }

    @Test
    void rostersHTMLPrintsEveryTeam() throws Exception {
        String out = output(() -> RostersHTML.main(new String[0]));
        assertTrue(out.contains("<b>Adams<br>Aardvarks</b>") && out.contains("<b>Irwin<br>Iguanas</b>"), out);
        assertTrue(out.contains("Hillby"), "the YY purchase is on the roster");
    }

    @Test
    void transactionsHTMLPrintsTheGrids() throws Exception {
        String out = output(() -> TransactionsHTML.main(new String[0]));
        assertTrue(out.contains("YY Purchases") && out.contains("Draft Picks"));
        assertTrue(out.contains("WR Andre Goldridge<br />"), "2006 YY purchase");
        assertTrue(out.contains("RB Owen Fairridge<br />"), "2006 draft pick");
    }

    @Test
    void playerTransactionsPrintsHowEachPlayerWasAcquired() throws Exception {
        String out = output(() -> PlayerTransactions.main(new String[0]));
        // Each player's block lists how it was acquired, such as YY-<year> for a YY purchase or
        // D-<year> for a draft pick.
        assertTrue(out.contains("WR Eli Hillby\n  acquired YY-" + CY + "\n"), out);
        assertTrue(out.contains("/" + (CY - 1) + ": Traded by Ellis to Carter for RB Adrian Rockridge"), out);
        assertTrue(out.contains("acquired D-" + (CY - 1)), out);
    }

    @Test
    void debuggingMainsPrintWhatTheyCompute() throws Exception {
        String rosters = output(() -> DataManager.main(new String[0]));
        assertTrue(rosters.contains("Adams - Aardvarks\n  K "), rosters);
        assertTrue(rosters.trim().endsWith("]") && rosters.contains("[Adams - Aardvarks, Baker"), "2009 draft order");

        // SeasonsData is loaded by name and invoked reflectively, with setAccessible(true) so its
        // access does not stop the call.
        java.lang.reflect.Method seasonsData = Class.forName("yffl.datamanager.SeasonsData").getMethod("main", String[].class);
        seasonsData.setAccessible(true);
        // null is the receiver because main is static; the cast to Object passes the array as the
        // one argument instead of spreading it as varargs.
        assertTrue(output(() -> seasonsData.invoke(null, (Object) new String[0])).contains("Oct 19"));
        assertEquals("@PHI\nfalse\ntrue\n", output(() -> NFLSchedule.main(new String[0])));
        assertEquals("false\n", output(() -> PlayerTimePeriod.main(new String[0])));

        // Scoring.main needs a processed quarter with saved live scores, so these three steps come
        // first.
        SampleData.completeLineups();
        action(AdministrationAction.PROCESS_LINEUPS);
        action(AdministrationAction.SAVE_LIVE_SCORES);
        // The output must be a single "word - word" name followed only by whitespace.
        assertTrue(output(() -> Scoring.main(new String[0])).matches("(?s)\\w+ - \\w+\\s*"));
    }
}
