/*
 * Enumerates NFL franchises by short code, each with its city and nickname, plus XXX as a
 * placeholder team. getByLongName maps "city nickname" text back to a constant, and getLogoURL
 * builds an image address from the constant's code.
 */
package yffl.core;

public enum NFLTeam {
	BUF("Buffalo", "Bills"), MIA("Miami", "Dolphins"), NE("New England",
			"Patriots"), NYJ("New York", "Jets"), BAL("Baltimore", "Ravens"), CIN(
			"Cincinnati", "Bengals"), CLE("Cleveland", "Browns"), PIT(
			"Pittsburgh", "Steelers"), HOU("Houston", "Texans"), IND(
			"Indianapolis", "Colts"), JAC("Jacksonville", "Jaguars"), TEN(
			"Tennessee", "Titans"), DEN("Denver", "Broncos"), KC("Kansas City",
			"Chiefs"), OAK("Oakland", "Raiders"), SD("San Diego", "Chargers"), DAL(
			"Dallas", "Cowboys"), NYG("New York", "Giants"), PHI("Philadelphia",
			"Eagles"), WAS("Washington", "Redskins"), CHI("Chicago", "Bears"), DET(
			"Detroit", "Lions"), GB("Green Bay", "Packers"), MIN("Minnesota",
			"Vikings"), ATL("Atlanta", "Falcons"), CAR("Carolina", "Panthers"), NO(
			"New Orleans", "Saints"), TB("Tampa Bay", "Buccaneers"), ARI(
			"Arizona", "Cardinals"), STL("St. Louis", "Rams"), SF("San Francisco",
			"49ers"), SEA("Seattle", "Seahawks"), XXX("XXX", "XXX");

	private final String city;
	private final String teamName;

	/**
	 * The code is used twice, once as a folder and once as the start of the file name.
	 */
	public String getLogoURL() {
		return "http://static.nfl.com/static/site/img/teams/" + this.name()
				+ "/" + this.name() + "_logo-50x50.gif";
	}

	private NFLTeam(String city, String teamName) {
		this.city = city;
		this.teamName = teamName;
	}

	// looks up a team by city and team name, e.g. "Miami Dolphins"
	public static NFLTeam getByLongName(String name) {

		// Only surrounding whitespace is tolerated: the match is case-sensitive and needs exactly
		// one space between city and nickname, so "Miami  Dolphins" throws.
		name = name.trim();

		for (NFLTeam nflTeam : values())
			if (name.equals(nflTeam.city + " " + nflTeam.teamName))
				return nflTeam;

		throw new RuntimeException("Could not match NFL team " + name);
	}

}
