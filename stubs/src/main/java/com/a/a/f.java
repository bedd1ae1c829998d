/*
 * Stand-in for the analytics library's log level (shrunk name f). The order matters: each level
 * logs everything the levels before it log.
 */
package com.a.a;

public enum f {
    NONE, INFO, DEBUG, VERBOSE
}
