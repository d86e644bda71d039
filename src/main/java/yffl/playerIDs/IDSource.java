/*
 * Returns the display string recorded for a numeric ID.
 */
package yffl.playerIDs;

public interface IDSource {
  String getPlayerString(int id);
}
