package yffl.automation;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import yffl.core.Team;
import yffl.datamanager.DataManager;
import yffl.datamanager.FileNames;
import yffl.results.TeamResults;
import yffl.rosters.ScoringSheet;
import yffl.scoring.TimePeriodSets;
import yffl.timeperiods.Quarter;

/**
 * Sends lineup reminders. To be run shortly before the deadline for submitting lineups.
 *
 */
public class LineupReminders {

	/**
	 * Send lineup reminders, wait for a while, and then process lineups.
	 */
	public static void main(String[] args) throws Exception {
		// args[0] is twelve digits, yyyyMMddHHmm, in local time. A missing or malformed value
		// throws before anything is sent.
		Date quarterStartTime = new SimpleDateFormat("yyyyMMddHHmm").parse(args[0]);

		while (new Date().before(quarterStartTime)) {
			PrintWriter out = new PrintWriter(System.out);
			sendReminders(out);
			out.flush();

			// Inside the last 10 minutes, wait for the deadline and send nothing more.
			if ((new Date().getTime() + (10 * 60 * 1000)) > quarterStartTime.getTime()) {
				//Less than 10 minutes to the submission deadline.
				Thread.sleep(quarterStartTime.getTime() - (new Date()).getTime());
				break;
			}

			// Otherwise wait 10 minutes, then a fifth of what is left. With 100 minutes left: 10,
			// then 18, so the next round has 72 left.
			Thread.sleep(10 * 60 * 1000);
			long remainingTime = quarterStartTime.getTime() - (new Date()).getTime();
			// The deadline passed during the 10-minute wait.
			if (remainingTime <= 0) break;
			Thread.sleep(remainingTime / 5);
		}

		System.out.println("Processing lineups");
		// Runs even when started after the deadline, because then the loop never ran.
		ScoringSheet.processLineups();
	}

	/**
	 * Send lineup reminders by email.
	 */
	public static void sendReminders(PrintWriter logger) throws Exception {
		String message = "Please be sure to submit your lineup on time. You can submit it from the YFFL web page at http://league-site.example/yffl";

		// Once a Super Bowl winner exists for the year, nobody is reminded.
		if (TeamResults.getSuperbowlWinner(TimePeriodSets.CURRENT_YEAR) != null) {
			//Our season is over, so there's no point sending reminders
			return;
		}

		for (int i = 0; i < DataManager.getCurrentTotalTeams(); i++) {
			Team team = DataManager.getTeam(i);

			//don't send to teams that missed playoffs during playoffs
			if (TimePeriodSets.getActiveQuarter().isPlayoffs()) {
				if (!TeamResults.madePlayoffs(team, TimePeriodSets.CURRENT_YEAR)) {
					continue;
				}
			}

			//don't send to teams that missed the superbowl during superbowl
			if (TimePeriodSets.getActiveQuarter().isSuperbowl()) {
				if (!TeamResults.madeSuperbowl(team, TimePeriodSets.CURRENT_YEAR)) {
					continue;
				}
			}

			//don't send again to those who already submitted
			if (lineupAlreadySubmitted(team)) {
				continue;
			}

			logger.println("" + (new Date()) + "   Sending lineup reminder to " + team);
			Emailer.sendMessage(team, "Lineup Reminder", message);
		}
	}

	/**
	 * Determine whether the lineup has already been submitted for the current active quarter.
	 */
	private static boolean lineupAlreadySubmitted(Team team) throws Exception {
		// A lineup counts as submitted exactly when its lineup file exists.
		Quarter quarter = TimePeriodSets.getActiveQuarter();

		File file = new File(FileNames.getLineupFileName(team, quarter));
		return file.exists();
	}

}
