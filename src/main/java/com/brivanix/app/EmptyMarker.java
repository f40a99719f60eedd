/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.brivanix.app;

class EmptyMarker {
}
