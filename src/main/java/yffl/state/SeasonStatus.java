/*
 * Declares an empty public class with no fields or methods of its own.
 */
package yffl.state;

public class SeasonStatus
{
}
