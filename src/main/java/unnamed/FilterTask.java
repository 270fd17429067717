/*
 * Rebuilds a SyncModel's visible rows and counters in one pass over its sorted pairs, then inserts
 * directory header strings wherever the parent directory changes. It writes the model's fields
 * directly, so it needs the model's directories set; it sorts the pairs first if they are not
 * sorted. A cancelled flag, set through SyncModel.cancelFilters, stops both loops early and
 * suppresses the session notification, leaving a partial view.
 */
package unnamed;

import java.util.ArrayList;

final class FilterTask
{

    /**
     * Checked before each step of both loops; it may be set while apply is running.
     */
    volatile boolean cancelled;
    private SyncModel model;

    FilterTask(SyncModel syncmodel)
    {
        model = syncmodel;
        cancelled = false;
    }

    public final void apply()
    {
        // When a directory is missing, nothing is reset, so the previous view and counters stay.
        if (model.leftDir == null)
        {
            SyncModel.log.error("Left directory is null in sync filter");
            return;
        }
        if (model.rightDir == null)
        {
            SyncModel.log.error("Right directory is null in sync filter");
            return;
        }
        if (!model.sorted)
        {
            model.sortPairs();
        }
        // New lists and zeroed counters replace the old ones before the pass starts.
        model.visiblePairs = new ArrayList();
        model.createdDirs = new ArrayList();
        model.pendingCount = 0;
        model.actionCount = 0;
        model.leftCopyCount = 0;
        model.rightCopyCount = 0;
        model.deleteCount = 0;
        model.differCount = 0;
        model.sameCount = 0;
        String header = null;
        for (int i = 0; !cancelled && i < model.pairs.size(); i++)
        {
            SyncPair syncpair = (SyncPair)model.pairs.get(i);
            // With a cutoff above zero, a pair is kept only if its left or right file was modified
            // at or after the cutoff. With cutoff 1000 and left modified at 900, a right file
            // modified at 1200 keeps the pair, while a missing right file drops it.
            if (model.filterTime > 0 && !(syncpair.getLeft() != null && syncpair.getLeft().getModified().getTime() >= model.filterTime) && (syncpair.getRight() == null || syncpair.getRight().getModified().getTime() < model.filterTime))
            {
                continue;
            }
            // Each case either skips the pair under its hide flag or adds it and raises counters;
            // any other action code falls out of the switch, and the pair is dropped.
            switch (syncpair.getAction())
            {
            case 1:
                if (model.hideLeftOnly)
                {
                    continue;
                }
                model.visiblePairs.add(syncpair);
                model.actionCount++;
                model.leftCopyCount++;
                continue;

            case 4:
                // Deletes are shown only when the direction is 1, where they count as actions, or
                // 2, where they count as pending, and only if that side is not hidden; with no
                // session they are dropped.
                if (model.session == null)
                {
                    break;
                }
                if (model.session.getDirection() == 1 && !model.hideLeftOnly)
                {
                    model.visiblePairs.add(syncpair);
                    model.actionCount++;
                    model.deleteCount++;
                } else
                if (model.session.getDirection() == 2 && !model.hideRightOnly)
                {
                    model.visiblePairs.add(syncpair);
                    model.pendingCount++;
                    model.deleteCount++;
                }
                continue;

            // Code -1 has no per-action counter, and it is hidden only when both one-sided hide
            // flags are on.
            case -1:
                if (model.hideLeftOnly && model.hideRightOnly)
                {
                    continue;
                }
                model.visiblePairs.add(syncpair);
                if (!model.hideLeftOnly)
                {
                    model.actionCount++;
                } else
                if (!model.hideRightOnly)
                {
                    model.pendingCount++;
                }
                continue;

            case 2:
                if (model.hideRightOnly)
                {
                    continue;
                }
                model.visiblePairs.add(syncpair);
                model.pendingCount++;
                model.rightCopyCount++;
                continue;

            case 0:
                if (model.hideSame)
                {
                    continue;
                }
                model.visiblePairs.add(syncpair);
                model.pendingCount++;
                model.actionCount++;
                model.sameCount++;
                continue;

            case 3:
                if (model.hideDiffer)
                {
                    continue;
                }
                model.visiblePairs.add(syncpair);
                model.pendingCount++;
                model.actionCount++;
                model.differCount++;
                continue;
            }
        }
        
        // The first row gets a header when its parent lies below the root, and i then starts past
        // that header.
        int i = 0;
        if (model.visiblePairs.size() > 0)
        {
            header = model.createPrefix((SyncPair)model.visiblePairs.get(0));
            if (header != null)
            {
                model.visiblePairs.add(0, header);
                model.createdDirs.add(header);
                i++;
            }
        }
        // After a header is inserted at i+1, i moves onto it, so the next step lands on the
        // following pair and the cast to SyncPair never meets a header string.
        for (; !cancelled && i < model.visiblePairs.size(); i++)
        {
            SyncPair pair = (SyncPair)model.visiblePairs.get(i);
            if (i + 1 < model.visiblePairs.size())
            {
                SyncPair next = (SyncPair)model.visiblePairs.get(i + 1);
                if (model.compareByParent(pair, next) != 0)
                {
                    header = model.createPrefix(next);
                    if (header != null)
                    {
                        model.visiblePairs.add(i + 1, header);
                        model.createdDirs.add(header);
                        i++;
                    }
                }
            }
        }

        // Only a run that was not cancelled marks the session filtered and calls the listener.
        if (model.session != null && !cancelled)
        {
            model.session.setFiltered(true);
            if (model.session.getListener() != null)
            {
                model.session.getListener().modelFiltered(model);
            }
        }
    }

}
