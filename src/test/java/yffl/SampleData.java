package yffl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import yffl.config.YFFLConfig;
import yffl.core.Team;
import yffl.datamanager.DataManager;
import yffl.datamanager.FileNames;
import yffl.scoring.Scoring;
import yffl.timeperiods.Quarter;
import yffl.web.AdministrationAction;

/**
 * A fresh copy of the sample league data (src/main/data) in target/test-data for each test.
 * The sample's season is 2026; on a later clock its last two seasons move to the current ones
 * and the years between get empty cuts, drafts and transactions.
 */
public class SampleData {

    public static final int CY = YFFLConfig.CURRENT_YEAR;
    /** ProcessCuts' year: the calendar's, which differs from CY in January. */
    public static final int CUTS_YEAR = new GregorianCalendar().get(GregorianCalendar.YEAR);
    private static final int SAMPLE_YEAR = 2026;
    private static final Path SOURCE = Paths.get("src/main/data");
    public static final Path DIR = Paths.get("target/test-data");
    /**
     * Only the sample's three years are shifted. The lookarounds leave digits inside longer
     * numbers alone, so 12026 stays as it is.
     */
    private static final Pattern SHIFTED_YEAR = Pattern.compile("(?<![0-9])(2025|2026|2027)(?![0-9])");

    public static void fresh() throws IOException {
        if (Files.exists(DIR)) {
            try (Stream<Path> paths = Files.walk(DIR)) {
                // Reverse order deletes children before their directories, so each directory is
                // empty when it is deleted.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        try (Stream<Path> paths = Files.walk(SOURCE)) {
            for (Iterator<Path> i = paths.filter(Files::isRegularFile).iterator(); i.hasNext();) {
                Path source = i.next();
                String path = shift(SOURCE.relativize(source).toString());
                // The second year of a transactions file name may lie outside the shifted range.
                // It is rebuilt from the first year: with CY 2028, transactions2027-2028 becomes
                // transactions2029-2028 after the shift, then transactions2029-2030.
                Matcher transactions = Pattern.compile("transactions(\\d+)-\\d+").matcher(path);
                if (transactions.find()) {
                    path = transactions.replaceFirst("transactions$1-" + (Integer.parseInt(transactions.group(1)) + 1));
                }
                write(path, shift(Files.readString(source)));
            }
        }
        // Fills each year from 2025 up to CY - 2 with empty cuts, draft order and transactions.
        // With CY 2029 that is 2025 to 2027, because 2025 itself shifts to 2028. When CY is the
        // sample year, the loop never runs.
        for (int year = SAMPLE_YEAR - 1; year < CY - 1; year++) {
            StringBuilder cuts = new StringBuilder("<cuts year=\"" + year + "\">");
            StringBuilder order = new StringBuilder();
            // All nine teams, 0 to 8, in number order.
            for (int team = 0; team < 9; team++) {
                cuts.append("<team-cuts team=\"" + team + "\" />");
                order.append("<team team-number=\"" + team + "\" />");
            }
            write("cuts/cuts" + year + ".xml", cuts + "</cuts>");
            write("drafts/draft" + year + ".xml", "<preseason-draft name=\"" + year + " Draft\"><draft-order>" + order
                    + "</draft-order></preseason-draft>");
            write("transactions/transactions" + year + "-" + (year + 1) + ".xml", "<transactions year=\"" + year + "\" />");
        }
        // Drops data cached from the previous copy, so the next read sees these files.
        Scoring.resetCache();
    }

    private static String shift(String text) {
        Matcher matcher = SHIFTED_YEAR.matcher(text);
        StringBuilder shifted = new StringBuilder();
        while (matcher.find()) {
            // Adds CY - SAMPLE_YEAR to each year, so with CY 2028 a 2025 becomes 2027. The
            // replacement is plain digits, so it needs no escaping.
            matcher.appendReplacement(shifted, "" + (Integer.parseInt(matcher.group(1)) + CY - SAMPLE_YEAR));
        }
        return matcher.appendTail(shifted).toString();
    }

    public static String read(String path) throws IOException {
        return Files.readString(DIR.resolve(path));
    }

    public static void write(String path, String text) throws IOException {
        Files.createDirectories(DIR.resolve(path).getParent());
        Files.writeString(DIR.resolve(path), text);
    }

    public static boolean exists(String path) {
        return Files.exists(DIR.resolve(path));
    }

    /** Runs an administration action as auto-admin.jsp and the AdministrationAction main do, returning its log. */
    public static String action(AdministrationAction action) {
        StringWriter log = new StringWriter();
        action.executeAction(new PrintWriter(log));
        return log.toString();
    }

    public interface Main {
        void run() throws Exception;
    }

    /** What a main prints on standard output. */
    public static String output(Main main) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer. The finally restores System.out even when
        // the main throws.
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            main.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /** Teams 6-8 hand in their lineups for the coming quarter: their first 20 players. */
    public static void completeLineups() throws IOException {
        Quarter quarter = Quarter.get(3, CY);
        for (int teamNumber = 6; teamNumber < 9; teamNumber++) {
            Team team = DataManager.getTeam(teamNumber);
            StringBuilder lineup = new StringBuilder();
            // The first 20 players in roster order, one per line.
            DataManager.getRoster(team).getPlayers().stream().limit(20).forEach(p -> lineup.append(p).append('\n'));
            Files.writeString(Paths.get(FileNames.getLineupFileName(team, quarter)), lineup);
        }
    }

    /** Moves the start of this season's q3 to the given time. */
    public static void startQ3At(Date start) throws IOException {
        // The US locale keeps AM/PM and the zone name in English, the form seasons.xml uses.
        String time = new SimpleDateFormat("M/d/yyyy h:mm a z", Locale.US).format(start);
        // (?s) lets the match span lines. The lazy .*? stops at the first q3 after this season's
        // tag, so other seasons are untouched.
        write("seasons.xml", read("seasons.xml").replaceFirst(
                "(?s)(<season year=\"" + CY + "\">.*?<quarter name=\"q3\" start-time=\")[^\"]*", "$1" + time));
    }

    /** The current YY draft's pick now expires at the given time, and the draft ends later. */
    public static void yyPickExpiresAt(Date expiration) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmm");
        // The draft ends three days after the pick expires. Times are formatted in the default
        // time zone.
        write("yyDraft/q2-" + CY + "/yyDraft.properties", "DraftOrder=876543210\nDraftEndTime="
                + format.format(new Date(expiration.getTime() + 86400000L * 3)) + "\nNextPickExpirationTime="
                + format.format(expiration) + "\n");
    }

    /** HourlyJob's rule: nothing runs between 9pm and 5am. */
    public static boolean isNighttime() {
        int hour = new GregorianCalendar().get(GregorianCalendar.HOUR_OF_DAY);
        return hour < 5 || hour >= 21;
    }

    /** HourlyJob's rule: no lineup reminders or processing through the end of July. */
    public static boolean isLineupSeason() {
        // MONTH counts from zero; anything after JULY means August through December.
        return new GregorianCalendar().get(GregorianCalendar.MONTH) > GregorianCalendar.JULY;
    }
}
