/*
 * Stand-in for the badges library's exception (com.github.arturogutierrez), which no registry here
 * serves: thrown when the launcher cannot show a badge.
 */
package com.github.arturogutierrez;

public class BadgesNotSupportedException extends Exception {

    public BadgesNotSupportedException(String message) {
        super(message);
    }
}
