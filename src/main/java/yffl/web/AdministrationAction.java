/*
 * Runs league administration tasks chosen by name, with each enum constant implementing
 * executeAction against a shared PrintWriter log. Most constants call into scoring, roster, draft
 * or data-manager code inside a try block, print any exception's stack trace to the log instead of
 * rethrowing it, and then flush the log so the caller can read the output. Some actions drop the
 * scoring and data-manager caches so later reads do not reuse old state. main picks a constant
 * from its first argument, buffers the log in memory and prints it to standard output.
 */
package yffl.web;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import yffl.automation.HourlyJob;
import yffl.automation.LineupReminders;
import yffl.config.YFFLConfig;
import yffl.core.Team;
import yffl.datamanager.DataManager;
import yffl.datamanager.FileNames;
import yffl.playerIDs.NflIDSource;
import yffl.results.TeamResults;
import yffl.rosters.ProcessCuts;
import yffl.rosters.ScoringSheet;
import yffl.scoring.Scoring;
import yffl.scoring.ScoringFile;
import yffl.scoring.TimePeriodSets;
import yffl.timeperiods.Quarter;
import yffl.timeperiods.RegularSeason;
import yffl.transactions.PreseasonDraft;
import yffl.yyDraft.YYDraft;

public enum AdministrationAction {

    RESET {
        // There is no try block here, so an exception from either cache reset reaches the caller
        // rather than the log.
        public void executeAction(PrintWriter log) {
            Scoring.resetCache();
            DataManager.resetCache();
            log.println("The cache has been reset.");
            log.flush();
        }
    },
    SAVE_LIVE_SCORES {
        public void executeAction(PrintWriter log) {
            try {
                // All quarters are loaded before saving, and the scoring cache is cleared only
                // after a successful save; a failure skips both the reset and the success message.
                Scoring.loadAllQuarters();
                ScoringFile.saveLiveScores(TimePeriodSets.getActiveQuarter());
                Scoring.resetCache();
                log.println("The scores for " + TimePeriodSets.getActiveQuarter() + " have been saved.");
            }
            catch (Exception e) {
                e.printStackTrace(log);
            }
            log.flush();
        }
    },
    PROCESS_LINEUPS {
        public void executeAction(PrintWriter log) {
            try {
                Scoring.loadAllQuarters();
                ScoringSheet.processLineups();
                log.println("The lineups have been processed successfully.");
            }
            catch (Exception e) {
                e.printStackTrace(log);
            }
            log.flush();
            // This sits outside the try, so both caches are cleared even when lineup processing
            // threw.
            RESET.executeAction(log);
        }
    },
    SEND_LINEUP_REMINDERS {
        public void executeAction(PrintWriter log) {
            try {
                LineupReminders.sendReminders(log);
                log.println("The lineup remidners have been sent.");
            }
            catch (Exception e) {
                e.printStackTrace(log);
            }
            log.flush();
        }
    },
    START_YY_DRAFT {
        public void executeAction(PrintWriter log) {
            // The quarter search below runs outside the try, so an exception there propagates;
            // only the draft creation is caught and logged.
            int season = TimePeriodSets.CURRENT_YEAR;

            //  Figure out which YY draft to start.
            //  This is the first quarter without any scoring.
            String yyDraftName = null;
            List<Team> draftOrder = null;
            // The candidates are the current season's regular-season quarters followed by the
            // playoffs quarter, and the first one with no scoring names the draft.
            List<Quarter> quarters = new ArrayList<Quarter>(RegularSeason.get(season).getQuarters());
            quarters.add(Quarter.get("playoffs", season));
            for (Quarter quarter : quarters) {
                if (Scoring.getQuarterScoring(quarter) != null) continue;
                yyDraftName = quarter.toString();
                if (quarter.getQuarterNumber()==1) {
                    // The list is copied before reversing so that only this copy is reordered;
                    // reversed, last season's last-sorted team picks first.
                    draftOrder = new ArrayList<Team>(TeamResults.getTeamsSortedBySeasonRankings(season-1));
                    Collections.reverse(draftOrder);
                }
                else {
                    // For any later quarter, the order comes from performance in the last quarter
                    // started; for example, if quarters one and two have scoring, quarter three
                    // names the draft and is ordered this way.
                    draftOrder = new ArrayList<Team>(Scoring.getQuarterScoring(TimePeriodSets.getLastQuarterStarted()).getTeamsSortedByQuarterPerformance());
                    Collections.reverse(draftOrder);
                }
                break;
            }

            // If every quarter has scoring, use the end-of-season YY draft instead.
            if (yyDraftName==null) {
                // The name is "end-" followed by the season, ordered by this season's rankings
                // reversed.
                yyDraftName = "end-" + season;
                draftOrder = new ArrayList<Team>(TeamResults.getTeamsSortedBySeasonRankings(season));
                Collections.reverse(draftOrder);
            }

            try {
                YYDraft.createNewCurrentYYDraft(yyDraftName, draftOrder);
                log.println("The "  + yyDraftName + " YY Draft has been started.");
            }
            catch (Exception e) {
                e.printStackTrace(log);
            }
            log.flush();
        }
    },
    PAUSE_YY_DRAFT {
        public void executeAction(PrintWriter log) {
            try {
                // A null result means there is no current draft, which is reported instead of
                // being treated as an error.
                YYDraft yyDraft = YYDraft.getCurrentYYDraft();
                if (yyDraft == null) {
                    log.println("There is no current YY draft");
                }
                else {
                    yyDraft.pause();
                    log.println("YY draft has been paused");
                }
            }
            catch (Exception e) {
                e.printStackTrace(log);
            }
            log.flush();
        }
    },
    UNPAUSE_YY_DRAFT {
        public void executeAction(PrintWriter log) {
            try {
                YYDraft yyDraft = YYDraft.getCurrentYYDraft();
                if (yyDraft == null) {
                    log.println("There is no current YY draft");
                }
                else {
                    yyDraft.unpause();
                    log.println("YY draft has been un-paused");
                }
            }
            catch (Exception e) {
                e.printStackTrace(log);
            }
            log.flush();
        }
    },
    SCHEDULED_HOURLY_JOB {
        public void executeAction(PrintWriter log) {
            try {
                // The job writes its own progress to the same log.
                HourlyJob.run(log);
            }
            catch (Exception e) {
                e.printStackTrace(log);
            }
            log.flush();
        }
    },
    PROCESS_CUTS {
        public void executeAction(PrintWriter log) {
            try {
                ProcessCuts.run(log);
            }
            catch (Exception e) {
                e.printStackTrace(log);
            }
            log.flush();
        }
    },
    SAVE_DRAFT {
        public void executeAction(PrintWriter log) {
            try {
                // This uses YFFLConfig.CURRENT_YEAR, and the output file name is built from
                // "draft" plus that year; FileWriter replaces any existing file, and nothing is
                // logged on success.
                PreseasonDraft draft = DataManager.getMainDraft(YFFLConfig.CURRENT_YEAR);
                String xml = draft.toXML();
                FileWriter fw = new FileWriter(FileNames.getDraftXMLFileName("draft" + YFFLConfig.CURRENT_YEAR));
                PrintWriter pw = new PrintWriter(fw);
                pw.print(xml);
                pw.flush();
                fw.flush();
                fw.close();
            } catch (Exception e) {
                e.printStackTrace(log);
            }
            log.flush();
        }
    },
    PROCESS_LAST_TRADE {
        public void executeAction(PrintWriter log) {
            try {
                log.println("This hasn't been implemented yet but hopefully will be soon!");
            } catch (Exception e) {
                e.printStackTrace(log);
            }
            log.flush();
        }
    },
    DOWNLOAD_NFL_TEAMS{
        public void executeAction(PrintWriter log) {
            try {
                // The effect of this action comes from constructing the object; the instance is
                // not kept.
                new NflIDSource();
            }
            catch (Exception e) {
                e.printStackTrace(log);
            }
            log.flush();
        }
    };

    /**
     * Callers supply the log and read it afterwards; implementations flush it before returning.
     */
    public abstract void executeAction(PrintWriter log);

    public static void main(String args[]) {

        // args must hold at least one element, and valueOf throws IllegalArgumentException when
        // the name matches no constant exactly.
        String actionName = args[0];
        AdministrationAction action = AdministrationAction.valueOf(actionName);
        System.out.println(action);
        StringWriter sw = new StringWriter();
        // Output is buffered in a StringWriter so the whole log can be printed in one piece after
        // the action finishes.
        PrintWriter pw = new PrintWriter(sw);
        action.executeAction(pw);
        pw.flush();
        System.out.println(sw.toString());
    }
}
