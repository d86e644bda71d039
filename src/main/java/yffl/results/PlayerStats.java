/*
 * Declares an empty class with no fields or methods.
 */
package yffl.results;

public class PlayerStats {
}
