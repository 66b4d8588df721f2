package org.quararo.ui.reader

import org.quararo.ui.reader.tools.SettingDialogFragment

/**
 * Font size and tint are applied in onCreate, before the layout is inflated, and the reading mode
 * is read there too, so a changed setting recreates the activity. onStop saves the current page
 * and onPostCreate returns to it.
 */
class SettingChangeListener(
    private val activity: ReaderActivity
) : SettingDialogFragment.OnSettingChange {
    override fun onChange() {
        activity.recreate()
    }
}
