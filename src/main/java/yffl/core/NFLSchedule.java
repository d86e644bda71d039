/*
 * Answers NFL matchup questions for a team and week from per-week properties files whose keys are
 * team codes. getSchedule loads each week's file on first use and keeps it in a static map.
 * getMatchup reads one entry, teamHasBye tests that entry for the word bye in any case, and
 * getMatchupsString joins one entry per week of a longer period with commas.
 */
package yffl.core;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import yffl.datamanager.FileNames;
import yffl.timeperiods.TimePeriod;
import yffl.timeperiods.Week;

public class NFLSchedule {

	private static Map cache = new HashMap();

	public static String getMatchup(Week timePeriod, String nflTeam) {
		Properties p = getSchedule(timePeriod);

		String matchup = p.getProperty(nflTeam);
		// A team absent from the file, or a week with no file, gives an empty string rather than
		// null, so callers can trim the result directly.
		if (matchup == null)
			return "";
		return matchup;
	}

	// returns true if given nflTeam has a bye in given week, otherwise
	// returns false
	public static boolean teamHasBye(Week timePeriod, String nflTeam) {
		return getMatchup(timePeriod, nflTeam).trim().equalsIgnoreCase("bye");
	}

	public static String getMatchupsString(TimePeriod timePeriod, NFLTeam team) {
		return getMatchupsString(timePeriod, team.toString());
	}

	public static String getMatchupsString(TimePeriod timePeriod, String nflTeam) {
		// Null and the placeholder code XXX give an empty string without reading any schedule.
		if (null == nflTeam || nflTeam.equals("XXX"))
			return "";

		String s = "";
		Iterator i = timePeriod.getWeeks().iterator();
		while (i.hasNext()) {
			Week w = (Week) i.next();

			if (s.length() > 0)
				s += ",";
			s += getMatchup(w, nflTeam);
		}

		return s;
	}

	private static Properties getSchedule(Week timePeriod) {

		if (null != cache.get(timePeriod))
			return (Properties) cache.get(timePeriod);

		Properties p = new Properties();
		try {

			File f = new File(FileNames.getScheduleFileName(timePeriod));
			if (f.exists()) {

				try (FileInputStream fis = new FileInputStream(f)) {
					p.load(fis);
				}
			}
		} catch (Exception e) {
			// just return empty properties object
		}

		// An empty Properties from a missing or unreadable file is cached as well, so that week's
		// file is not read again later.
		cache.put(timePeriod, p);
		return p;
	}

	public static void main(String[] args) {

		Week week = Week.get(10, 2008);
		System.out.println(getMatchup(week, "NYG"));
		System.out.println(teamHasBye(week, "NYG"));
		System.out.println(teamHasBye(week, "SD"));
	}
}
