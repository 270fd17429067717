/*
 * Comparator for sorting a SyncModel's pairs: null entries go after all pairs, and two pairs are
 * ordered by the model's compareByPath. sortPairs fills the session field, but compare does not
 * read it.
 */
package unnamed;

import java.util.Comparator;

final class PairComparator
    implements Comparator
{

    SyncContext session;
    private SyncModel model;

    public PairComparator(SyncModel syncmodel)
    {
        model = syncmodel;
        session = null;
    }

    public final int compare(Object obj, Object obj1)
    {
        if (obj == null)
        {
            if (obj1 == null)
            {
                return 0;
            } else
            {
                return 1;
            }
        }
        if (obj1 == null)
        {
            return -1;
        }
        SyncPair syncpair = (SyncPair)obj;
        SyncPair syncpair1 = (SyncPair)obj1;
        return model.compareByPath(syncpair, syncpair1);
    }
}
