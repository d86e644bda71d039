/*
 * Computes the stat once for each candidate at construction and keeps the candidates grouped by
 * result in a read-only sorted map. The map is returned in natural order or, on request, reversed.
 */
package yffl.leaders;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Groups candidates by the value a stat gives them, so the highest or lowest
 * values can be listed.
 */
public class LeadersTable<C, O extends Comparable<O>>
{
  private final CandidatesFactory<C> candidates;
  private final Stat<C, O> stat;
  private final SortedMap<O, Collection<C>> leadersMap;

  public enum Order {NATURAL, REVERSE}

  public LeadersTable(CandidatesFactory<C> candidates, Stat<C, O> stat)
  {
    this.candidates = candidates;
    this.stat = stat;

    SortedMap<O, Collection<C>> leadersMap = new TreeMap<>();
    // Results that compare equal share one list, in the order the factory yields them; later
    // changes to the factory's candidates are not seen.
    for (C candidate : candidates.getCandidates()) {
      O result = stat.calculate(candidate);
      if (! leadersMap.containsKey(result)) {
        leadersMap.put(result, new LinkedList<C>());
      }
      leadersMap.get(result).add(candidate);
    }

    this.leadersMap = Collections.unmodifiableSortedMap(leadersMap);
  }

  public SortedMap<O, Collection<C>> getLeadersMap(Order order)
  {
    SortedMap<O, Collection<C>> map = leadersMap;
    if (order == Order.REVERSE) {
      // REVERSE returns a new modifiable copy ordered by negated compareTo, while NATURAL returns
      // the stored read-only map.
      map = new TreeMap<>(new ReverseComparator());
      map.putAll(leadersMap);
    }

    return map;
  }

  public class ReverseComparator<T extends Comparable> implements Comparator<T> {
    @Override
    public int compare(T t1, T t2)
    {
      return -t1.compareTo(t2);
    }
  }
}
