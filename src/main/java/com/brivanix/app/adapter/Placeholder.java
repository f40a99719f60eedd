/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.brivanix.app.adapter;

class Placeholder {
}
