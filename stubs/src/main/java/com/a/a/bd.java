/*
 * Stand-in for the analytics library's user traits (shrunk name bd): the user id, the anonymous id
 * and any other traits.
 */
package com.a.a;

public class bd extends bg {

    public bd() {
    }

    public bd(bd traits) {
        super(traits);
    }

    public bd a(String key, Object value) {
        b(key, value);
        return this;
    }

    /**
     * The user id.
     */
    public String c() {
        return e("userId");
    }

    /**
     * The anonymous id.
     */
    public String d() {
        return e("anonymousId");
    }

    /**
     * Sets the email.
     */
    public bd c(String email) {
        return a("email", email);
    }

    /**
     * Sets the name.
     */
    public bd d(String name) {
        return a("name", name);
    }
}
