/*
 * Holds a class that cannot be instantiated, whose one static method, xxxsaveRoster, has an empty
 * body.
 */
package yffl.rosters;

import java.io.IOException;

import yffl.core.PlayerSet;
import yffl.core.Team;

public class RosterFile {

    public static void xxxsaveRoster(final Team team, final int YYs, final PlayerSet players) throws IOException {
    }

	/** 
	 * Not instantiable
	 */
	private RosterFile() {}
}
