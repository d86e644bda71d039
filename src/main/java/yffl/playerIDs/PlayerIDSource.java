package yffl.playerIDs;

public interface PlayerIDSource extends IDSource {
}
