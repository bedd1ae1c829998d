/*
 * Stand-in for LitePal's DataSupportException: thrown when a row can't be written.
 */
package org.litepal.exceptions;

public class DataSupportException extends RuntimeException {
    public DataSupportException(String message) {
        super(message);
    }
}
