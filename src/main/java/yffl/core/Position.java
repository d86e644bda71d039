/*
 * Lists the four player positions, K, QB, RB and WR, used to key and filter players.
 */
package yffl.core;

public enum Position {

	K, QB, RB, WR;
}
