/*
 * A final, empty class: it declares no members and cannot be subclassed.
 */
package com.brivanix.app;

public final class AppConstants {
}
