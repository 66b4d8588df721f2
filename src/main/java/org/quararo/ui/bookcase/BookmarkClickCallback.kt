/*
 * Forwards a bookmark tap from the adapter's event callback to the fragment, which opens that
 * bookmark.
 */
package org.quararo.ui.bookcase

import org.quararo.db.row.RowBookmark

class BookmarkClickCallback(
    private val fragment: BookcaseFragment
) : AllBookMarkAdapter.OnEventCallBack{
    override fun onItemClick(mark: RowBookmark) {
        fragment.openBookmark(mark)
    }
}
