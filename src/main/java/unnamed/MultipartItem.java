/*
 * Main item of a multipart upload; its parts are queue items of extension type 12 or 15 whose
 * task (TaskItem) refers back to it, so editing a part edits this item.
 */
package unnamed;

class MultipartItem extends SyncAction {
}
