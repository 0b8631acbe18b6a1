package com.calravo.chuchutui.account.contact;

import com.calravo.chuchutui.AppApplication;
import com.calravo.chuchutui.utils.ContactUtils;

import java.util.List;

/**
 * Reads the phone's contacts once the user allowed it, and keeps them for the screens that offer
 * contacts.
 */
public class ContactLoader {
    private static List<ContactUtils.Contact> contacts;

    public void load() {
        contacts = ContactUtils.getContactList(AppApplication.getContext());
    }

    public static List<ContactUtils.Contact> getContacts() {
        return contacts;
    }
}
