/*
 * Callback interface that a caller implements to receive a Task through onTaskComplete.
 */
package com.lorvevex.bizwiz_owners.acynctasks;

public interface OnTaskCompleteListener
{
	void onTaskComplete(Task task);
}
