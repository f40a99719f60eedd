package com.brivanix.app.adapter;

/**
 * Package-private class with no fields, constructors or methods declared.
 */
class Placeholder {
}
