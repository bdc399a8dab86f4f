package com.calderio.newsfeedcomponent.mvp.presenter;

/**
 * The explore-groups page: the group categories as tabs, the one chosen and the search text; the
 * same state as the joined-groups page.
 */
public class ExploreGroupViewModel extends PeopleGroupViewModel {
}
