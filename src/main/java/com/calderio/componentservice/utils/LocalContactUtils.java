/*
 * Reads the device's contacts from the Android contacts content provider into MyLocalContact
 * objects. It can return all contacts, one page of contacts, or one page of phone rows filtered by
 * text. The first two methods walk the contact table and run a second query per contact for its
 * numbers, which they clean and join with StringListUtils.list2CommaStr. getContactsLimit instead
 * reads phone rows directly. Its page clamp depends on a static total that is refreshed only when
 * page 1 is requested, so page 1 should be fetched before later pages.
 */
package com.calderio.componentservice.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.entity.MyLocalContact;

import java.util.ArrayList;
import java.util.List;

public class LocalContactUtils {

  /**
   * Shared static state: it stays zero until getContactsLimit is called with index 1, and it holds
   * phone rows, not contacts.
   */
  private static int allPhoneCount = 0;//手机联系人总数,分页查询本地联系人时过滤用到

  public static ArrayList<MyLocalContact> getAllContacts(Context context) {
    ArrayList<MyLocalContact> contactInfos = new ArrayList<MyLocalContact>();
    Cursor contactsCursor =
        context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
            null);
    while (contactsCursor.moveToNext()) {
      MyLocalContact contactInfo = new MyLocalContact();
      String contactId =
          contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID));
      String name = contactsCursor.getString(
          contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
      contactInfo.name = name;
      List<String> list = new ArrayList<>();
      // One extra query per contact, filtered by its _ID, fetches all of that contact's phone
      // rows; a contact with no numbers gets an empty list.
      Cursor phonesCursor =
          context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
              null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null,
              null);
      while (phonesCursor.moveToNext()) {
        String sub = phonesCursor.getString(
            phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        // Strips dashes and spaces, so "138-0013 8000" becomes "13800138000".
        sub = sub.replace("-", "").replace(" ", "");
        list.add(sub);
      }
      contactInfo.phones = StringListUtils.list2CommaStr(list);
      contactInfos.add(contactInfo);
      // The phone cursor is closed per contact, so at most one is open alongside the outer cursor.
      phonesCursor.close();
    }
    contactsCursor.close();
    return contactInfos;
  }

  /**
   * 分页查询本地联系人
   *
   * @param context
   * @param pageSize 每页联系人数量
   * @param pageIndex 第几页,查询第1页时传1
   * @return
   */
  public static ArrayList<MyLocalContact> getAllContactsByPage(Context context, int pageSize,
      int pageIndex) {
    ArrayList<MyLocalContact> contactInfos = new ArrayList<MyLocalContact>();
    Cursor contactsCursor =
        context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
            null);
    //遍历本地所有联系人
    int count = contactsCursor.getCount();//本地联系人总数
    // Zero-based row index of the page's first contact: pageSize 20, pageIndex 2 gives 20.
    int start = (pageIndex - 1) * pageSize;//开始位置索引
    int done = 0;
    // A start at or past the contact count skips the loop and returns an empty list.
    if (count > start) {
      // Positions one row before start so the first moveToNext lands on it; for page 1 this is -1,
      // before the first row.
      contactsCursor.moveToPosition(start - 1);//移动光标到指定位置
      // Stops after pageSize contacts or at the last row, so the final page may be shorter.
      while (done < pageSize && contactsCursor.moveToNext()) {
        MyLocalContact contactInfo = new MyLocalContact();
        String contactId =
            contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID));
        String name = contactsCursor.getString(
            contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        contactInfo.name = name;
        List<String> list = new ArrayList<>();
        Cursor phonesCursor =
            context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null,
                null);
        while (phonesCursor.moveToNext()) {
          String sub = phonesCursor.getString(
              phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
          sub = sub.replace("-", "").replace(" ", "");
          list.add(sub);
        }
        contactInfo.phones = StringListUtils.list2CommaStr(list);
        contactInfos.add(contactInfo);
        done++;
        phonesCursor.close();
      }
    }
    contactsCursor.close();
    return contactInfos;
  }

  /**
   * 获取本地手机联系人人数
   *
   * @param context
   * @return
   */
  public static int getAllPhoneCount(Context context) {
    int count = 0;
    Uri uri_query = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    String[] projection = {
        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
        ContactsContract.CommonDataKinds.Phone.NUMBER,
        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
    };
    // Counts rows of the phone table, so a contact with two numbers counts twice; a null cursor
    // yields 0.
    Cursor mCursor = context.getContentResolver().query(uri_query, projection, null, null, null);

    if (null != mCursor) {
      count = mCursor.getCount();
      mCursor.close();
    }
    return count;
  }

  /**
   * 查询本地联系人(分页)
   *
   * @param context
   * @param limit 页面数量
   * @param index 页面索引
   * @return
   */
  public static ArrayList<MyLocalContact> getContactsLimit(Context context, int limit, int index,
      String conditions) {
    ArrayList<MyLocalContact> list = new ArrayList<>();
    Uri uri_query = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    String[] projection = {
        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
        ContactsContract.CommonDataKinds.Phone.NUMBER,
        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
    };
    // The shared total is recomputed only on the first page and reused by every later page.
    if (index == 1) {
      allPhoneCount = getAllPhoneCount(context);
    }
    //处理分页索引越界
    int pageLimit = limit <= 0 ? 30 : limit;
    // Ceiling of rows over page size: 65 rows with 30 per page gives 2 + 1 = 3 pages.
    int totalIndex = (allPhoneCount / pageLimit) + (allPhoneCount % pageLimit == 0 ? 0 : 1);
    // Indices below 1 become 1, and indices past the last page become the last page.
    if (index < 1) {
      index = 1;
    } else if (index > totalIndex) {
      index = totalIndex;
    }
    //分页查询语句
    String limitSql = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        + " ASC limit "
        + limit
        + " offset "
        + ((index - 1) * (limit <= 0 ? 30 : limit));
    YYLogUtils.w("limitSql:" + limitSql);
    //过滤条件sql
    String selection = null;
    String[] selectionArgs = null;
    if (!CheckUtil.isEmpty(conditions)) {
      selection = ContactsContract.CommonDataKinds.Phone.NUMBER
          + " like ?"
          + " or "
          + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
          + " like ?";
      // Both placeholders get the same wildcard pattern, so "138" matches any number or name
      // containing "138".
      selectionArgs = new String[]{"%" + conditions + "%", "%" + conditions + "%"};
    }
    Cursor cursor =
        context.getContentResolver().query(uri_query, projection, selection, selectionArgs, limitSql);
    // Each phone row becomes its own entry, so a contact with several numbers appears several
    // times. Only spaces are stripped here, and dashes are kept.
    while (cursor.moveToNext()) {
      MyLocalContact contact = new MyLocalContact();
      contact.name = cursor.getString(cursor.getColumnIndex(projection[0]));
      String number =
          cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
      contact.phones = number.replace(" ", "");
      contact.phone = number.replace(" ", "");
      list.add(contact);
    }
    cursor.close();
    return list;
  }
}
