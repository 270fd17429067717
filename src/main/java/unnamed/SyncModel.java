/*
 * Holds the file pairs of a left and a right directory tree for a directory synchronization, and
 * exposes a filtered, sorted view of them as a Swing list model. setPairs loads the full list.
 * setFilter picks what to hide and starts a FilterTask, either on a FilterThread or on the calling
 * thread. That task sorts the pairs with PairComparator through compareByPath, fills visiblePairs
 * with the kept pairs plus directory header strings from createPrefix, and recomputes the
 * per-action counters. The counters, the visible rows and the session then feed buildSummary and
 * describeSession, and buildActions turns the visible pairs into queue items.
 */
package unnamed;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import resources.bundle.StringUtil;

/**
 * Rows returned by getElementAt are either SyncPair objects or String directory headers, so
 * callers test each row with instanceof SyncPair.
 */
public class SyncModel extends AbstractListModel
{

    /**
     * Shared logger; FilterTask also reports its errors through it.
     */
    static Log log = LogFactory.getLog(SyncModel.class);
    /**
     * Locale-sensitive comparison for the default locale; both comparison methods use it to order
     * parent paths and names.
     */
    private Collator collator = Collator.getInstance();
    private PairComparator comparator = new PairComparator(this);
    /**
     * Full, unfiltered pair list, held by reference, so sortPairs reorders the very list passed to
     * setPairs.
     */
    List pairs = new ArrayList();
    /**
     * Rows actually shown: kept pairs with header strings inserted between them. Each filter run
     * replaces this list with a new one.
     */
    List visiblePairs = new ArrayList();
    /**
     * Cleared by setPairs and set by sortPairs, so a filter run sorts a new list only once.
     */
    boolean sorted = false;
    /**
     * Number of leading characters of a left-side full path that belong to the root; they are
     * stripped before paths are compared or mapped.
     */
    int leftPrefixLength;
    int rightPrefixLength;
    /**
     * Tallies reset and refilled by each filter run; transitionCounts later moves pairs between
     * the per-action ones.
     */
    long pendingCount = 0;
    long actionCount = 0;
    long rightCopyCount = 0;
    long leftCopyCount = 0;
    long deleteCount = 0;
    long differCount = 0;
    long sameCount = 0;
    RemoteFile leftDir = null;
    RemoteFile rightDir = null;
    /**
     * setFilter compares new values against these hide flags and filterTime to decide whether a
     * new filter run is needed.
     */
    boolean hideLeftOnly = false;
    boolean hideRightOnly = false;
    boolean hideSame = false;
    boolean hideDiffer = false;
    /**
     * Modification-time cutoff, in the units of getModified().getTime(); zero or less turns the
     * time filter off.
     */
    long filterTime = -1;
    /**
     * Header strings inserted by the last filter run; null until a filter has run.
     */
    List createdDirs = null;
    SyncContext session = null;
    /**
     * Taken when the model is constructed.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Filter tasks started and not yet cancelled; cancelFilters empties it.
     */
    List filters = new ArrayList(10);

    /**
     * Must be called before filtering: FilterTask returns early while either directory is null,
     * and the prefix lengths control how paths are stripped.
     */
    public final void setDirectories(int leftPrefix, int rightPrefix, RemoteFile left, RemoteFile right)
    {
        leftPrefixLength = leftPrefix;
        rightPrefixLength = rightPrefix;
        leftDir = left;
        rightDir = right;
    }

    public final List getCreatedDirs()
    {
        return createdDirs;
    }

    public final long getLeftCopyCount()
    {
        return leftCopyCount;
    }

    public final long getRightCopyCount()
    {
        return rightCopyCount;
    }

    public final long getDeleteCount()
    {
        return deleteCount;
    }

    public final long getDifferCount()
    {
        return differCount;
    }

    public final long getSameCount()
    {
        return sameCount;
    }

    public final long getStartTime()
    {
        return startTime;
    }

    // Actions: 0 same, 1 copy to left, 2 copy to right, 3 differ, 4 delete
    private void addCount(byte action, int delta)
    {
        // Codes outside 0 to 4 change nothing, so a pair with no counter, such as code -1, can be
        // moved in or out without effect.
        switch (action)
        {
        case 0:
            sameCount += delta;
            break;

        case 1:
            leftCopyCount += delta;
            break;

        case 2:
            rightCopyCount += delta;
            break;

        case 3:
            differCount += delta;
            break;

        case 4:
            deleteCount += delta;
            break;
        }
    }

    /**
     * Moves one pair between counters when its action changes; for example, going from 3 to 1
     * lowers differCount by one and raises leftCopyCount by one. pendingCount and actionCount stay
     * as they were.
     */
    public final void transitionCounts(byte oldAction, byte newAction)
    {
        addCount(oldAction, -1);
        addCount(newAction, 1);
    }

    public final String buildSummary(boolean withHeader)
    {
        StringBuffer stringbuffer = new StringBuffer();
        // When withHeader is set, session must be non-null, because the header line reads the roots and
        // direction from it.
        if (withHeader)
        {
            stringbuffer.append(session.getLeftRoot() != null ? session.getLeftRoot().getHost().getName() + ":" + session.getLeftRoot().getPath() : "?");
            // Direction 0 prints a two-way arrow, 1 an arrow toward the left root and 2 an arrow
            // toward the right root; any other value prints no arrow between the roots.
            switch (session.getDirection())
            {
            case 0:
                stringbuffer.append(" <=> ");
                break;

            case 1:
                stringbuffer.append(" <== ");
                break;

            case 2:
                stringbuffer.append(" ==> ");
                break;
            }
            stringbuffer.append(session.getRightRoot() != null ? session.getRightRoot().getHost().getName() + ":" + session.getRightRoot().getPath() : "?");
            stringbuffer.append("\n");
        }
        // The figures come from the last filter run as adjusted by transitionCounts, so they cover
        // visible pairs only.
        stringbuffer.append("<=: ").append(leftCopyCount).append(", =>: ").append(rightCopyCount).append(", Delete: ").append(deleteCount).append(", !=: ").append(differCount).append(", ==: ").append(sameCount);
        return stringbuffer.toString();
    }

    public final String describeSession(SyncContext synccontext)
    {
        // The header is built from the given context, but the rows listed are always this model's
        // visible rows.
        if (synccontext == null)
        {
            return null;
        }
        String s = "";
        s = s + StringUtil.tran("Synchronize Directories");
        s += " (";
        s += synccontext.getLeftRoot() != null ? synccontext.getLeftRoot().getHost().getName() + ":" + synccontext.getLeftRoot().getPath() : "?";
        s += " <==> ";
        s += synccontext.getRightRoot() != null ? synccontext.getRightRoot().getHost().getName() + ":" + synccontext.getRightRoot().getPath() : "?";
        s += ")";
        long total = 0;
        long okCount = 0;
        long unfinishedCount = 0;
        s += TextConstants.LINE_SEPARATOR;
        // The instanceof test skips header strings, so total counts pairs only.
        for (int j = 0; j < getSize(); j++)
        {
            Object obj;
            if ((obj = getElementAt(j)) instanceof SyncPair)
            {
                SyncPair syncpair;
                byte byte0;
                // For action 5, useComputedAction is called on the pair and its action is read
                // again before tallying.
                if ((byte0 = (syncpair = (SyncPair)obj).getAction()) == 5)
                {
                    syncpair.useComputedAction();
                    byte0 = syncpair.getAction();
                }
                total++;
                // Codes -1, 0 and 3 count as ok, and 1, 2 and 4 as unfinished; any other code adds
                // only to the total and writes no status text.
                switch (byte0)
                {
                case -1:
                    s = s + StringUtil.tran("ok") + " " + "NO";
                    okCount++;
                    break;

                case 0:
                    s = s + StringUtil.tran("ok") + " " + "=";
                    okCount++;
                    break;

                case 1:
                    s = s + StringUtil.tran("Unfinished") + " " + "<=";
                    unfinishedCount++;
                    break;

                case 2:
                    s = s + StringUtil.tran("Unfinished") + " " + "=>";
                    unfinishedCount++;
                    break;

                case 3:
                    s = s + StringUtil.tran("ok") + " " + "!=";
                    okCount++;
                    break;

                case 4:
                    s = s + StringUtil.tran("Unfinished") + " " + "DEL";
                    unfinishedCount++;
                    break;
                }
                s = s + " ";
                // Left path, a tab, then the right path; a one-sided pair shows only the side it
                // has.
                if (syncpair.getLeft() != null)
                {
                    s += syncpair.getLeft().getPath();
                    s = s + "\t";
                }
                if (syncpair.getRight() != null)
                {
                    s += syncpair.getRight().getPath();
                }
                s += TextConstants.LINE_SEPARATOR;
            }
        }

        s += TextConstants.LINE_SEPARATOR;
        s += StringUtil.tran("Unfinished");
        s += " (";
        // Each figure is shown over the pair total, so 7 ok and 3 unfinished pairs out of 10 give
        // 7/10 and 3/10.
        s = s + StringUtil.tran("ok") + " " + okCount + "/" + total;
        s = s + ", " + StringUtil.tran("Error") + " " + 0 + "/" + total;
        s = s + ", " + StringUtil.tran("Unfinished") + " " + unfinishedCount + "/" + total;
        s += ")";
        return s;
    }

    /**
     * Counts header strings as well as pairs, since both are rows of the list.
     */
    public int getSize()
    {
        if (visiblePairs != null)
        {
            return visiblePairs.size();
        } else
        {
            return 0;
        }
    }

    public Object getElementAt(int i)
    {
        // Out-of-range indexes, negatives included, return null instead of throwing.
        if (i >= 0 && i < visiblePairs.size())
        {
            return visiblePairs.get(i);
        } else
        {
            return null;
        }
    }

    /**
     * The view is not rebuilt here; it changes only on the next setFilter, which sorts because
     * sorted is now false.
     */
    public final void setPairs(List list)
    {
        pairs = list;
        sorted = false;
    }

    public final void setSession(SyncContext synccontext)
    {
        session = synccontext;
    }

    public final SyncContext getSession()
    {
        return session;
    }

    /**
     * Arguments in order: hide left-only rows, hide right-only rows, hide same, hide differ, and
     * the time cutoff. A run starts only if a pair list exists and either a setting changed or the
     * list is unsorted, so repeating the same settings on a sorted list does nothing.
     */
    public final void setFilter(boolean leftOnly, boolean rightOnly, boolean same, boolean differ, long time)
    {
        boolean changed = false;
        if (hideLeftOnly != leftOnly)
        {
            changed = true;
            hideLeftOnly = leftOnly;
        }
        if (hideRightOnly != rightOnly)
        {
            changed = true;
            hideRightOnly = rightOnly;
        }
        if (hideSame != same)
        {
            changed = true;
            hideSame = same;
        }
        if (hideDiffer != differ)
        {
            changed = true;
            hideDiffer = differ;
        }
        if (filterTime != time)
        {
            changed = true;
            filterTime = time;
        }
        if (pairs != null && (changed || !sorted))
        {
            // With no session, or with a listener to notify, filtering runs on a new FilterThread,
            // which also fires the change event. Otherwise earlier tasks are cancelled and
            // filtering runs on the calling thread, and no change event is fired here.
            if (session == null || session.getListener() != null)
            {
                new FilterThread(this).start();
            } else
            {
                cancelFilters(filters);
                applyFilter(new FilterTask(this));
            }
        }
    }

    public final void applyFilter(FilterTask filtertask)
    {
        // The task is registered before it runs, so a later cancelFilters can stop it between
        // pairs.
        filters.add(filtertask);
        filtertask.apply();
    }

    public static void cancelFilters(List list)
    {
        // Marks each task cancelled and removes it from the list; a task already running sees the
        // flag at its next loop check and stops without notifying the session.
        while (0 < list.size())
        {
            ((FilterTask)list.get(0)).cancelled = true;
            list.remove(0);
        }

    }

    /**
     * Orders two pairs by parent directory only and returns 0 for siblings; FilterTask treats a
     * nonzero result between neighbouring rows as the start of a new directory.
     */
    protected final int compareByParent(SyncPair first, SyncPair second)
    {
        int firstPrefix = leftPrefixLength;
        int secondPrefix = rightPrefixLength;
        RemoteFile firstFile;
        // A pair with no left file is compared through its right file, using the right root's
        // prefix length.
        if ((firstFile = first.getLeft()) == null)
        {
            firstFile = first.getRight();
            firstPrefix = rightPrefixLength;
        }
        RemoteFile secondFile;
        if ((secondFile = second.getLeft()) == null)
        {
            secondFile = second.getRight();
        } else
        {
            secondPrefix = leftPrefixLength;
        }
        String firstPath = firstFile.getFullPath();
        String secondPath = secondFile.getFullPath();
        // A prefix length of 0 leaves the full path neither stripped nor normalized.
        if (firstPrefix > 0)
        {
            firstPath = firstPath.substring(firstPrefix);
            firstPath = NameNormalizer.normalize(firstPath, firstFile.getFileSystem(), SyncContext.SEPARATOR);
        }
        if (secondPrefix > 0)
        {
            secondPath = secondPath.substring(secondPrefix);
            secondPath = NameNormalizer.normalize(secondPath, secondFile.getFileSystem(), SyncContext.SEPARATOR);
        }
        String firstParent = "";
        String secondParent = "";
        int firstEnd;
        // With no separator the name sits at top level, and its parent counts as the empty string.
        if ((firstEnd = firstPath.lastIndexOf(SyncContext.SEPARATOR)) >= 0)
        {
            firstParent = firstPath.substring(0, firstEnd);
        }
        int secondEnd;
        if ((secondEnd = secondPath.lastIndexOf(SyncContext.SEPARATOR)) >= 0)
        {
            secondParent = secondPath.substring(0, secondEnd);
        }
        int order;
        if ((order = collator.compare(firstParent, secondParent)) != 0)
        {
            return order;
        } else
        {
            return 0;
        }
    }

    /**
     * Sort key for the full list: parent directory first, then directories before files within the
     * same parent, then the whole stripped path. For two entries with the same parent, a directory
     * named z and a file named a.txt, the directory comes first (-1) even though a.txt precedes z
     * by name.
     */
    protected final int compareByPath(SyncPair first, SyncPair second)
    {
        int firstPrefix = leftPrefixLength;
        int secondPrefix = rightPrefixLength;
        RemoteFile firstFile;
        if ((firstFile = first.getLeft()) == null)
        {
            firstFile = first.getRight();
            firstPrefix = rightPrefixLength;
        }
        RemoteFile secondFile;
        if ((secondFile = second.getLeft()) == null)
        {
            secondFile = second.getRight();
        } else
        {
            secondPrefix = leftPrefixLength;
        }
        String firstPath = firstFile.getFullPath();
        String secondPath = secondFile.getFullPath();
        if (firstPrefix > 0)
        {
            firstPath = firstPath.substring(firstPrefix);
            firstPath = NameNormalizer.normalize(firstPath, firstFile.getFileSystem(), SyncContext.SEPARATOR);
        }
        if (secondPrefix > 0)
        {
            secondPath = secondPath.substring(secondPrefix);
            secondPath = NameNormalizer.normalize(secondPath, secondFile.getFileSystem(), SyncContext.SEPARATOR);
        }
        String firstParent = "";
        String secondParent = "";
        int firstEnd;
        if ((firstEnd = firstPath.lastIndexOf(SyncContext.SEPARATOR)) >= 0)
        {
            firstParent = firstPath.substring(0, firstEnd);
        }
        int secondEnd;
        if ((secondEnd = secondPath.lastIndexOf(SyncContext.SEPARATOR)) >= 0)
        {
            secondParent = secondPath.substring(0, secondEnd);
        }
        int order;
        if ((order = collator.compare(firstParent, secondParent)) != 0)
        {
            return order;
        }
        if (firstFile.isDirectory() && !secondFile.isDirectory())
        {
            return -1;
        }
        if (!firstFile.isDirectory() && secondFile.isDirectory())
        {
            return 1;
        } else
        {
            return collator.compare(firstPath, secondPath);
        }
    }

    protected final void sortPairs()
    {
        // The comparator gets the current session before each sort.
        comparator.session = session;
        Collections.sort(pairs, comparator);
        sorted = true;
    }

    /**
     * Makes one QueueItem for each visible pair whose action is 1, 2 or 4. Other actions add
     * nothing, and a pair missing the side it needs adds only an error log line.
     */
    public final QueueItem[] buildActions(SyncContext synccontext)
    {
        List list;
        (list = new ArrayList()).clear();
        for (int i = 0; i < getSize(); i++)
        {
            Object obj;
            if ((obj = getElementAt(i)) instanceof SyncPair)
            {
                SyncPair syncpair;
                QueueItem queueitem = new QueueItem();
                // This command is set only when both roots are remote and overwrite is on; the
                // directory and delete cases below replace it with their own.
                if (synccontext.getLeftRoot().isRemote() && synccontext.getRightRoot().isRemote())
                {
                    if (synccontext.isOverwrite())
                    {
                        queueitem.setCommand(QueueItem.OVERWRITE);
                    }
                }
                queueitem.setKind(QueueItem.SYNC_TRANSFER);
                switch ((syncpair = (SyncPair)obj).getAction())
                {
                case 1:
                    // For a copy to the left, the right file is the source, and the target is the
                    // same relative path resolved under the left root.
                    if (syncpair.getRight() == null)
                    {
                        log.error("SyncPair's data is null");
                    } else
                    {
                        // A directory gets only a source, which is the matching path under the
                        // destination root, and no target.
                        if (syncpair.getRight().isDirectory())
                        {
                            queueitem.setCommand(QueueItem.MAKE_DIRECTORY);
                            queueitem.setSource(RemoteFile.resolve(synccontext.getLeftRoot(), NumberUtils.relativePath(synccontext.getRightRoot(), syncpair.getRight())));
                        } else
                        {
                            queueitem.setSource(syncpair.getRight());
                            queueitem.setTarget(RemoteFile.resolve(synccontext.getLeftRoot(), NumberUtils.relativePath(synccontext.getRightRoot(), syncpair.getRight())));
                        }
                        list.add(queueitem);
                    }
                    break;

                case 2:
                    if (syncpair.getLeft() == null)
                    {
                        log.error("SyncPair's data is null");
                    } else
                    {
                        if (syncpair.getLeft().isDirectory())
                        {
                            queueitem.setCommand(QueueItem.MAKE_DIRECTORY);
                            queueitem.setSource(RemoteFile.resolve(synccontext.getRightRoot(), NumberUtils.relativePath(synccontext.getLeftRoot(), syncpair.getLeft())));
                        } else
                        {
                            queueitem.setSource(syncpair.getLeft());
                            queueitem.setTarget(RemoteFile.resolve(synccontext.getRightRoot(), NumberUtils.relativePath(synccontext.getLeftRoot(), syncpair.getLeft())));
                        }
                        list.add(queueitem);
                    }
                    break;

                // A delete acts on the pair's one file, and its kind and command replace any set above.
                case 4:
                    if (syncpair.getRight() == null && syncpair.getLeft() == null)
                    {
                        log.error("SyncPair's data is null");
                    } else
                    {
                        queueitem.setSource(syncpair.getRight() != null ? syncpair.getRight() : syncpair.getLeft());
                        queueitem.setKind(QueueItem.DELETE);
                        queueitem.setCommand(QueueItem.DELETE_FILE);
                        list.add(queueitem);
                    }
                    break;
                }
            }
        }

        QueueItem aqueueitem[];
        list.toArray(aqueueitem = new QueueItem[list.size()]);
        return aqueueitem;
    }

    public final void notifyChanged()
    {
        // Covers every row, headers included; on an empty list the range is 0 to -1.
        fireContentsChanged(this, 0, getSize() - 1);
    }

    // Directory header row for a pair: its parent path mapped onto the left directory
    String createPrefix(SyncPair pair)
    {
        RemoteFile file = pair.getLeft();
        int prefix = leftPrefixLength;
        if (file == null)
        {
            file = pair.getRight();
            prefix = rightPrefixLength;
        }
        // Strips the pair's root prefix and keeps the part before the last separator. With / as
        // separator, /sub/x.txt yields the left directory's full path plus /sub, with right
        // separators turned into left ones. /x.txt has its separator at index 0 and yields null,
        // so it gets no header. Headers are always placed under the left directory, even for
        // right-only pairs.
        String path = file.getFullPath().substring(prefix);
        int end;
        if ((end = path.lastIndexOf(file.getHost().getSeparator())) > 0)
        {
            String parent = path.substring(0, end);
            return (leftDir.getFullPath() + parent).replace(rightDir.getSeparator(), leftDir.getSeparator());
        }
        return null;
    }

}
