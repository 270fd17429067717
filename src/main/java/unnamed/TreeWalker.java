/*
 * Visitor of FileNode.walk: the walk expands folders down to getMaxDepth() levels, stops as soon as
 * isAccepting() turns false, and visits every node after its children.
 */
package unnamed;

import java.io.IOException;

public interface TreeWalker {

	int getMaxDepth();

	boolean isAccepting();

	void visit(FileNode node, TransferController controller) throws WalkException, IOException;
}
