/*
 * Holds a team's email addresses and its descriptions keyed by the year each took effect, so the
 * description for a year is the one most recently in force.
 */
package yffl.core;

import java.util.SortedMap;

public class TeamDefinition {

    private final String emailAddresses;

    private final SortedMap<Integer, TeamDescription> teamDescriptions;

    public String getEmailAddresses() {
        return emailAddresses;
    }

    /**
     * headMap leaves out the key itself, so with entries for 1994 and 2005, year 2000 gets the
     * 1994 description and 1990 throws.
     */
    public TeamDescription getTeamDescription(int year) {
        if (teamDescriptions.containsKey(year)) return teamDescriptions.get(year);
        // get the description for the last modification before the year
        SortedMap<Integer, TeamDescription> headMap = teamDescriptions.headMap(year);
        if (headMap.isEmpty()) throw new RuntimeException("No team description for " + year);
        return headMap.get(headMap.lastKey());
    }

    public TeamDefinition(String emailAddresses, SortedMap<Integer, TeamDescription> teamDescriptions) {
        this.emailAddresses = emailAddresses;
        this.teamDescriptions = teamDescriptions;
    }

}
