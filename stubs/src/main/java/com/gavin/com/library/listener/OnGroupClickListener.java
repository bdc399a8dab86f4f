// Stand-in for StickyDecoration (com.gavin.com.library, not served by Maven Central): a tap on a group header: the position it heads and the
// id of the header's view that was tapped.
package com.gavin.com.library.listener;

public interface OnGroupClickListener {

    void onClick(int position, int id);
}
