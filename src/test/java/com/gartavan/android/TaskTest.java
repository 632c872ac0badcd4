/*
 * Walks a Task chain through each kind of outcome. continueWith passes on a result and turns a
 * thrown exception into a faulted task holding that same exception. continueWithTask takes on the
 * error or result of the task it returns, and a null return gives a null result with no fault. A
 * cancelled task stays cancelled through continueWithTask, while continueWith still runs and sees
 * it as cancelled. The raw Continuation and TaskContinuation casts let the lambdas work on untyped
 * tasks.
 */
package com.gartavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.ui.Continuation;
import app.ui.Task;
import app.ui.TaskContinuation;

public class TaskTest {

	@Test
	public void resultsErrorsAndCancellationPassThroughContinuations() {
		Task<Integer> start = Task.forResult(2);
		// 2 * 3 gives 6; getResult is read immediately, so defaultExecutor must have run the
		// continuation before continueWith returns.
		Task doubled = start.continueWith((Continuation) t -> (Integer) t.getResult() * 3, Task.defaultExecutor);
		assertEquals(6, doubled.getResult());
		assertFalse(doubled.isFaulted());

		IllegalStateException boom = new IllegalStateException("boom");
		Task thrown = doubled.continueWith((Continuation) t -> { throw boom; }, Task.defaultExecutor);
		assertTrue(thrown.isFaulted());
		// The thrown instance itself is kept as the error, not a wrapper around it.
		assertSame(boom, thrown.getError());

		Task handed = start.continueWithTask((TaskContinuation) t -> Task.forError(boom), Task.defaultExecutor);
		assertSame(boom, handed.getError());
		Task relayed = start.continueWithTask((TaskContinuation) t -> Task.forResult("next"), Task.defaultExecutor);
		assertEquals("next", relayed.getResult());
		// Returning null in place of a task gives a null result, not a fault.
		Task empty = start.continueWithTask((TaskContinuation) t -> null, Task.defaultExecutor);
		assertEquals(null, empty.getResult());
		assertFalse(empty.isFaulted());

		Task cancelled = Task.forCancelled().continueWithTask((TaskContinuation) t -> t, Task.defaultExecutor);
		assertTrue(cancelled.isCancelled());
		// continueWith runs even on a cancelled source, and Task::isCancelled yields true there.
		Task seen = Task.forCancelled().continueWith((Continuation) Task::isCancelled, Task.defaultExecutor);
		assertEquals(true, seen.getResult());
	}
}
