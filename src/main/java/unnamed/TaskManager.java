/*
 * The tasks of one queue, found by id.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

class TaskManager {
	private final Map<String, TaskItem> tasks = new HashMap<String, TaskItem>();

	synchronized void addTask(TaskItem task) {
		tasks.put(task.id, task);
	}

	synchronized TaskItem findTask(String id) {
		return tasks.get(id);
	}
}
