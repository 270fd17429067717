/*
 * A unit of work the program keeps track of (TimedRunner, TaskItem).
 */
package unnamed;

interface Task {
}
