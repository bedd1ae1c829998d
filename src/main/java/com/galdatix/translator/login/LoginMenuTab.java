/*
 * Login menu pages; each ordinal is the page's position in the pager and in tabItems.
 */
package com.galdatix.translator.login;

enum LoginMenuTab {
    Login,
    Register
}
