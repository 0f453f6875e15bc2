/*
 * Provides a drag-to-reorder editor for menu items as a FrameLayout. A RecyclerView with
 * MenuAdapter and an ItemTouchHelper lets rows be dragged, and the view shares one LNBMenu list
 * with the adapter. Cancel clears each item's changePos and re-sorts by number. Done checks
 * whether any moved item's changePos differs from its number minus one and, if so, asks for
 * confirmation; on confirmation, moved items are renumbered by list position, the caller is told
 * through the callback, and the new order is posted to DrawerApi. setListener and setMenuList
 * should be called before the buttons are used, because callback is lateinit and the list starts
 * empty.
 */
package com.syvorio.nfmiddle.client.activity.view.menu

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.session.SessionHelper
import com.syvorio.nfmiddle.client.MiddleApplication
import com.syvorio.nfmiddle.client.R
import com.syvorio.nfmiddle.client.activity.view.menu.lnb.ItemTouchHelperCallback
import com.syvorio.nfmiddle.client.component.TopSpacingDecoration
import com.syvorio.nfmiddle.client.model.LNBMenu
import com.syvorio.nfmiddle.client.network.DrawerApi
import com.syvorio.nfmiddle.client.plancoach.common.dialog.DialogUtils
import com.syvorio.nfmiddle.client.util.AppLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import json.JsonArray
import json.JsonBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import com.syvorio.nfmiddle.client.activity.view.menu.lnb.DragListener
import com.syvorio.nfmiddle.client.activity.view.menu.lnb.MenuAdapter
import com.syvorio.nfmiddle.client.activity.view.menu.lnb.MenuViewHolder

class LNBEditView : FrameLayout {
    /**
     * Receives whether the order was changed and the current list; it is set through setListener,
     * and reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var callback : (hasModified : Boolean, menuList : ArrayList<LNBMenu>) -> Unit
    lateinit var recyclerView:RecyclerView
    lateinit var adapter: MenuAdapter
    /**
     * Starts empty; setMenuList replaces it with the caller's list, which is also the adapter's
     * items, so any in-place change made through the adapter shows up here.
     */
    private var menuList = ArrayList<LNBMenu>()
    val layoutInflater by lazy {
        LayoutInflater.from(context)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

        // Inflation must come first, since initRecyclerView and the button lookups find their
        // views inside the inflated layout.
        layoutInflater.inflate(R.layout.view_lnb_edit, this)
        initRecyclerView()
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { menuPositionChangeCanceled() }
        findViewById<TextView>(R.id.tv_done).setOnClickListener {

            if(isMenuPositionChanged())
            {
                updateConfirmDialog()
            }
            else
            {
                // Nothing was moved, so the caller gets false together with the list as it stands.
                callback?.invoke(false,menuList)
            }
        }

    }

    private fun initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_edit_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(TopSpacingDecoration())
        adapter = MenuAdapter()
        val callback = ItemTouchHelperCallback(adapter, context)
        var touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(recyclerView)
        // A drag starts only when MenuAdapter calls onDrag with a holder, which is passed to the
        // ItemTouchHelper attached above.
        adapter.dragListener = object:DragListener{
            override fun onDrag(holder: MenuViewHolder) {
                touchHelper?.startDrag(holder)
            }
        }
        recyclerView.adapter = adapter
    }

    //순서 변경 저장 API
    private fun postLnbMenuPosChange() {
        // The caller is told before the request is sent, so it sees the new order even if the
        // network call later fails; failures are only logged.
        callback?.invoke(true,menuList)
        val list  = JsonBody()
        val jsonArray = JsonArray()

        menuList.forEach {
            val item = JsonBody()
            // Each entry pairs the menu's menuUniqueKey with its number, which the confirm dialog
            // has just set for moved items.
            item.put("DRWR_PEDC_MPNG_SEQ",it.menuUniqueKey)
            item.put("DRWR_NO",it.number)
            jsonArray.put(item)
        }
        list.put("DRAW_LIST",jsonArray)
        val requestBody = list.toString().toByteArray().toRequestBody("application/json; charset=utf-8".toMediaType())
        val disposable = SessionHelper
                .createApiService(DrawerApi::class.java, false)
                .updateDrawerCustomize(MiddleApplication.signInModel!!.memberSeq, requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        {
                        },
                        {
                            AppLogger.logException(it)
                        }
                )
        CompositeDisposable().add(disposable)
    }

    fun setListener(callback: (hasModified : Boolean, menuList : ArrayList<LNBMenu>) -> Unit) {
       this.callback = callback
    }

    fun setMenuList(menuList: ArrayList<LNBMenu>) {
        this.menuList = menuList
        adapter.items = menuList
        adapter.notifyDataSetChanged()
    }


    /**
     * 메뉴 순서가 변경되었는지 확인
     **/
    private fun isMenuPositionChanged() :Boolean{
         for(menu in menuList)
         {
             if(menu.changePos != -1)
             {
                 // An item counts as moved when its changePos plus one differs from its number.
                 // For example, number 3 with changePos 2 is unchanged, but number 3 with
                 // changePos 0 is changed; changePos -1 marks an item that was never moved.
                 if (!(menu.changePos+1 == menu.number ))
                 {
                     return true
                 }
             }
         }
        return false
    }

    private fun menuPositionChangeCanceled() {
        for(menu in menuList)
        {
            menu.changePos = -1
        }
        // sortedBy is stable, so items with equal numbers keep their current relative order, and
        // the result is copied into a new list.
        val sortedList = menuList.sortedBy { it.number }
        menuList = ArrayList(sortedList)
        callback?.invoke(true,menuList)
    }

    private fun updateConfirmDialog(){
        DialogUtils.createCommonPopup(
                context,
                "변경된 순서로 저장하시겠습니까?",
                "확인",
                "취소",
                true,
                null,
                null,
                 {
                     commonPop, pos ->
                     Log.i("lnb_editor"," POS : "+pos)
                     // Only pos 1 renumbers and saves; any other value just dismisses the popup.
                     if (pos == 1) {
                         // Only moved items take their one-based list position as their number.
                         // For example, a moved item at index 0 gets number 1, while items with
                         // changePos -1 keep their old number.
                         for((i,menu) in menuList.withIndex()) {
                             if(menu.changePos != -1) {
                                 menuList[i].number = (i+1)
                             }
                         }
                         postLnbMenuPosChange()
                     }
                     commonPop.dismiss()
                 },
                true,
                false).show()
    }

    // 표시 여부 처리
    fun setVisible(isVisible : Boolean) {
        visibility = if(isVisible) View.VISIBLE else View.GONE
    }

    companion object {
        // The two button handlers under the names TypedClickListener calls.
        @JvmStatic
        fun onCancelClick(editView: LNBEditView, view: View) = editView.menuPositionChangeCanceled()

        @JvmStatic
        fun onDoneClick(editView: LNBEditView, view: View) {
            // Makes the same decision as the tv_done listener: confirm when the order changed,
            // otherwise report false to the callback.
            if (editView.isMenuPositionChanged()) editView.updateConfirmDialog()
            else editView.callback.invoke(false, editView.menuList)
        }
    }

}
