/*
 * Checks that data written by the jobs reads back unchanged, and that the scoring and cuts files
 * name each player's NFL team. Each test starts from SampleData.fresh. Round trips compare what
 * DataManager reports before a save with what it reports after Scoring.resetCache forces a reload.
 */
package yffl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static yffl.SampleData.CY;
import static yffl.SampleData.action;
import static yffl.SampleData.read;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import yffl.core.Player;
import yffl.datamanager.DataManager;
import yffl.scoring.Scoring;
import yffl.transactions.PlayerTransactions;
import yffl.web.AdministrationAction;
import yffl.yyDraft.YYDraft;

/** Saved data reads back as it was written, and the files the jobs write carry the players' NFL teams. */
class SavedDataTest {

    private static final String TRANSACTIONS = "transactions/transactions" + CY + "-" + (CY + 1) + ".xml";

    @BeforeEach
    void freshData() throws Exception {
        SampleData.fresh();
    }

    /**
     * Renders every current-season transaction as transactions-page HTML, a snapshot that can be
     * compared before and after a save.
     */
    private static List<String> transactionsPage() throws Exception {
        return DataManager.getTransactions(CY).stream().map(t -> t.toTransactionsPageHTML(CY)).collect(Collectors.toList());
    }

    @Test
    void savedTransactionsReadBackTheSame() throws Exception {
        List<String> before = transactionsPage();
        DataManager.saveYYDraftToTransactionsXML(YYDraft.getCurrentYYDraft().toTransaction());
        // Drops the cached data, so the next read comes from the file just written.
        Scoring.resetCache();

        assertEquals(before, transactionsPage());
        assertTrue(read(TRANSACTIONS).contains("<yy-draft name=\"q2-" + CY + "\">"));
    }

    @Test
    void yyDraftSelectionsKeepOneDraftUnderItsTitle() throws Exception {
        action(AdministrationAction.START_YY_DRAFT);
        YYDraft draft = YYDraft.getCurrentYYDraft();
        draft.makeSelection(draft.getOrder()[0], "1207");
        // Reloaded before the second pick, so it sees the state the first selection saved.
        draft = YYDraft.getCurrentYYDraft();
        draft.makeSelection(draft.getOrder()[1], "1208");

        String xml = read(TRANSACTIONS);
        // With limit -1, split keeps trailing empty parts, so the part count minus one is exactly
        // the number of matches; two selections must still leave one q3 element.
        assertEquals(1, xml.split("<yy-draft name=\"q3-" + CY + "\">", -1).length - 1, xml);
        // That q3 draft plus the q2 draft already in the file.
        assertEquals(2, xml.split("<yy-draft ", -1).length - 1);
        assertEquals("Q3-" + CY + " YY Draft", DataManager.getTransactions(CY).get(4).toString().split(":")[0]);
    }

    @Test
    void processedLineupsAndCutsCarryTheNFLTeams() throws Exception {
        SampleData.completeLineups();
        action(AdministrationAction.PROCESS_LINEUPS);
        String scoring = read("scoring/q3-" + CY + ".txt");
        assertFalse(scoring.contains("\tXXX\t"), scoring);
        assertTrue(scoring.contains("\tGB\tRB\tKingsmore\tCalvin\t"), "traded to team 0, plays for GB");

        Scoring.resetCache();
        action(AdministrationAction.PROCESS_CUTS);
        int year = SampleData.CUTS_YEAR;
        String cuts = read("cuts/cuts" + year + ".xml");
        assertFalse(cuts.contains("XXX"), cuts);
    }

    @Test
    void teamsWithoutProtectionsGetEmptyCuts() throws Exception {
        action(AdministrationAction.PROCESS_CUTS);
        int year = SampleData.CUTS_YEAR;

        NodeList teams = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(SampleData.DIR.toFile(), "cuts/cuts" + year + ".xml")).getElementsByTagName("team-cuts");
        assertEquals(9, teams.getLength());
        // ProcessCuts finds team 0's two protections only when CUTS_YEAR equals CY; otherwise, and
        // always for team 5, which has no file, the team's element holds no players.
        assertEquals(year == CY ? 2 : 0, ((Element) teams.item(0)).getElementsByTagName("player").getLength());
        assertEquals(0, ((Element) teams.item(5)).getElementsByTagName("player").getLength());
        assertEquals(9, DataManager.getAllRosters().size(), "the data still loads");
    }

    @Test
    void playerTransactionsPassTheRostersFrozenPoint() throws Exception {
        Player player = Player.get("RB Fairridge, Owen");
        // The player's history and its acquisition code both reach back to its draft year.
        assertTrue(PlayerTransactions.getPlayerTransactionsHTML(player).contains("<td>Drafted by Adams in 2006</td>"));
        assertEquals("D-2006", PlayerTransactions.getHowAcquired(player, DataManager.getTeam(0)));
    }
}
