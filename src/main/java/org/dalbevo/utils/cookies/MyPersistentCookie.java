/*
 * Copies every attribute of an HttpCookie into final fields at construction, so that the copy can
 * be serialized. get() later rebuilds a fresh HttpCookie from those fields.
 */
package org.dalbevo.utils.cookies;

import java.io.Serializable;
import java.net.HttpCookie;

/**
 * The serializable copy of one HttpCookie.
 */
public class MyPersistentCookie implements Serializable {

    /**
     * A fixed id keeps stored copies readable across builds, as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 5329415781652243120L;
    private final String name;
    private final String value;
    private final String domain;
    private final String path;
    private final long maxAge;
    private final int version;
    private final boolean secure;
    private final boolean httpOnly;
    private final String comment;
    private final String commentURL;
    private final String portlist;
    private final boolean discard;

    public MyPersistentCookie(HttpCookie cookie) {
        name = cookie.getName();
        value = cookie.getValue();
        domain = cookie.getDomain();
        path = cookie.getPath();
        maxAge = cookie.getMaxAge();
        version = cookie.getVersion();
        secure = cookie.getSecure();
        httpOnly = cookie.isHttpOnly();
        comment = cookie.getComment();
        commentURL = cookie.getCommentURL();
        portlist = cookie.getPortlist();
        discard = cookie.getDiscard();
    }

    /**
     * Builds a cookie equal to the one this was copied from.
     */
    public HttpCookie get() {
        // Name and value must go through the constructor, which checks the name. A name taken from
        // an existing cookie passes that check.
        HttpCookie cookie = new HttpCookie(name, value);
        cookie.setDomain(domain);
        cookie.setPath(path);
        // HttpCookie counts max age from its own creation, so the rebuilt cookie's lifetime runs
        // from when get() is called, not from when the first cookie was made.
        cookie.setMaxAge(maxAge);
        cookie.setVersion(version);
        cookie.setSecure(secure);
        cookie.setHttpOnly(httpOnly);
        cookie.setComment(comment);
        cookie.setCommentURL(commentURL);
        cookie.setPortlist(portlist);
        cookie.setDiscard(discard);
        return cookie;
    }
}
