/*
 * Serves src/main/webapp from an embedded Jetty on port 18080 and drives its pages over HTTP,
 * checking both the HTML returned and the files and caches the pages change. Jetty starts once for
 * the class, with the test class path ahead of the webapp's, so the pages and the test share the
 * same static state. Each test still gets fresh sample data. Requests go through open, which adds
 * Basic authentication when a user is given, and body, which insists on status 200.
 */
package yffl.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static yffl.SampleData.CY;
import static yffl.SampleData.read;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import yffl.SampleData;
import yffl.automation.RunActionRemotely;
import yffl.scoring.QuarterScoring;
import yffl.scoring.Scoring;
import yffl.timeperiods.Quarter;
import yffl.yyDraft.YYDraft;

/** The pages of src/main/webapp in Jetty, at the appServerURL of the test settings. */
class WebAppTest {

    private static final String URL = "http://localhost:18080/";
    private static Server server;

    @BeforeAll
    static void startJetty() throws Exception {
        // The data is in place before the webapp starts, so anything it loads at startup finds the
        // files.
        SampleData.fresh();
        server = new Server(18080);
        // Puts Jetty's annotation configuration ahead of JettyWebXmlConfiguration, so that
        // container initializers, such as those in the apache-jsp jar matched below, are found.
        Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
                "org.eclipse.jetty.annotations.AnnotationConfiguration");
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        // Classes load from the test's class path first, so the webapp's DataManager, Scoring and
        // YYDraft are the ones the test inspects.
        webapp.setParentLoaderPriority(true);
        // Only jars on the container class path that match apache-jsp are scanned.
        webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/apache-jsp-[^/]*\\.jar$");
        // Basic-auth users come from the realm file; open() sends each user name as its own
        // password.
        webapp.getSecurityHandler().setLoginService(new HashLoginService("YFFL", "src/main/jetty/realm.properties"));
        server.setHandler(webapp);
        server.start();
    }

    @AfterAll
    static void stopJetty() throws Exception {
        server.stop();
    }

    @BeforeEach
    void freshData() throws Exception {
        SampleData.fresh();
    }

    private static HttpURLConnection open(String page, String user) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(URL + page).openConnection();
        if (user != null) {
            // For example, user team6 sends the Base64 of team6:team6.
            connection.setRequestProperty("Authorization",
                    "Basic " + Base64.getEncoder().encodeToString((user + ":" + user).getBytes(StandardCharsets.UTF_8)));
        }
        return connection;
    }

    private static String body(HttpURLConnection connection) throws Exception {
        // Any status other than 200 fails the test, naming the URL.
        assertEquals(200, connection.getResponseCode(), connection.getURL().toString());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String get(String page) throws Exception {
        return body(open(page, null));
    }

    private static String post(String page, String user, String form) throws Exception {
        HttpURLConnection connection = open(page, user);
        // The method and the output flag must be set before the output stream is opened.
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return body(connection);
    }

    @Test
    void autoAdminRunsTheNamedAction() throws Exception {
        // The action name in the query string selects the AdministrationAction to run.
        assertTrue(get("auto-admin.jsp?yfflAction=START_YY_DRAFT").contains("The q3-" + CY + " YY Draft has been started."));
        assertEquals("q3-" + CY, read("yyDraft/currentYYDraft.txt").trim());
        assertTrue(get("reset-unlocked.jsp").contains("The cache has been reset."));
    }

    @Test
    void saveLiveScoresMainSavesThenResetsTheWebAppsCaches() throws Exception {
        SampleData.completeLineups();
        SampleData.action(AdministrationAction.PROCESS_LINEUPS);

        // Saves the live scores, then has the webapp reset its caches; the score column must now
        // hold numbers.
        yffl.scoring.SaveLiveScores.main(new String[0]);
        assertTrue(read("scoring/q3-" + CY + ".txt").lines().anyMatch(l -> l.split("\t")[5].matches("\\d+")));
        // Read through the shared cache: a positive team 0 score shows that the stale quarter was
        // dropped.
        assertTrue(Scoring.getQuarterScoring(Quarter.get(3, CY)).getScoredTeamQuarter(yffl.datamanager.DataManager.getTeam(0))
                .getTeamScore() > 0, "reset-unlocked.jsp dropped the cached quarter");
    }

    @Test
    void runActionRemotelyRunsTheActionInTheWebApp() throws Exception {
        // Runs the named action in the webapp, whose draft state this test then reads in the same
        // process.
        RunActionRemotely.main(new String[] { "PAUSE_YY_DRAFT" });
        assertTrue(YYDraft.getCurrentYYDraft().isPaused());
    }

    @Test
    void yyDraftPageTakesTheLoggedInTeamsMoves() throws Exception {
        SampleData.yyPickExpiresAt(new java.util.Date(System.currentTimeMillis() + 3600000L * 5));
        assertEquals(401, open("yy-draft.jsp", null).getResponseCode());
        // Team 6 selects while on the clock; team 5 passes again, so the turn moves past it, and
        // the pick lands at index 11.
        String page = post("yy-draft.jsp", "team6", "makeSelection=1207");
        String player = yffl.datamanager.DataManager.getPlayerStringFromSportslineID(1207);
        assertTrue(page.contains("<td>" + player + "</td>"), page);
        assertTrue(page.contains("It is <b>Ellis - Eagles</b>'s turn"), "Foster passes again");
        assertEquals(player, YYDraft.getCurrentYYDraft().getPicksSoFarArray()[11]);

        page = post("yy-draft.jsp", "team8", "preSelect=1208");
        assertTrue(page.contains("Your pre-selection: " + yffl.datamanager.DataManager.getPlayerStringFromSportslineID(1208)), page);
        assertEquals("1208", YYDraft.getCurrentYYDraft().getPreSelection(8));
        assertTrue(post("yy-draft.jsp", "team8", "undoPreSelection=true").contains("Your pre-selection: none"));
        // Team 8 is not on the clock, so its selection fails, and the page reports the
        // IllegalStateException.
        assertTrue(post("yy-draft.jsp", "team8", "makeSelection=1209").contains("Could not do that: java.lang.IllegalStateException"));
    }

    @Test
    void panelsRender() throws Exception {
        assertTrue(get("panel.jsp?panel=ROSTER&team=5").contains("E.Hillby<br />"));
        assertTrue(get("panel.jsp?panel=YFFL_NFL_GRID").contains("<td align=\"right\"><b>GB</b>"));
        assertTrue(get("panel.jsp?panel=MISSING_SPORTSLINE_IDS").contains("Players Missing Sportsline IDs"));
        String lineups = get("panel.jsp?panel=LINEUPS_SUBMITTED");
        assertTrue(lineups.contains("Adams - Aardvarks - OK") && lineups.contains("<b>Grant - Gators HAS NOT SUBMITTED</b>"), lineups);
        String protections = get("panel.jsp?panel=PROTECTIONS_SUBMITTED");
        assertTrue(protections.contains("<b>Foster - Falcons HAS NOT SUBMITTED</b>"), protections);
        assertEquals(500, open("panel.jsp?panel=CUTS_LEADERS", null).getResponseCode());
    }

    @Test
    void indexLinksToJspOrHtmlPages() throws Exception {
        String index = get("index.jsp");
        assertTrue(index.contains("<a href=\"team.jsp?team=8\">"), index);
        assertTrue(index.contains("<a href=\"year.jsp?year=" + CY + "\">"));
        assertTrue(index.contains("<a href=\"quarter.jsp?quarter=q1&year=" + CY + "\">"));
        // Live-scoring links are absolute, built from the app server URL.
        assertTrue(index.contains("<a href=\"http://localhost:18080/quarter.jsp?quarter=q3&year=" + CY + "&liveScoring=true\">"));
        assertTrue(index.contains("<a href=\"yy-draft.jsp\">"));

        String html = get("index.jsp?htmlLinks=true");
        // htmlLinks=true swaps the dynamic pages for static file names.
        assertTrue(html.contains("<a href=\"team8.html\">") && html.contains("<a href=\"" + CY + ".html\">"), html);
        assertTrue(html.contains("<a href=\"q1-" + CY + ".html\">") && html.contains("<a href=\"yy-draft.html\">"));
        assertTrue(html.contains("quarter.jsp?quarter=q3&year=" + CY + "&liveScoring=true"), "live links stay on the app server");
    }

    @Test
    void teamYearAndQuarterPagesShowTheirData() throws Exception {
        String team = get("team.jsp?team=5");
        assertTrue(team.contains("Foster - Falcons") && team.contains("WR Eli Hillby<br />"), team);
        String year = get("year.jsp?year=" + (CY - 1));
        assertTrue(year.contains("<th colspan=\"10\">" + (CY - 1) + " Draft</th>") && year.contains(" Trade</th>"), year);
        String playoffs = get("quarter.jsp?quarter=playoffs&year=" + (CY - 1));
        assertTrue(playoffs.contains("<td><b>Q4</b></td><td><b>Dawson - Dragons</b></td>"), playoffs);
        assertTrue(get("quarter.jsp?quarter=superbowl&year=" + (CY - 1)).contains("Dawson - Dragons"));
        String q2 = get("quarter.jsp?quarter=q2&year=" + CY);
        assertTrue(q2.indexOf("Grant - Gators") < q2.indexOf("Adams - Aardvarks"), "the q2 winner first");
    }

    @Test
    void quarterPageShowsLiveScores() throws Exception {
        SampleData.completeLineups();
        SampleData.action(AdministrationAction.PROCESS_LINEUPS);
        // Adds up every team's live score for q3; the page must show the same total in its
        // right-aligned cells.
        QuarterScoring liveScoring = Scoring.getQuarterScoring(Quarter.get(3, CY), true);
        int live = liveScoring.getTeamsSortedByQuarterPerformance().stream()
                .mapToInt(t -> liveScoring.getScoredTeamQuarter(t).getTeamScore()).sum();
        // Guards the comparison below: with zero live points, a page with no scores would also
        // match.
        assertTrue(live > 0);

        String page = get("quarter.jsp?quarter=q3&year=" + CY + "&liveScoring=true");
        assertTrue(page.contains("Q3-" + CY + " (live)"), page);
        int shown = java.util.regex.Pattern.compile("<td align=\"right\">(\\d+)</td>").matcher(page).results()
                .mapToInt(m -> Integer.parseInt(m.group(1))).sum();
        assertEquals(live, shown);
        // Without live scores, each of the nine score cells reads 0, and nine matches split the
        // page into ten pieces.
        assertEquals(10, get("quarter.jsp?quarter=q3&year=" + CY).split("<td align=\"right\">0</td>").length, "no live scores");
    }
}
