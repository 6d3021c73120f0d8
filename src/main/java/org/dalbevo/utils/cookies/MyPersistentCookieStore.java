/*
 * Keeps HTTP cookies in the store of a CookieManager, which the constructor installs as the
 * JVM-wide default CookieHandler, so connections using the default handler fill the same store.
 * loadLoad pours a URI-keyed map of MyPersistentCookie entries into that store, and retrieveStore
 * copies it back out into a fresh map of the same shape, so callers can save and restore cookies.
 * The CookieStore methods all pass straight through to the inner store.
 */
package org.dalbevo.utils.cookies;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyPersistentCookieStore implements CookieStore {
    
    /**
     * Shared by the default CookieHandler and every method here; the manager writes to it
     * directly, not through this wrapper.
     */
    CookieStore store;

    public MyPersistentCookieStore() {
        CookieManager cookieManager = new CookieManager();
        store = cookieManager.getCookieStore();
        // Replaces any previously installed default handler, so creating a second instance stops
        // new cookies from reaching the first one's store.
        CookieHandler.setDefault(cookieManager);
    }

    public void loadLoad(Map<URI, List<MyPersistentCookie>> cookies) {
        Iterator<Map.Entry<URI, List<MyPersistentCookie>>> iMap
                = cookies.entrySet().iterator();

        while (iMap.hasNext()) {
            Map.Entry<URI, List<MyPersistentCookie>> entry = iMap.next();
            URI uri = entry.getKey();
            List<MyPersistentCookie> uriCookies = entry.getValue();
            Iterator<MyPersistentCookie> iCookies = uriCookies.iterator();

            while (iCookies.hasNext()) {
                MyPersistentCookie cookie = iCookies.next();
                // Each saved cookie is unwrapped with get() and filed under the URI it was saved
                // with; an empty map adds nothing.
                this.store.add(uri, cookie.get());
            }

        }
    }

    public Map<URI, List<MyPersistentCookie>> retrieveStore() {
        Map<URI, List<MyPersistentCookie>> map
                = new HashMap<URI, List<MyPersistentCookie>>();

        List<URI> uris = this.store.getURIs();

        Iterator<URI> iURI = uris.iterator();

        while (iURI.hasNext()) {
            URI uri = iURI.next();
            List<MyPersistentCookie> cookies = new ArrayList<MyPersistentCookie>();
            List<HttpCookie> httpCookies = this.store.get(uri);
            Iterator<HttpCookie> iCookies = httpCookies.iterator();

            while (iCookies.hasNext()) {
                HttpCookie cookie = iCookies.next();
                cookies.add(new MyPersistentCookie(cookie));
            }

            map.put(uri, cookies);
        }

        return map;
    }
    
    @Override
    public void add(URI uri, HttpCookie cookie) {
        store.add(uri, cookie);        
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        return store.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        return store.removeAll();
    }
    
}
