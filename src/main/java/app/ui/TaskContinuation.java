/*
 * The single step that Task chains; an exception thrown here faults the next task.
 */
package app.ui;

/**
 * Work that runs once a Task completes and returns the task whose outcome the next task takes.
 */
public interface TaskContinuation {
    Task then(Task task) throws Exception;
}
