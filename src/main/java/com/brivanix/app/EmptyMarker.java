package com.brivanix.app;

/**
 * Has no fields or methods and carries no state or behaviour.
 */
class EmptyMarker {
}
