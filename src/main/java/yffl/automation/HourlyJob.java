/*
 * Runs on each scheduled call and, outside night hours, performs three steps in a fixed order:
 * lineup reminders, YY draft notifications, then lineup processing. The reminder and processing
 * steps both target the earliest unstarted quarter of the year, and both are skipped from January
 * through July. The time of the last reminder round is stored in a properties file between runs.
 * main collects all logging in memory and mails it to team 5 only if anything was written.
 */
package yffl.automation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.SortedSet;

import yffl.datamanager.DataManager;
import yffl.datamanager.FileNames;
import yffl.rosters.ScoringSheet;
import yffl.scoring.Scoring;
import yffl.scoring.TimePeriodSets;
import yffl.timeperiods.Quarter;
import yffl.yyDraft.YYDraft;

/**
 * This job does three things. 1) Sends lineup reminders.
 * 2) Handles the YY draft schedule. 3) Triggers a lineup update when appropriate.
 *
 */
public class HourlyJob {

	public static void run(PrintWriter logger) {
		// Night runs return before anything is logged, so main sends no email for them.
		if (isNighttime()) return;

		// A failure in one step skips the steps after it for this run. The exception is written to
		// the log, which main then mails.
		try {
			sendLineupReminders(logger);
			handleYYDraftSchedule(logger);
			processLineups(logger);
		} catch (Exception e) {
			logger.println(e.toString());
			e.printStackTrace(logger);
		}

		logger.flush();
	}

	/**
	 * @return true if the time is between 9pm and 5am.
	 */
	private static boolean isNighttime() {
		GregorianCalendar c = new GregorianCalendar();

		// Uses the 24-hour clock in the default time zone: hour 4 counts as night, 5 and 20 as
		// day, and 21 as night.
		if (c.get(GregorianCalendar.HOUR_OF_DAY) < 5) {
			return true;
		}
		if (c.get(GregorianCalendar.HOUR_OF_DAY) >= (12 + 9)) {
			return true;
		}

		return false;
	}

	public static void handleYYDraftSchedule(PrintWriter logger) throws Exception {
		YYDraft yyDraft = YYDraft.getCurrentYYDraft();
		if (yyDraft == null) return;
		// Set before the notify calls so that their output lands in this run's log.
		yyDraft.setLogger(logger);

		if (yyDraft.isPaused()) {
			return;
		}

		yyDraft.notifyCurrentTeam();
		yyDraft.sendPreSelectionReminders();
	}

	private static void processLineups(PrintWriter logger) throws Exception {
		// No lineup processing through the end of July.
		if ((new GregorianCalendar()).get(GregorianCalendar.MONTH) <= GregorianCalendar.JULY) {
			return;
		}

		// Resetting first means the quarter lookups below start from an empty scoring cache.
		Scoring.resetCache();

		SortedSet<Quarter> unstartedQuarters = TimePeriodSets.getUnstartedQuartersThisYear();

		if (unstartedQuarters.isEmpty()) {
			return;
		}

		Quarter quarter = unstartedQuarters.first();
		Date quarterStartTime = DataManager.getQuarterStartTime(quarter);

		// Once the earliest unstarted quarter's start time has passed, lineups are processed. The
		// check repeats every hour while that quarter stays in the unstarted set.
		if (new Date().after(quarterStartTime)) {
			logger.println("Processing lineups for " + quarter);
			logger.flush();

			Scoring.loadAllQuarters();

			ScoringSheet.processLineups();
			logger.println("The lineups have been processed successfully.");
		}
	}

	private static void sendLineupReminders(PrintWriter logger) throws Exception {
		// No lineup reminders through the end of July.
		if ((new GregorianCalendar()).get(GregorianCalendar.MONTH) <= GregorianCalendar.JULY) {
			return;
		}

		String fileName = FileNames.getLineupRemindersFileName();
		File file = new File(fileName);
		// The file acts as a switch: without it, no reminders are sent. This method only rewrites
		// the file and never creates it.
		if (!file.exists()) {
			logger.println(fileName + " does not exist so not sending lineup reminders");
			return;
		}

		FileInputStream inputStream = new FileInputStream(file);
		Properties properties = new Properties();
		properties.load(inputStream);
		inputStream.close();

		SortedSet<Quarter> unstartedQuarters = TimePeriodSets.getUnstartedQuartersThisYear();

		if (unstartedQuarters.isEmpty()) {
			return;
		}

		Quarter quarter = unstartedQuarters.first();
		Date quarterStartTime = DataManager.getQuarterStartTime(quarter);
		Calendar fourDaysBeforeCalendar = new GregorianCalendar();
		fourDaysBeforeCalendar.setTime(quarterStartTime);
		// Adding -4 days keeps the time of day, so the reminder window opens exactly four calendar
		// days before the quarter starts.
		fourDaysBeforeCalendar.add(Calendar.DATE, -4);
		Date fourDaysBefore = fourDaysBeforeCalendar.getTime();

		if (fourDaysBefore.after(new Date())) {
			// Too early to send reminders, lineups aren't due for another 4 days.
			return;
		}

		if (quarterStartTime.before(new Date())) {
			// Too late, the lineups were already due.
			return;
		}

		boolean mustSendReminders = false;

		// Absent on the first round, so reminders go out at once.
		String lastReminderTimeString = properties.getProperty("lastReminderTime");
		if (lastReminderTimeString == null) {
			mustSendReminders = true;
		}
		else {
			Date lastReminderTime = new SimpleDateFormat("yyyyMMdd.HHmm").parse(lastReminderTimeString);

			long timeSinceLastReminder = (new Date()).getTime() - lastReminderTime.getTime();
			long timeFromLastReminderToQuarterStart = quarterStartTime.getTime() - lastReminderTime.getTime();

			// Each gap must exceed a quarter of the time that was left at the previous reminder,
			// so the gaps shrink by three quarters each round. Example: a reminder 96h before
			// start means the next one comes after more than 24h (about 72h before), then after
			// 18h (about 54h before), and so on, rounded up to the hourly schedule.
			if (timeSinceLastReminder > (timeFromLastReminderToQuarterStart / 4)) {
				mustSendReminders = true;
			}
		}

		if (mustSendReminders) {
			// The timestamp is saved at minute precision before sending. If sending fails, the
			// round is still recorded and is not retried until the next interval.
			properties.setProperty("lastReminderTime", new SimpleDateFormat("yyyyMMdd.HHmm").format(new Date()));

			FileOutputStream fos = new FileOutputStream(file);

			properties.store(fos, "Properties saved by HourlyJob.java");
			fos.flush();
			fos.close();

			LineupReminders.sendReminders(logger);
		}
	}

	public static void main(String[] args) {
		StringWriter sw = new StringWriter();
		PrintWriter logger = new PrintWriter(sw);

		try {
			run(logger);

		} finally {

			// just to make sure we get *everything* that's in the log, for error reporting
			logger.flush();
		}

		// Only send email if something interesting happened.
		if (sw.toString().length() > 0) {
			// The timestamp is added after the emptiness check, so it only appears in mails that
			// already carry other output.
			logger.println((new Date()).toString());
			logger.flush();
			Emailer.sendMessage(DataManager.getTeam(5), "YFFL hourly job", sw.toString());
		}
	}

}
