/*
 * A list preference that, on each bind, pads the standard title and summary views in pixels and
 * sets the dialog's negative button text to a string resource.
 */
package org.quararo.tools

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.ListPreference
import androidx.preference.PreferenceViewHolder
import org.quararo.R

class CustomListPreference : ListPreference {
    /**
     * The non-null assertion throws if a null context is passed.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?,defStyle: Int) : super(context!!, attrs,defStyle)
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val title = holder.findViewById(android.R.id.title) as TextView
        title.setPadding(0, 0, 0, 20)

        val summary = holder.findViewById(android.R.id.summary) as TextView
        summary.setPadding(40, 0, 0, 30)

        // Set inside the bind, so it is reapplied every time the row is rebound.
        setNegativeButtonText(R.string.action_close)
    }
}
