/*
 * Receives the completed Search when a popup submits a non-empty keyword.
 */
package com.brivanix.app.view;

import com.brivanix.app.domain.Search;

public interface SearchCallback {
    public void onSearch(Search search);
}
