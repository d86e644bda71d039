/*
 * Adds typed getters over the single getProperty lookup that subclasses supply. Missing and blank
 * values are treated alike: required getters throw, optional ones return the default, and any
 * value found is trimmed.
 */
package yffl.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class PropertyParser {

  public abstract String getProperty(String key);

  public final String getRequiredProperty(String key) {
    String v = getProperty(key);
    if (v == null || v.trim().length() == 0) {
      throw new RuntimeException("No " + key + " found");
    }
    return v.trim();
  }

  public final String getOptionalProperty(String key, String deflt) {
    String v = getProperty(key);
    if (v == null || v.trim().length() == 0) {
      return deflt;
    }
    return v.trim();
  }

  public final int getRequiredInt(String key) {
    String v = getRequiredProperty(key);
    return Integer.valueOf(v);
  }

  /**
   * A missing value makes Integer.valueOf(null) throw, and the catch turns that into the default,
   * as it does for non-numeric text such as "abc".
   */
  public final int getOptionalInt(String key, int deflt) {
    String v = getOptionalProperty(key, null);
    try {
      return Integer.valueOf(v);
    } catch (Exception e) {
      return deflt;
    }
  }

  public final Date getRequiredDate(String format, String key) {
    String v = getRequiredProperty(key);
    try {
      return new SimpleDateFormat(format).parse(v);
    } catch (ParseException pe) {
      throw new RuntimeException("Failed to parse date");
    }
  }
}
