/*
 * Context handed to a node's mkdir by the transfer that creates the folder; local nodes ignore it,
 * remote ones connect on their own FolderItem.
 */
package unnamed;

public class OperationContext {
}
