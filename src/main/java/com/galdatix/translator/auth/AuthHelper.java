/*
 * Declares an empty public class with no fields or methods.
 */
package com.galdatix.translator.auth;

public class AuthHelper {
}
