package yffl.leaders;

/**
 * Supplies the candidates that a LeadersTable scores and groups, iterated once when the table is
 * built.
 */
public interface CandidatesFactory<C>
{
  Iterable<C> getCandidates();
}
