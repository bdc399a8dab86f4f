// Stand-in for StickyDecoration (com.gavin.com.library, not served by Maven Central): tells the decoration which group a list position
// belongs to (null for none) and gives the view that heads that group.
package com.gavin.com.library.listener;

import android.view.View;

public interface PowerGroupListener {

    String getGroupName(int position);

    View getGroupView(int position);
}
