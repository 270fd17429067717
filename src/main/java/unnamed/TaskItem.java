/*
 * A task of the queue's TaskManager: its id, which queue items carry as task id, and the item it
 * belongs to (for a multipart upload part, the MultipartItem).
 */
package unnamed;

class TaskItem implements Task {
	final String id;
	final SyncAction referenceItem;

	TaskItem(String id, SyncAction referenceItem) {
		this.id = id;
		this.referenceItem = referenceItem;
	}
}
