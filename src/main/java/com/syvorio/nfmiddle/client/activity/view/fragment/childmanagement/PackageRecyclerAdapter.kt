/*
 * Shows a list of LockPackage rows, each with an icon, a name, a date and a switch, backed by one
 * ArrayList held in the companion object. Each new adapter replaces that list, so every instance
 * reads the latest one. Flipping a row's switch writes isCheck back into the shared list and
 * reports the list, position and new state to the listener. setListener must be called before any
 * switch is flipped, because listener is lateinit. update flips a row's flag from outside and
 * rebinds only that row.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement

import android.app.Activity
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvorio.nfmiddle.client.R

import com.bumptech.glide.load.engine.DiskCacheStrategy

class PackageRecyclerAdapter(
    val context: Activity?,
    list: ArrayList<LockPackage>
) : RecyclerView.Adapter<PackageRecyclerAdapter.Holder>() {

    private val TAG = "PackageRecyclerAdapter"

    private lateinit var view: View

    private lateinit var listener: StateChangedItemListener

    companion object {
        /**
         * This one list is shared by every adapter instance, and the init block replaces it with
         * each constructor's list.
         */
        var packges = ArrayList<LockPackage>()
    }

    interface StateChangedItemListener {
        fun onChanged(packges: ArrayList<LockPackage>, position: Int, state: Boolean)
    }

    init {
        Companion.packges = list
    }

    fun setListener(stateChangedItemListener: StateChangedItemListener) {
        listener = stateChangedItemListener
    }

    inner class Holder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var icon: ImageView = itemView!!.findViewById(R.id.iv_icon)

        var appName: TextView = itemView!!.findViewById(R.id.tv_name)

        var appDate: TextView = itemView!!.findViewById(R.id.tv_date)

        var checkSwitch: SwitchCompat = itemView!!.findViewById(R.id.sc_status)

        fun bind(data: LockPackage) {
            appName.text = data.appName
            appDate.text = data.appDate

            // The non-null icon field only decides whether to load. The drawable itself comes from
            // the package manager by packageName, and a package that is not found becomes a null
            // model instead of an exception.
            if (data.icon != null) {

                Glide.with(context!!.applicationContext)
                    .load(try { context.packageManager.getApplicationIcon(data.packageName) } catch (e: PackageManager.NameNotFoundException) { null })
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .placeholder(R.mipmap.ic_launcher)
                    .into(icon)
            }


            // Removing the listener first keeps the isChecked assignment on a recycled row from
            // firing the previous item's callback and writing to the wrong entry.
            checkSwitch.setOnCheckedChangeListener(null)
            checkSwitch.isChecked = data.isCheck
            // adapterPosition is read when the switch is toggled, not when the row is bound, so it
            // follows the row's current place in the list.
            checkSwitch.setOnCheckedChangeListener { _, b ->
                packges[adapterPosition].isCheck = b
                listener.onChanged(packges, adapterPosition, b)
            }
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val lockPackage: LockPackage = packges[position]
        holder.bind(lockPackage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        view = LayoutInflater.from(context).inflate(R.layout.item_child_management, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return packges.size
    }

    /**
     * Inverts the shared entry at position, for example true to false, then rebinds that row so
     * its switch shows the new value without calling the listener.
     */
    fun update(mPackageList: ArrayList<LockPackage>, position: Int) {
        packges[position].isCheck = !packges[position].isCheck

        notifyItemChanged(position)

    }

}
