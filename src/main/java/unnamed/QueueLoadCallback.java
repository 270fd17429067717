/*
 * Told by QueueLoaderThread what it loaded (onLoaded) or, when the loader was asked to prompt, run
 * on the event thread to ask the user which saved queue to open.
 */
package unnamed;

import java.util.List;

interface QueueLoadCallback extends Runnable {
	void onLoaded(List items);
}
