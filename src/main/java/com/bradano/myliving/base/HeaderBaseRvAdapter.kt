/*
 * Provides a RecyclerView adapter base where position 0 is a single header row and every later
 * position is one element of dataList. getItemViewType marks the header position.
 * onCreateViewHolder inflates the subclass's header or item layout for that type and wraps it in
 * HearderViewHolder or ViewHolder. onBindViewHolder then routes by holder class to headerConvert
 * or convert. Subclasses supply both layout ids and both bind callbacks, and each holder caches
 * child views by id after the first successful lookup.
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

/**
 * @explain：RecyclerView的Adapter基类 带Header头部
 */
abstract class HeaderBaseRvAdapter<T>(//上下文对象
    protected val context: Context,
    protected var dataList: List<T>,

    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type codes produced by getItemViewType; onCreateViewHolder treats any code other than
     * ITEM as the header.
     */
    val ITEM_HEADER = 1
    val ITEM = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM) {
            val view: View = LayoutInflater.from(context).inflate(getLayoutId(), parent, false)
            return ViewHolder(view)
        } else {
            val view: View =
                LayoutInflater.from(context).inflate(getHeaderLayoutId(), parent, false)
            return HearderViewHolder(view)
        }
    }

    //所有的数据+1，要加空的Header
    override fun getItemCount(): Int {
        // An empty dataList still gives a count of 1, so the header row is always created; three
        // items give four rows.
        return dataList.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HearderViewHolder) {
            // The header is fed dataList[0] (with [a, b] it is bound with a), so with no data
            // headerConvert is skipped and the header stays as inflated.
            if (dataList.isNotEmpty()) {
                headerConvert(holder, dataList.get(position), position);
            }
        } else {
            // Item rows shift back one index past the header, so position 3 reads dataList[2],
            // while convert still receives the unshifted adapter position.
            convert(holder as ViewHolder, dataList.get(position - 1), position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return ITEM_HEADER;
        }
        return ITEM;
    };

    /**
     * 跟普通的Adapter没有区别
     *
     * @return 返回的布局id
     */
    abstract fun getLayoutId(): Int

    /**
     * 处理Header添加一个头
     *
     * @return 加载头的layout的id
     */
    abstract fun getHeaderLayoutId(): Int

    /**
     * For convert, position is the adapter position, one more than the index of data in dataList;
     * for headerConvert it is 0.
     */
    abstract fun headerConvert(holder: HearderViewHolder, data: T, position: Int)
    abstract fun convert(holder: ViewHolder, data: T, position: Int)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //缓存布局。减少一次findById的问题
        private val views: MutableMap<Int, View> = LinkedHashMap()

        /**
         * 为TextView设置text
         *
         * @param id  控件的id
         * @param str 文本
         */
        fun setText(id: Int, str: CharSequence) {
            // The !! and cast mean a missing id throws NullPointerException and a view that is not
            // a TextView throws ClassCastException.
            val tv = getView(id)!! as TextView
            tv.text = str
        }

        /**
         * 为ImageView设置src
         *
         * @param res 资源id
         * @param id  控件的id
         */
        fun setImageRes(res: Int, id: Int) {
            // Loading is handed to GlideUtils.loadImageView with the row's own context; the same
            // null and cast failures as setText apply.
            GlideUtils.loadImageView(
                itemView.context,
                res,
                getView(id)!! as ImageView
            )

        }

        /**
         * 为ImageView设置src
         *
         * @param url 链接
         * @param id  控件的id
         */
        fun setImageRes(url: String, id: Int) {
            GlideUtils.loadImageView(
                itemView.context,
                url,
                getView(id)!! as ImageView
            )
        }

        /**
         * 获取缓存的view
         *
         * @param id 资源id
         * @return 返回view
         */
        fun getView(id: Int): View? {
            //先去集合里面查看是否有
            var view = views[id]
            // Only successful lookups are cached, so an id absent from this row is searched again
            // on every call; the map lives as long as the holder, which RecyclerView reuses across
            // positions.
            if (view == null) {
                view = itemView.findViewById(id)
                if (view != null) {
                    views.put(id, view)
                }
            }
            return view
        }
    }

    /**
     * Mirrors ViewHolder member for member; as a separate type it lets onBindViewHolder pick out
     * the header with an is check.
     */
    class HearderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //缓存布局。减少一次findById的问题
        private val views: MutableMap<Int, View> = LinkedHashMap()

        /**
         * 为TextView设置text
         *
         * @param id  控件的id
         * @param str 文本
         */
        fun setText(id: Int, str: CharSequence) {
            val tv = getView(id)!! as TextView
            tv.text = str
        }

        /**
         * 为ImageView设置src
         *
         * @param res 资源id
         * @param id  控件的id
         */
        fun setImageRes(res: Int, id: Int) {
            GlideUtils.loadImageView(
                itemView.context,
                res,
                getView(id)!! as ImageView
            )

        }

        /**
         * 为ImageView设置src
         *
         * @param url 链接
         * @param id  控件的id
         */
        fun setImageRes(url: String, id: Int) {
            GlideUtils.loadImageView(
                itemView.context,
                url,
                getView(id)!! as ImageView
            )
        }

        /**
         * 获取缓存的view
         *
         * @param id 资源id
         * @return 返回view
         */
        fun getView(id: Int): View? {
            //先去集合里面查看是否有
            var view = views[id]
            if (view == null) {
                view = itemView.findViewById(id)
                if (view != null) {
                    views.put(id, view)
                }
            }
            return view
        }
    }

    /**
     * Nullable with no default, so any caller must check it before invoking either callback.
     */
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {

        /**
         * 响应Item的点击事件
         *
         * @param itemView
         * @param position
         */
        fun onItemClick(itemView: View, position: Int)

        /**
         * 响应item中控件的点击事件
         *
         * @param childView
         * @param position
         */
        fun onItemChildClick(childView: View, position: Int)
    }
}
