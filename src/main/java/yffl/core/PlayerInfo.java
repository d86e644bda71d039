/*
 * Looks up player details from a remote properties file keyed as STATS_ID_, the ID, an underscore
 * and the field name. The file is fetched lazily on the first lookup; buildInfoMap is synchronized
 * and rechecks the volatile field, so concurrent first callers load it once.
 */
package yffl.core;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import yffl.playerIDs.ESPN;

public class PlayerInfo {

	private static final String playerInfoURL = "http://playerinfo.example/data/yahoopropertiesfile";
	private static volatile Properties infoMap = null;

	public static String getInfo(Player player, String field) {
		Integer statsID = ESPN.getPlayerID(player.firstName, player.lastName);
		if (statsID == null) {
			return "";
		}

		return getInfo(statsID, field);
	}

	public static String getInfo(int statsID, String field) {

		String info = lookupInfo("STATS_ID_" + statsID + "_" + field);

		if (info == null)
			return "";
		return info;
	}

	private static String lookupInfo(String key) {

		if (infoMap == null)
			buildInfoMap();

		return (String) infoMap.get(key);
	}

	private static synchronized void buildInfoMap() {
		if (infoMap != null)
			return;
		Properties map = new Properties();
		try (InputStream is = new URL(playerInfoURL).openStream()) {
			map.load(is);
		} catch (Exception e) {
			// leave the map empty if it cannot be loaded
		}
		// A failed download still publishes an empty map, so later lookups give empty strings
		// without retrying.
		infoMap = map;
	}

	public static void main(String[] args) throws Exception {

		System.out.println("Deuce McAllister should weigh 232 lb:");
		System.out.println(getInfo(5470, "Weight"));
	}

	private PlayerInfo() {
	}
}
