/*
 * Reads the display name and phone number of a contact URI returned by a contact picker. The name
 * comes from the picked row. The number comes from that row when it has a phone number column, and
 * otherwise from the first phone row with the same contact id. Spaces and hyphens are stripped
 * from the number before the two-element array is returned.
 */
package com.telvozo.core.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class PhoneContactUtils {

    /** {name, number} of the contact the picker returned, or null. */
    public static String[] getPhoneContacts(Context context, Uri uri) {
        if (uri == null) return null;
        String[] contact = new String[2];
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // Null when there is no URI or the query gives no row; otherwise either entry may
            // still be null when its column or phone row is missing.
            if (cursor == null || !cursor.moveToFirst()) return null;
            int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            contact[0] = nameIndex < 0 ? null : cursor.getString(nameIndex);
            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            if (numberIndex >= 0) {
                contact[1] = cursor.getString(numberIndex);
            } else {
                // A contact-level URI has no number column, so the number is looked up in the
                // phone table by the contact's _ID, and only the first match is used.
                int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                if (idIndex >= 0) {
                    try (Cursor phone = context.getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{cursor.getString(idIndex)}, null)) {
                        if (phone != null && phone.moveToFirst()) {
                            contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                    }
                }
            }
        }
        // For example "12 34-56" becomes "123456".
        if (contact[1] != null) contact[1] = contact[1].replace(" ", "").replace("-", "");
        return contact;
    }
}
