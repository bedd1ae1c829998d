/*
 * Enumerates two login types, Facebook and Native, carrying no extra data.
 */
package com.galdatix.translator.auth;

public enum LoginType {
    Facebook,
    Native;
}
