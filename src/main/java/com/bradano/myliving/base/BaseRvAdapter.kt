/*
 * A generic RecyclerView adapter. Subclasses give one layout id, used for every row, and a convert
 * method that fills a ViewHolder for the item at each position. The holder caches findViewById
 * results by id and offers text and GlideUtils image setters on top of them. The adapter keeps the
 * caller's list object, not a copy. The updatalist methods swap in a new list, and only the first
 * of them notifies the view.
 */
package com.bradano.myliving.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bradano.myliving.utils.GlideUtils

abstract class BaseRvAdapter<T>(@get:JvmName("context") protected val context: Context, dataList: List<T>) : RecyclerView.Adapter<BaseRvAdapter.ViewHolder>() {
    // 40 adapters hand in a read-only List; the lists they pass are mutable underneath
    protected var dataList: MutableList<T> = dataList as MutableList<T>


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(getLayoutId(), parent, false)
        return ViewHolder(view)
    }


    override fun getItemCount(): Int = dataList.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        convert(holder, dataList[position], position)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val views: MutableMap<Int, View> = mutableMapOf()


        /**
         * Throws NullPointerException if the id isn't in the row and ClassCastException if the
         * view isn't a TextView.
         */
        fun setText(id: Int, str: String) {
            getView<View>(id)!!.let {
                val textView = it as TextView


                textView.text = str
            }

        }


        /**
         * The image source comes first and the view id second, the reverse of setText.
         */
        fun setImageRes(res: Int, id: Int) {
            GlideUtils.loadImageView(itemView.context, res, getView<View>(id) as ImageView)
        }
        fun setImageRes(url: String, id: Int) {
            GlideUtils.loadImageView(itemView.context, url, getView<View>(id) as ImageView)
        }

        /** The view as the type the caller names: holder.getView<TextView>(id). */
        @JvmName("getTypedView")
        fun <T : View> getView(id: Int): T = (getView(id) as View) as T

        /**
         * Lookups are cached per holder. A missing id is not cached, so it is searched again on
         * every call.
         */
        fun getView(id: Int): View {
            var view: View? = views[id]
            if (view == null) {
                view = itemView.findViewById(id)
                if (view != null)
                    views.put(id, view)
            }
            // A missing id ends in NullPointerException here.
            return view!!
        }
    }


    abstract fun getLayoutId(): Int


    abstract fun convert(holder: ViewHolder, data: T, position: Int)


    /**
     * 设置item的点击事件
     */
    @set:JvmName("onItemClickListener")
    var onItemClickListener: OnItemClickListener? =
        null

    /**
     * JvmName renames the property's setter so it can coexist with this method; nothing in this
     * class invokes the listener.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun getContext(): Context = context

    /**
     * 点击事件
     */
    interface OnItemClickListener : OnItemClickCallbacks


    fun updatalist(datas: List<T>) {

        dataList = datas as MutableList<T>;
        notifyDataSetChanged()
    }

    /**
     * getItemCount and onBindViewHolder already read the new list, so the caller must notify the
     * RecyclerView itself.
     */
    fun updatalistNo(datas: List<T>) {

        dataList = datas as MutableList<T>;


    }
    fun updatalistNONotifyDataSetChanged(datas: List<T>) {

        dataList = datas as MutableList<T>;


    }
}
