/*
 * Holds shared display formatters: one prints an integer as plain digits with no grouping, the
 * other shortens a player to first initial, a dot and last name, e.g. "J.Smith".
 */
package yffl.core;

import java.text.DecimalFormat;

import yffl.util.Format;

public class Formats
{
	public static final Format<Integer> SIMPLE_INTEGER = new Format<Integer>() {
		public String format(Integer x) {
			return new DecimalFormat("#").format(x);
		}
	};

	public static final Format<Player> ABRIDGED_PLAYER = new Format<Player>() {
		public String format(Player player) {
			return player.getFirstName().substring(0, 1)
			+ "." + player.getLastName();
		}
	};

}
