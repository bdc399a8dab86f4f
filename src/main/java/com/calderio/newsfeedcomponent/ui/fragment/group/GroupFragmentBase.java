/*
 * Declares an empty abstract class with no members.
 */
package com.calderio.newsfeedcomponent.ui.fragment.group;

public abstract class GroupFragmentBase {
}
