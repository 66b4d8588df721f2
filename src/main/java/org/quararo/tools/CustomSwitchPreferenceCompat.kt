/*
 * A switch preference that, on each bind, applies the same pixel padding to its title and summary
 * as the other custom preferences here.
 */
package org.quararo.tools

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreferenceCompat

class CustomSwitchPreferenceCompat : SwitchPreferenceCompat {
    /**
     * Each constructor asserts the context is non-null and throws otherwise.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?,defStyle: Int) : super(context!!, attrs,defStyle)
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The title gets 20px bottom padding; the summary gets 40px left and 30px bottom.
        val title = holder.findViewById(android.R.id.title) as TextView
        title.setPadding(0, 0, 0, 20)

        val summary = holder.findViewById(android.R.id.summary) as TextView
        summary.setPadding(40, 0, 0, 30)
    }
}
