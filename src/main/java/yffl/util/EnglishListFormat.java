/*
 * Joins phrases into English: null or empty gives an empty string, and two items give "x and y".
 * Three or more are separated by commas, with a final comma before and, as in "a, b, and c".
 */
package yffl.util;

import java.util.List;

public class EnglishListFormat {

  public static String format(List<? extends ObjectWithEnglish> list) {
    if (list == null || list.isEmpty()) {
      return "";
    }
    if (list.size() == 1) {
      return list.get(0).toEnglish();
    }
    if (list.size() == 2) {
      return list.get(0).toEnglish() + " and " + list.get(1).toEnglish();
    }
    String s = list.get(0).toEnglish();
    for (int i = 1; i < list.size() - 1; i++) {
      s = s + ", " + list.get(i).toEnglish();
    }
    return s + ", and " + list.get(list.size() - 1).toEnglish();
  }

}
