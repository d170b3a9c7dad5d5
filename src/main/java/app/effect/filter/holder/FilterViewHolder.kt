/*
 * Holds one RecyclerView row's filter image and name views, looking them up once when the holder
 * is built.
 */
package app.effect.filter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gallarex.photo.effect.video.animation.R

class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var filterImage: ImageView
    var filterName: TextView

    /**
     * Each cast throws if the row lacks that id or holds a different view type there.
     */
    init {
        filterImage = itemView.findViewById<View>(R.id.filter_image) as ImageView
        filterName = itemView.findViewById<View>(R.id.filter_name) as TextView
    }
}
