/*
 * Queries the phone-number table of the contacts provider and turns each row that has a number
 * into a name and number pair. A contact with several numbers yields several entries. Any failure
 * ends the read with the entries gathered so far.
 */
package com.calravo.chuchutui.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts: one entry per phone number, with the contact's name.
 */
public class ContactUtils {
    public static class Contact {
        private String name;
        private String phone;

        public Contact(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }

    public static List<Contact> getContactList(Context context) {
        List<Contact> contacts = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The projection fixes the column order: index 0 is the name and index 1 is the
            // number.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            // A null cursor gives an empty list.
            while (cursor != null && cursor.moveToNext()) {
                String phone = cursor.getString(1);
                if (phone != null) {
                    // Spaces and dashes are removed, so "138-0000 1111" becomes "13800001111"; the
                    // name may be null.
                    contacts.add(new Contact(cursor.getString(0), phone.replace(" ", "").replace("-", "")));
                }
            }
        } catch (Exception e) {
            // The finally block still closes the cursor before this partial list is returned.
            return contacts;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }
}
