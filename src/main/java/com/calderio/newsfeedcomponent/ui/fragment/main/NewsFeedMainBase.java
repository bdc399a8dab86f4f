/*
 * Declares an empty abstract class in the main news feed fragment package; it has no members.
 */
package com.calderio.newsfeedcomponent.ui.fragment.main;

public abstract class NewsFeedMainBase {
}
