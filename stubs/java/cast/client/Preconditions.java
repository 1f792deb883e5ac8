// Stand-in for a Google Cast SDK class (play-services-cast, not served) whose field the in-tree code reads to load it first: the member it reads.
package cast.client;

public final class Preconditions {
    public static final int VALUE = 0;
}
