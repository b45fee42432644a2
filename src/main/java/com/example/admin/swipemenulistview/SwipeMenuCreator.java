/*
 * Implementations fill in the given SwipeMenu inside create.
 */
package com.example.admin.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
