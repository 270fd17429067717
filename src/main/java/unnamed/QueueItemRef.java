/*
 * A queue item seen as a whole job (a folder sync) by its properties dialog: what it copies from
 * where to where, its status and schedule. SyncQueueItem implements it.
 */
package unnamed;

import java.util.Date;

interface QueueItemRef {
	FileNode getSource();

	FileNode getTarget();

	short getStatus();

	Date getSchedule();
}
