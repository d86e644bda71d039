/*
 * Exercises the player-ID download jobs against a local HTTP server started from
 * stubs/PlayerIndexSites.java and reached as the JVM's HTTP proxy. The server runs as a child
 * process for the whole class. One test routes this JVM through it with the http.proxyHost and
 * http.proxyPort properties; the other starts separate JVMs with the same settings.
 */
package yffl.playerIDs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static yffl.SampleData.read;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import yffl.SampleData;
import yffl.core.NFLTeam;
import yffl.core.Player;
import yffl.datamanager.DataManager;
import yffl.scoring.Scoring;
import yffl.web.AdministrationAction;

/** The player-ID jobs through the stand-in of stubs/, started as the README says, as the JVM's HTTP proxy. */
class PlayerIndexSitesTest {

    /**
     * The java launcher of the running JVM, so child processes use the same runtime.
     */
    private static final String JAVA = System.getProperty("java.home") + "/bin/java";
    private static final String PORT = "18090";
    private static Process standIn;

    @BeforeAll
    static void startStandIn() throws Exception {
        // The java launcher runs the single source file directly, and inheritIO sends its output
        // to the test's console.
        standIn = new ProcessBuilder(JAVA, "stubs/PlayerIndexSites.java", PORT).inheritIO().start();
        // Polls the port every 200 ms until the server accepts, rethrowing after about 100 failed
        // tries.
        for (int tries = 0;; tries++) {
            try (Socket socket = new Socket("localhost", Integer.parseInt(PORT))) {
                break;
            } catch (IOException notYet) {
                if (tries > 100) throw notYet;
                Thread.sleep(200);
            }
        }
    }

    @AfterAll
    static void stopStandIn() {
        standIn.destroy();
    }

    @Test
    void downloadNFLTeamsRefreshesTheIDFilesAndTheRosters() throws Exception {
        SampleData.fresh();
        // Adds an extra ID entry in properties syntax, with escaped spaces, whose old name the job
        // must keep.
        SampleData.write("playerIDs/nflDotCom.txt", read("playerIDs/nflDotCom.txt") + "K\\ Old,\\ Keeper=12400\n");
        Player marridge = Player.get("QB Marridge, Wes");
        // Loads the rosters, so the player's NFL team comes from the ID files as they stood before
        // the download.
        DataManager.getAllRosters();
        assertEquals(NFLTeam.DET, marridge.getCurrentNFLTeam());

        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", PORT);
        try {
            AdministrationAction.DOWNLOAD_NFL_TEAMS.executeAction(new java.io.PrintWriter(System.out));
        } finally {
            // Cleared in finally, so later tests do not go through the proxy.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertTrue(read("playerIDs/nflDotCom_NFL_Teams.txt").contains("\n1004=DEN\n"));
        assertTrue(read("playerIDs/nflDotCom_NFL_Teams.txt").contains("\n5471=MIA\n"), "a punter");
        assertTrue(read("playerIDs/nflDotCom.txt").contains("\nRB\\ McAllister,\\ Deuce=5470\n"));
        assertTrue(read("playerIDs/nflDotCom.txt").contains("\nWR\\ Westwood,\\ Drew=1015\n"), "a TE is a WR");
        assertTrue(read("playerIDs/nflDotCom.txt").contains("\nK\\ Old,\\ Keeper=12400\n"), "a skipped ID keeps its old name");
        assertFalse(read("playerIDs/nflDotCom.txt").contains("Newname"), "and the site's is not saved");

        // Reset and reload so the rosters pick up the rewritten team file.
        Scoring.resetCache();
        DataManager.getAllRosters();
        assertEquals(NFLTeam.DEN, Player.get("QB Marridge, Wes").getCurrentNFLTeam());
    }

    private static String runMain(String mainClass) throws Exception {
        Process process = new ProcessBuilder(JAVA, "-Dhttp.proxyHost=localhost", "-Dhttp.proxyPort=" + PORT, "-cp",
                System.getProperty("java.class.path"), mainClass).redirectErrorStream(true).start();
        // Read to the end before waitFor, so a child that fills the pipe cannot block both
        // processes.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }

    @Test
    void espnAndPlayerInfoMainsReadTheStandInsTable() throws Exception {
        assertTrue(runMain("yffl.playerIDs.ESPN").endsWith("5470\n"));
        assertTrue(runMain("yffl.core.PlayerInfo").endsWith("232\n"));
    }
}
