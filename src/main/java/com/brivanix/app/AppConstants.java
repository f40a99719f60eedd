package com.brivanix.app;

/**
 * Final and empty, so it cannot be subclassed.
 */
public final class AppConstants {
}
