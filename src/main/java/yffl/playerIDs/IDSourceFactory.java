/*
 * Hands out one lazily built IDSource per source constant, cached in an array indexed by that
 * constant. Both methods synchronize on the class, so each source is built at most once.
 */
package yffl.playerIDs;

public class IDSourceFactory {
    public static final int SOURCE_PLAYERS_ESPN = 0;
    public static final int SOURCE_PLAYERS_NFL = 1;
  public static final int SOURCE_TEAMS = 2;

  static IDSource[] _instance = new IDSource[3];

    public static synchronized IDSource getSource(int source) throws Exception {
    // SOURCE_TEAMS has no case in initSource, so its slot stays null and null is returned; an
    // index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
    if (_instance[source] == null) {
      initSource(source);
    }
    return _instance[source];
  }

      static synchronized void initSource(int source) throws Exception {
    if (_instance[source] == null) {
      switch (source) {
        case SOURCE_PLAYERS_ESPN:
          _instance[source] = new EspnIDSource();
          break;
        case SOURCE_PLAYERS_NFL:
          _instance[source] = new NflIDSource();
        break;
        default:
          break;
      }
    }
  }
}
