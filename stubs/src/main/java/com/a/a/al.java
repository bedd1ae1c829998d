/*
 * Stand-in for the analytics library's options (shrunk name al): which integrations get a message.
 * Empty means all.
 */
package com.a.a;

public class al {
    private final bg integrations = new bg();

    /**
     * The integrations map.
     */
    public bg a() {
        return integrations;
    }
}
