package yffl.util;

/**
 * Strategy that renders a value of type T as a display string.
 */
public interface Format<T> {
  /**
   * Format the T object.
   * 
   * @param t
   *          the object to be formatted
   * @return a formatted string representing the t argument
   */
  public String format(T t);
}
