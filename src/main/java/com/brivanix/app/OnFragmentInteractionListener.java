package com.brivanix.app;

/**
 * Marker for the activities that host the app's fragments.
 */
public interface OnFragmentInteractionListener {
}
