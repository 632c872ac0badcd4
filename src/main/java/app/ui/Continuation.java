/*
 * Its returned value, or the exception it throws, completes the following task.
 */
package app.ui;

/**
 * Work that runs once a Task completes; its return value becomes the result of the next task.
 */
public interface Continuation {
    Object then(Task task) throws Exception;
}
