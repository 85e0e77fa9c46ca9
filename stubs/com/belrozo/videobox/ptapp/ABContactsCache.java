// Stand-in for the native engine's phone address book cache (ABContactsCache); see the class comment.
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native engine's phone address book cache (ABContactsCache): the device
 * contacts matched against the directory. The stand-in reads no device contacts, so it holds
 * only contacts added to it.
 */
public class ABContactsCache {

    public interface IABContactsCacheListener {
        void onContactsCacheUpdated();
    }

    public static class Contact {
        public final String displayName;
        public final String phoneNumber;

        public Contact(String displayName, String phoneNumber) {
            this.displayName = displayName;
            this.phoneNumber = phoneNumber;
        }
    }

    private static final ABContactsCache instance = new ABContactsCache();

    private final List<Contact> contacts = new ArrayList<>();
    private final CopyOnWriteArrayList<IABContactsCacheListener> listeners = new CopyOnWriteArrayList<>();
    private boolean loaded;

    public static ABContactsCache getInstance() {
        return instance;
    }

    public void addListener(IABContactsCacheListener l) {
        listeners.addIfAbsent(l);
    }

    public void removeListener(IABContactsCacheListener l) {
        listeners.remove(l);
    }

    public boolean needReloadAll() {
        return !loaded;
    }

    public void reloadAllContacts() {
        loaded = true;
        for (IABContactsCacheListener l : listeners) {
            l.onContactsCacheUpdated();
        }
    }

    public synchronized void addContact(Contact contact) {
        contacts.add(contact);
    }

    public synchronized Contact getFirstContactByPhoneNumber(String phoneNumber) {
        for (Contact c : contacts) {
            if (c.phoneNumber != null && c.phoneNumber.equals(phoneNumber)) {
                return c;
            }
        }
        return null;
    }
}
