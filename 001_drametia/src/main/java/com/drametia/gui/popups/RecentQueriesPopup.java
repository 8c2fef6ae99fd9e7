package com.drametia.gui.popups;

import java.util.List;

/**
 * The queries run in one editor; each query that runs is added to it.
 */
public class RecentQueriesPopup extends CompletionPopup {

    public RecentQueriesPopup(List<CompletionPopupItem> recentQueries, int visibleRowsCount, int width, int height) {
        super(recentQueries, visibleRowsCount, width, height);
    }

    public void addRecentQuery(String sql) {
        completionItems.add(new CompletionPopupItem(sql));
    }
}
