package com.lorvevex.bizwiz_owners;

/**
 * Declared by the graph screens as a field type only; none of them uses it.
 */
public class HorizontalListView
{
}
