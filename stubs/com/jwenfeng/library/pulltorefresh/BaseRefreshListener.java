// Stand-in for jwenfeng PullToRefresh (com.jwenfeng.pulltorefresh:library:1.0.3), not served by Maven Central:
// the listener that PullToRefreshLayout calls when the user pulls down or up.
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {
    void refresh();

    void loadMore();
}
