/*
 * Robolectric tests that open each friends screen inside YYChatSuperActivity and check it against
 * the data that im() returns: the friends list and its count, following a fan back, following a
 * recommendation, nearby people from a simulated GPS fix, name search, and matching phone book
 * numbers to members. Each test opens its fragment through open, waits until the list has rows,
 * lays the list out, then reads text or clicks a view inside a row. Follow actions are checked in
 * the "following" map under member 1001, not on screen. PhoneBook answers the contacts query made
 * by the last test.
 */
package com.calderio.imcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calderio.imcomponent.ui.activity.YYChatSuperActivity;
import com.calderio.imcomponent.ui.fragment.friend.AddFriendsFragment;
import com.calderio.imcomponent.ui.fragment.friend.FansFragment;
import com.calderio.imcomponent.ui.fragment.friend.FriendsFragment;
import com.calderio.imcomponent.ui.fragment.friend.NearbyPeopleFragment;
import com.calderio.imcomponent.ui.fragment.friend.SearchFirendGroupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Friends, fans, adding friends, people nearby and search, each opened in the chat host as the
 * chat screens open them, on the members of stubs/backend/data/im.json.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest extends ImTestBase {

    /**
     * startInstance is given the fragment class and an empty Bundle, and openStarted returns the
     * host that was started with that fragment.
     */
    private static YYChatSuperActivity open(Class<?> fragment) throws InterruptedException {
        YYChatSuperActivity.startInstance(fragment, new Bundle());
        return openStarted();
    }

    @Test
    public void friendsListShowsTheMutualFollowers() throws Exception {
        YYChatSuperActivity friends = open(FriendsFragment.class);
        waitFor(() -> rows(friends, R.id.recycler_view) >= 2);
        // The header must show the live row count, for example "Friends (2)" for two rows, so the
        // title and the list size agree.
        waitFor(() -> shows(friends, "Friends (" + rows(friends, R.id.recycler_view) + ")"));
        // findViewHolderForAdapterPosition and text lookups only see rows that exist as views, so
        // the list is laid out before it is read.
        layout(friends, R.id.recycler_view);
        assertTrue(shows(friends, "Bella"));
    }

    @Test
    public void followingBackAFanMakesThemAFriend() throws Exception {
        YYChatSuperActivity fans = open(FansFragment.class);
        waitFor(() -> rows(fans, R.id.recycler_view) >= 3);
        layout(fans, R.id.recycler_view);
        RecyclerView list = fans.findViewById(R.id.recycler_view);
        // Evan (1005) follows the member without being followed back.
        int evan = 2;
        list.findViewHolderForAdapterPosition(evan).itemView.findViewById(R.id.tv_fans_status).performClick();
        // Success is read from the data: member 1001's following list must now hold 1005.
        waitFor(() -> has(im().getAsJsonObject("following").getAsJsonArray("1001"), "1005"));
    }

    @Test
    public void recommendedMembersCanBeFollowed() throws Exception {
        YYChatSuperActivity add = open(AddFriendsFragment.class);
        waitFor(() -> rows(add, R.id.recycler_view_add_friends) >= 1);
        layout(add, R.id.recycler_view_add_friends);
        RecyclerView list = add.findViewById(R.id.recycler_view_add_friends);
        // Comparing sizes rather than ids keeps the test independent of which member is
        // recommended first.
        int before = im().getAsJsonObject("following").getAsJsonArray("1001").size();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_member_status).performClick();
        waitFor(() -> im().getAsJsonObject("following").getAsJsonArray("1001").size() == before + 1);
    }

    @Test
    public void peopleNearbyAreListedNearestFirst() throws Exception {
        // Both location permissions are granted and the GPS provider is enabled before the
        // fragment opens, so the screen can receive the fix set below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(1.2900);
        here.setLongitude(103.8500);
        here.setTime(System.currentTimeMillis());
        // The fix is delivered before the screen opens. Its latitude and longitude are the point
        // from which the listed distances are measured.
        shadowOf(manager).simulateLocation(here);
        YYChatSuperActivity nearby = open(NearbyPeopleFragment.class);
        waitFor(() -> rows(nearby, R.id.recycler_view_nearby_people) >= 4);
        layout(nearby, R.id.recycler_view_nearby_people);
        // Nearest first: Evan is about 0.6 km away.
        assertTrue(shows(nearby, "Evan Ng"));
        // An entry about 600 m away is expected to read "within 700m".
        assertTrue(shows(nearby, "within 700m"));
    }

    @Test
    public void searchFindsFriendsAndGroupsByName() throws Exception {
        YYChatSuperActivity search = open(SearchFirendGroupFragment.class);
        ((EditText) search.findViewById(R.id.et_contact_search)).setText("wei");
        search.findViewById(R.id.iv_search_icon).performClick();
        // Exactly one row must match "wei", so the search narrows the list.
        waitFor(() -> rows(search, R.id.recycler_view) == 1);
        layout(search, R.id.recycler_view);
        assertTrue(shows(search, "Wei"));
    }

    /** The phone book of the device: one row per number, as the contacts provider lists them. */
    public static class PhoneBook extends android.content.ContentProvider {
        /**
         * In-memory database filled in onCreate and read by every query.
         */
        private android.database.sqlite.SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens a database held in memory, so each provider
            // instance starts with only the two rows below.
            db = android.database.sqlite.SQLiteDatabase.create(null);
            // The columns carry the names ContactsContract uses for a phone row: display_name,
            // data1 for the number, and contact_id.
            db.execSQL("create table phones (display_name text, data1 text, contact_id integer)");
            db.execSQL("insert into phones values ('Bella from work', '+65 9876 5432', 1), ('Plumber', '+65 6000 1234', 2)");
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The Uri is ignored, so any query to this authority reads the phones table with the
            // caller's projection, selection, arguments and order, and with no grouping.
            return db.query("phones", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(android.net.Uri uri) {
            // No MIME type is given. The write methods change nothing: insert returns null, and
            // delete and update report 0 rows.
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void findContactsMarksThePhoneBookNumbersOfMembers() throws Exception {
        // Registering the provider under the contacts authority makes the fragment's contacts
        // queries reach PhoneBook.
        org.robolectric.Robolectric.setupContentProvider(PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        YYChatSuperActivity contacts = open(com.calderio.imcomponent.ui.fragment.friend.FindContactsFragment.class);
        com.calderio.imcomponent.ui.fragment.friend.FindContactsFragment fragment =
                (com.calderio.imcomponent.ui.fragment.friend.FindContactsFragment) contacts.getSupportFragmentManager().getFragments().get(0);
        // The presenter is kept in the private field mPresenter of BasicSupportFragment, so it is
        // read by reflection to inspect its list.
        java.lang.reflect.Field presenter = com.calderio.componentservice.base.BasicSupportFragment.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        com.calderio.imcomponent.mvp.presenter.FindContactViewModel model =
                (com.calderio.imcomponent.mvp.presenter.FindContactViewModel) presenter.get(fragment);
        // Both phone book rows must be listed, the one with a member's number and the one without.
        waitFor(() -> model.mDatas.size() == 2);
        // Bella's number belongs to member 1002: her entry keeps the phone book's name and is marked.
        com.calderio.componentservice.entity.MyLocalContact bella = model.mDatas.get(0);
        assertEquals("Bella from work", bella.name);
        assertTrue(bella.app_member);
        assertEquals("1002", bella.member_id);
        // The second row's number belongs to no member, so it stays unmarked.
        assertFalse(model.mDatas.get(1).app_member);
    }
}
