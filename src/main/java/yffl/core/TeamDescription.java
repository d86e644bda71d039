/*
 * An immutable set of owner, team name and initials, which a TeamDefinition maps to the year it
 * takes effect.
 */
package yffl.core;

public class TeamDescription {

    private final String owner;
    private final String teamName;
    private final String initials;

    public String getOwner() {
        return owner;
    }

    public TeamDescription(String owner, String teamName, String initials) {
        this.owner = owner;
        this.teamName = teamName;
        this.initials = initials;
    }

    public String getInitials() {
        return initials;
    }

    public String getTeamName() {
        return teamName;
    }
}
