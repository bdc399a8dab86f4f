/*
 * Declares an empty abstract class that has no members or behaviour.
 */
package com.calderio.newsfeedcomponent.ui.fragment.search;

public abstract  class SearchResultBase {
}
