/*
 * League settings: fixed constants plus string settings read from the classpath resource
 * yffl-config.properties. The file is loaded on the first property lookup and cached from then on.
 * Each getter returns its default when its key is absent, and a failed load throws a
 * RuntimeException.
 */
package yffl.config;

import java.io.InputStream;
import java.util.GregorianCalendar;
import java.util.Properties;

public class YFFLConfig {

	public static final int FIRST_YEAR = 1993;
	public static final int CURRENT_YEAR;
	static {
		int year = (new GregorianCalendar()).get(GregorianCalendar.YEAR);
		// January still counts as the previous season: a run in January of year Y gives Y-1, while
		// February onward gives Y.
		if (new GregorianCalendar().get(GregorianCalendar.MONTH) == GregorianCalendar.JANUARY) {
			year--;
		}
		CURRENT_YEAR = year;
	}

	/** The first year that has YFFL transaction XML */
	public static final int FIRST_TRANSACTIONS_XML = 2005;

	/** The first year that has YFFL draft XML */
	public static final int FIRST_DRAFT_XML = 1998;

	public static int getTotalTeams(int year) {
		// Seasons up to and including 2003 had 8 teams; every later season has 9.
		if (year <= 2003) return 8;
		return 9;
	}

	public static int getCurrentTotalTeams() {
		return 9;
	}

	public static int getHistoricalTotalTeams() {
		return 9;
	}

	public static String getDataDirectory() {
        return getOptionalProperty("dataDirectory", "c:/yffl/data");
	}

	public static String getMailServer() {
        return getOptionalProperty("mailServer", "pop.earthlink.net");
	}

    public static String getStaticURL() {
        return getOptionalProperty("staticURL", null);
    }

    public static String getAppServerURL() {
        return getOptionalProperty("appServerURL", null);
    }

    public static String getBuildTime() {
        return getOptionalProperty("buildTime", "???");
    }

    public static boolean isRunningOnLocalPC() {
        return getOptionalProperty("isRunningOnLocalPC", "false").equals("true");
    }

	/** Properties are loaded once and then cached */
	private static Properties cachedProperties = null;

	private static String getOptionalProperty(String key, String defaultValue) {
		Properties properties = getProperties();
		// An empty value is returned as it is; only a missing key falls back to the default.
		return (null == properties.getProperty(key)) ? defaultValue : properties.getProperty(key);
	}

	/**
	 * Synchronized so that concurrent first callers load the file only once.
	 */
	private static synchronized Properties getProperties() {
		if (cachedProperties == null) {
			cachedProperties = loadProperties();
		}
		return cachedProperties;
	}

	private static Properties loadProperties() {
		try {
			// A missing resource gives a null stream, so properties.load throws and the error is
			// wrapped below.
			InputStream resourceAsStream = YFFLConfig.class.getResourceAsStream("/yffl-config.properties");
			Properties properties = new Properties();
			properties.load(resourceAsStream);
			resourceAsStream.close();
			return properties;
		} catch (Exception e) {
			throw new RuntimeException("Failed to load yffl-config.properties", e);
		}
	}

}
