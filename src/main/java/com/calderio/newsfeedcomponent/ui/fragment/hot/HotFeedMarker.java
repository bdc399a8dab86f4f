/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.calderio.newsfeedcomponent.ui.fragment.hot;

public abstract class HotFeedMarker {
}
