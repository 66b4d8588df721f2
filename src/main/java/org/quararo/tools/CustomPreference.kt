/*
 * A plain preference that, on each bind, gives the title 20px of bottom padding and the summary
 * 40px left and 30px bottom padding.
 */
package org.quararo.tools

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

class CustomPreference : Preference {
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?,defStyle: Int) : super(context!!, attrs,defStyle)
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The casts need TextViews with the framework title and summary ids in the bound layout; a
        // missing view makes the cast throw.
        val title = holder.findViewById(android.R.id.title) as TextView
        title.setPadding(0, 0, 0, 20)

        val summary = holder.findViewById(android.R.id.summary) as TextView
        summary.setPadding(40, 0, 0, 30)
    }
}
