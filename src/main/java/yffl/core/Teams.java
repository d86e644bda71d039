/*
 * Static helpers for team counts and team lookups, fetching the Team objects from DataManager.
 */
package yffl.core;

import javax.servlet.http.HttpServletRequest;

import yffl.datamanager.DataManager;

class Teams {

    public static int getTotalTeams(int year) {
        // Years up to 2003 give 8 teams, later years 9.
        if (year <= 2003) return 8;
        return 9;
    }

    public static int getCurrentTotalTeams() {
        return 9;
    }
    
    public static int getHistoricalTotalTeams() {
        return 9;
    }

    public static Team get(HttpServletRequest request) {
        String remoteUser = request.getRemoteUser();
        if (!remoteUser.startsWith("team"))
            throw new RuntimeException("remoteUser doesn't start with team " + remoteUser);
        // Takes the text after the team prefix, so remote user team3 maps to team 3; non-numeric
        // text throws NumberFormatException.
        int teamNumber = Integer.valueOf(remoteUser.substring(4));
        return DataManager.getTeam(teamNumber);
    }

    public static Team[] getAllTeams() {
        Team[] teams = new Team[getHistoricalTotalTeams()];
        for (int i = 0; i < teams.length; i++) {
            teams[i] = DataManager.getTeam(i);
        }
        return teams;
    }

    public static void resetCache() {
    }

}
