/*
 * A TreeSet of players kept in their toString-based order.
 */
package yffl.core;

import java.util.Collection;
import java.util.TreeSet;

@Deprecated
public class PlayerSet extends TreeSet<Player> {

	public PlayerSet(Collection<Player> c) {
		super(c);
	}

	public PlayerSet() {
	}

}
