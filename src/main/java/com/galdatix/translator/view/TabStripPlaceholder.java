/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galdatix.translator.view;

class TabStripPlaceholder {
}
