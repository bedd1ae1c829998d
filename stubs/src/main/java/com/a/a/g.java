/*
 * Stand-in for the analytics library's context (shrunk name g): holds the user traits.
 */
package com.a.a;

public class g extends bg {

    public g(bd traits) {
        b("traits", traits);
    }

    /**
     * A copy, with its own copy of the traits.
     */
    public g a() {
        return new g(new bd(b()));
    }

    /**
     * The traits.
     */
    public bd b() {
        return (bd) get("traits");
    }
}
