/*
 * Maps a scoring-function name to one of the static int methods below and calls it by reflection,
 * so a statistic can be chosen by a string. Player methods read a figure from the candidate's
 * player over its time period, optionally with a team passed along. Team methods read the team's
 * score, weeks won or per-position score for one period. Season methods add up the four quarters
 * of a year. invoke picks the one-argument or team-qualified form from the name alone, and every
 * target must be public and static for the lookup and the null receiver to work.
 */
package yffl.leaders;

import java.lang.reflect.Method;

import yffl.core.Position;
import yffl.core.Team;
import yffl.datamanager.DataManager;
import yffl.timeperiods.Quarter;

public class ScoringFunctions {
    public static Integer invoke(String function, Comparable candidate) throws Exception {
        // A name containing "OnTeam" selects the two-argument form: the text before the marker is
        // the method name and the final character is the team number, so "startsOnTeam7" calls
        // starts(candidate, team 7).
        if (function.indexOf("OnTeam") != -1) {
            // Only one character is read; a non-digit final character makes Integer.valueOf throw
            // NumberFormatException.
            String teamNumberString = function.substring(function.length() - 1);
            Integer teamNumber = Integer.valueOf(teamNumberString);
            Team team = DataManager.getTeam(teamNumber.intValue());
            String actualFunction = function.substring(
                    0, function.indexOf("OnTeam"));
            // getMethod matches parameter types exactly, so the candidate's runtime class must be
            // exactly PlayerTimePeriod, TeamTimePeriod or TeamSeason as declared below; any other
            // class or an unknown name raises NoSuchMethodException.
            Method method = ScoringFunctions.class.getMethod(actualFunction,
                    new Class[] {candidate.getClass(), Team.class});
            // Static targets are invoked with a null receiver; an exception thrown inside the
            // target arrives wrapped in InvocationTargetException, and the int result comes back
            // boxed as Integer.
            return (Integer) method.invoke(null, new Object[] {candidate, team});
        }
        else {
            Method method = ScoringFunctions.class.getMethod(function,
                    new Class[] {candidate.getClass()});
            // Names without the marker are looked up as one-argument methods taking the
            // candidate's own class.
            return (Integer) method.invoke(null, new Object[]{candidate});
        }
    }

    public static int points(PlayerTimePeriod playerTimePeriod) {
        return playerTimePeriod.player.getScore(playerTimePeriod.timePeriod);
    }

    public static int mvpPoints(PlayerTimePeriod playerTimePeriod) {
        return playerTimePeriod.player.getMVPPoints(playerTimePeriod.timePeriod);
    }

    public static int starts(PlayerTimePeriod playerTimePeriod) {
        return playerTimePeriod.player.getStarts(playerTimePeriod.timePeriod);
    }

    public static int startsWithPositivePoints(PlayerTimePeriod playerTimePeriod) {
        return playerTimePeriod.player.getStartsWithPositivePoints(playerTimePeriod.timePeriod);
    }

    public static int startsWithPositiveMVPPoints(PlayerTimePeriod playerTimePeriod) {
        return playerTimePeriod.player.getStartsWithPositiveMVPPoints(playerTimePeriod.timePeriod);
    }

    public static int quartersInLineup(PlayerTimePeriod playerTimePeriod) {
        return playerTimePeriod.player.getQuartersInLineup(playerTimePeriod.timePeriod);
    }

    public static int quartersOnWinningTeam(PlayerTimePeriod playerTimePeriod) throws Exception {
        return playerTimePeriod.player.getQuartersOnWinningTeam(playerTimePeriod.timePeriod);
    }

    /**
     * Team-qualified variants, reached through the OnTeam names in invoke, hand the team to the
     * matching player method as an extra argument.
     */
    public static int points(PlayerTimePeriod playerTimePeriod, Team team) {
        return playerTimePeriod.player.getScore(playerTimePeriod.timePeriod, team);
    }

    public static int mvpPoints(PlayerTimePeriod playerTimePeriod, Team team) {
        return playerTimePeriod.player.getMVPPoints(playerTimePeriod.timePeriod, team);
    }

    public static int starts(PlayerTimePeriod playerTimePeriod, Team team) {
        return playerTimePeriod.player.getStarts(playerTimePeriod.timePeriod, team);
    }

    public static int startsWithPositivePoints(PlayerTimePeriod playerTimePeriod, Team team) {
        return playerTimePeriod.player.getStartsWithPositivePoints(playerTimePeriod.timePeriod, team);
    }

    public static int startsWithPositiveMVPPoints(PlayerTimePeriod playerTimePeriod, Team team) {
        return playerTimePeriod.player.getStartsWithPositiveMVPPoints(playerTimePeriod.timePeriod, team);
    }

    public static int quartersInLineup(PlayerTimePeriod playerTimePeriod, Team team) {
        return playerTimePeriod.player.getQuartersInLineup(playerTimePeriod.timePeriod, team);
    }

    public static int quartersOnWinningTeam(PlayerTimePeriod playerTimePeriod, Team team) throws Exception {
        return playerTimePeriod.player.getQuartersOnWinningTeam(playerTimePeriod.timePeriod, team);
    }

    /**
     * Figures for a team over a single time period come straight from the team object.
     */
    public static int points(TeamTimePeriod teamTimePeriod) {
        return teamTimePeriod.team.getScore(teamTimePeriod.timePeriod);
    }

    public static int weeksWon(TeamTimePeriod teamTimePeriod) throws Exception {
        return teamTimePeriod.team.getWeeksWon(teamTimePeriod.timePeriod);
    }

    public static int teamKScore(TeamTimePeriod teamTimePeriod) throws Exception {
        return teamPositionScore(teamTimePeriod, Position.K);
    }

    public static int teamQBScore(TeamTimePeriod teamTimePeriod) throws Exception {
        return teamPositionScore(teamTimePeriod, Position.QB);
    }

    public static int teamRBScore(TeamTimePeriod teamTimePeriod) throws Exception {
        return teamPositionScore(teamTimePeriod, Position.RB);
    }

    public static int teamWRScore(TeamTimePeriod teamTimePeriod) throws Exception {
        return teamPositionScore(teamTimePeriod, Position.WR);
    }

    /**
     * Shared by the four TeamTimePeriod position wrappers above, each of which only fixes the
     * Position constant.
     */
    private static int teamPositionScore(TeamTimePeriod teamTimePeriod, Position position)
            throws Exception {
        return teamTimePeriod.team.getPositionScore(teamTimePeriod.timePeriod, position);
    }

    /**
     * Sums the team's score over quarters 1 to 4 of the season year, each quarter obtained from
     * Quarter.get with its number and the year.
     */
    public static int teamSeasonScore(TeamSeason teamSeason) throws Exception {
        int totalScore = 0;
        for (int q = 1; q <= 4; q++) {
            Quarter quarter = Quarter.get(q, teamSeason.year);
            totalScore += teamSeason.team.getScore(quarter);
        }
        return totalScore;
    }

    public static int teamKScore(TeamSeason teamSeason) throws Exception {
        return teamPositionScore(teamSeason, Position.K);
    }

    public static int teamQBScore(TeamSeason teamSeason) throws Exception {
        return teamPositionScore(teamSeason, Position.QB);
    }

    public static int teamRBScore(TeamSeason teamSeason) throws Exception {
        return teamPositionScore(teamSeason, Position.RB);
    }

    public static int teamWRScore(TeamSeason teamSeason) throws Exception {
        return teamPositionScore(teamSeason, Position.WR);
    }

    /**
     * Same four-quarter sum as teamSeasonScore, but using one position's quarter score, e.g.
     * Position.K for teamKScore.
     */
    private static int teamPositionScore(TeamSeason teamSeason, Position position)
            throws Exception {
        int totalScore = 0;
        for (int q = 1; q <= 4; q++) {
            Quarter quarter = Quarter.get(q, teamSeason.year);
            totalScore += teamSeason.team.getPositionQuarterScore(quarter, position);
        }
        return totalScore;
    }
}
