/*
 * A download request: the tracker that a binary download reports its progress to (none if null).
 */
package unnamed;

public class GetRequest {

    public ProgressTracker progressTracker;
}
