package yffl.leaders;

/**
 * A ranked entry in a leaders list that reports whether its row should be highlighted.
 */
public interface Candidate extends Comparable
{
	public boolean shouldBeHighlighted();
}
