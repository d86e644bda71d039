/*
 * Supplies Commons Collections predicates that filter Player or PlayerTimePeriod objects by
 * position or by current NFL team. Both unwrap a PlayerTimePeriod to its player and let any other
 * object, null included, pass, so mixed collections keep their non-player items.
 */
package yffl.core;

import org.apache.commons.collections.Predicate;

import yffl.leaders.PlayerTimePeriod;

public class Predicates
{
	public static Predicate getPositionPredicate(final Position position) {
		return new Predicate() {

			public boolean evaluate(Object obj) {
				return checkPosition(obj, position);
			}
		};
	}

	/**
	 * Ready-made position filters built once when the class loads.
	 */
	public static final Predicate K = getPositionPredicate(Position.K);
	public static final Predicate QB = getPositionPredicate(Position.QB);
	public static final Predicate RB = getPositionPredicate(Position.RB);
	public static final Predicate WR = getPositionPredicate(Position.WR);

	private static boolean checkPosition(Object obj, Position position) {
		Player p = null;
		if (obj instanceof Player)
			p = (Player) obj;
		else if (obj instanceof PlayerTimePeriod)
			p = ((PlayerTimePeriod) obj).player;
		else
			return true; // neither a Player nor a PlayerTimePeriod - so
		// pass it on through

		return p.getPosition().equals(position);
	}

	public static Predicate getCurrentNFLTeamPredicate(final NFLTeam nflTeam) {
		return new Predicate() {

			public boolean evaluate(Object obj) {
				Player p = null;
				if (obj instanceof Player)
					p = (Player) obj;
				else if (obj instanceof PlayerTimePeriod)
					p = ((PlayerTimePeriod) obj).player;
				else
					return true; // neither a Player nor a PlayerTimePeriod -
				// so pass it on through

				return p.getCurrentNFLTeam() == nflTeam;
			}

		};
	}

}
