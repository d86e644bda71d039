/*
 * Runs the mail-sending actions and the hourly YY draft handling against a GreenMail SMTP server,
 * then checks who received each subject. Each test starts from fresh sample data and triggers the
 * code under test. It then reads the captured messages through received(), which groups recipients
 * by subject. Some tests also read the saved YY draft to see which picks were made or passed.
 */
package yffl.automation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static yffl.SampleData.CY;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;
import yffl.SampleData;
import yffl.web.AdministrationAction;
import yffl.yyDraft.YYDraft;

/** The mail notices, delivered to GreenMail at the mailServer and port that Emailer uses. */
class MailTest {

    /**
     * The extension runs the SMTP server for these tests on port 25 of the loopback address.
     */
    @RegisterExtension
    static final GreenMailExtension greenMail = new GreenMailExtension(new ServerSetup(25, "127.0.0.1", "smtp"));

    /**
     * All nine local parts in sorted order, as received() returns them when every team gets a
     * message.
     */
    private static final String ALL = "[adams, baker, carter, dawson, ellis, foster, grant, hayes, irwin]";

    @BeforeEach
    void freshData() throws Exception {
        SampleData.fresh();
    }

    /** Who received each subject: the local parts of the addresses, in order. */
    private static Map<String, List<String>> received() throws Exception {
        // A TreeMap keeps the subjects sorted, and a recipient who gets the same subject twice is
        // recorded once.
        Map<String, List<String>> received = new TreeMap<>();
        for (MimeMessage message : greenMail.getReceivedMessages()) {
            for (jakarta.mail.Address address : message.getRecipients(Message.RecipientType.TO)) {
                String recipient = address.toString().replace("@league.example", "");
                List<String> recipients = received.computeIfAbsent(message.getSubject(), s -> new ArrayList<>());
                if (!recipients.contains(recipient)) recipients.add(recipient);
            }
            // Every message must come from the league's fixed sender; the regex strips any display
            // name and angle brackets first.
            assertEquals("league-bot@mail.example", message.getFrom()[0].toString().replaceAll(".*<|>", ""));
        }
        // Sorted so the assertions do not depend on the order in which the mails were sent.
        received.values().forEach(list -> list.sort(null));
        return received;
    }

    @Test
    void lineupRemindersGoToTeamsWithoutALineup() throws Exception {
        AdministrationAction.SEND_LINEUP_REMINDERS.executeAction(new PrintWriter(new StringWriter()));

        assertEquals(Map.of("Lineup Reminder", List.of("grant", "hayes", "irwin")), received());
    }

    @Test
    void hourlyYYDraftHandlingMailsTheTeamToPickAndThoseWithoutAPreSelection() throws Exception {
        SampleData.yyPickExpiresAt(new Date(System.currentTimeMillis() + 3600000L * 5));

        HourlyJob.handleYYDraftSchedule(new PrintWriter(new StringWriter()));
        // Team 6 is on the clock and is told so; the three teams without a pre-selection get the
        // reminder.
        assertEquals(Map.of("YFFL YY Draft - YOUR TURN", List.of("grant"),
                "YFFL YY Draft Reminder", List.of("baker", "ellis", "irwin")), received());
    }

    @Test
    void anExpiredTurnPassesAndTheNextTeamIsToPick() throws Exception {
        SampleData.yyPickExpiresAt(new Date(System.currentTimeMillis() - 3600000L));

        HourlyJob.handleYYDraftSchedule(new PrintWriter(new StringWriter()));
        Map<String, List<String>> received = received();
        // The expired pick becomes a pass, and passes after the first round are not mailed.
        assertEquals(null, received.get("YFFL YY Draft - Grant - Gators - PASS"), "passes after the first round are not mailed");
        assertEquals(List.of("ellis"), received.get("YFFL YY Draft - YOUR TURN"), "Foster passed last round and passes again");
        String[] picks = YYDraft.getCurrentYYDraft().getPicksSoFarArray();
        // The picks array holds exactly two entries from index 11 on: the two passes just
        // recorded.
        assertEquals(List.of("PASS", "PASS"), List.of(picks).subList(11, picks.length), "teams 6 and 5 pass");
    }

    @Test
    void aYYDraftSelectionIsMailedToEveryTeam() throws Exception {
        YYDraft.getCurrentYYDraft().makeSelection(6, "1207");

        Map<String, List<String>> received = received();
        String subject = received.keySet().stream().filter(s -> s.startsWith("YFFL YY Draft - Grant - Gators - ")).findFirst().orElseThrow();
        assertTrue(subject.endsWith(yffl.datamanager.DataManager.getPlayerStringFromSportslineID(1207)));
        assertEquals(ALL, "" + received.get(subject));
    }

    @Test
    void aLateSelectionLeavesTheTeamOnTheClockAlone() throws Exception {
        Date expiration = new Date(System.currentTimeMillis() + 3600000L * 5);
        SampleData.yyPickExpiresAt(expiration);
        // Team 5 fills the earlier turn it passed on (index 3) while another team is on the clock;
        // the expiration stays as it was and no new turn mail goes out.
        YYDraft.getCurrentYYDraft().makeSelection(5, "1207");

        YYDraft draft = YYDraft.getCurrentYYDraft();
        assertEquals(yffl.datamanager.DataManager.getPlayerStringFromSportslineID(1207), draft.getPicksSoFarArray()[3], "Foster's pass");
        assertEquals(YYDraft.DATE_FORMAT.format(expiration), YYDraft.DATE_FORMAT.format(draft.getNextPickExpirationTime()));
        assertEquals(null, received().get("YFFL YY Draft - YOUR TURN"), "Grant, on the clock, is not told again");
    }

    @Test
    void hourlyJobMailsItsLogToTeamFive() throws Exception {
        SampleData.yyPickExpiresAt(new Date(System.currentTimeMillis() + 3600000L * 5));

        HourlyJob.main(new String[0]);
        // The hourly job mails its log to team 5, except at night, when it does nothing.
        assertEquals(SampleData.isNighttime() ? null : List.of("foster"), received().get("YFFL hourly job"));
    }
}
