/*
 * Runs one Task at a time and acts as its tracker: setupTask attaches itself before executing, and
 * the task's onPostExecute calls onComplete, which passes the finished task to the listener.
 * Progress callbacks are accepted but do nothing.
 */
package com.lorvevex.bizwiz_owners.acynctasks;

import android.content.Context;

/**
 * Starts a Task and hands it to the listener once it completes. A task that is still running
 * when the activity is recreated is passed on through retainTask and handleRetainedTask.
 */
public final class AsyncTaskManager implements IProgressTracker
{
	private final OnTaskCompleteListener mTaskCompleteListener;
	private Task mAsyncTask;

	/**
	 * The screens show their own progress dialogs, so every caller passes false for showProgress
	 * and the manager shows none.
	 */
	public AsyncTaskManager(Context context, OnTaskCompleteListener taskCompleteListener, boolean showProgress)
	{
		mTaskCompleteListener = taskCompleteListener;
	}

	public void setupTask(Task asyncTask)
	{
		mAsyncTask = asyncTask;
		mAsyncTask.setProgressTracker(this);
		mAsyncTask.execute();
	}

	@Override
	public void onProgress(String message)
	{
	}

	@Override
	public void onProgressChanged(int progress)
	{
	}

	@Override
	public void onComplete()
	{
		Task completedTask = mAsyncTask;
		// Cleared before the listener runs, so a later retainTask returns null instead of handing
		// on a finished task.
		mAsyncTask = null;
		mTaskCompleteListener.onTaskComplete(completedTask);
	}

	public Object retainTask()
	{
		if (mAsyncTask != null)
		{
			// Detached so a task that finishes between two activities does not report to the old
			// listener; the new manager's handleRetainedTask attaches it again.
			mAsyncTask.setProgressTracker(null);
		}
		return mAsyncTask;
	}

	/**
	 * Takes over a task that retainTask handed on; anything else is ignored.
	 */
	public void handleRetainedTask(Object instance)
	{
		if (instance instanceof Task)
		{
			mAsyncTask = (Task) instance;
			mAsyncTask.setProgressTracker(this);
		}
	}
}
