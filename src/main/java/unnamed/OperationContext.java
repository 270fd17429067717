/*
 * Context of a node's mkdir; local and remote nodes need nothing from it.
 */
package unnamed;

public class OperationContext {
}
