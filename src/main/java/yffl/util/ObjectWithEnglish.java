/*
 * Anything that can describe itself as an English phrase.
 */
package yffl.util;

public interface ObjectWithEnglish {
  public String toEnglish();
}
