/*
 * Draws a row of rating stars and lets a tap set the mark. init reads the size, spacing, count and
 * both images from XML attributes, and turns the fill image into a bitmap shader. onDraw paints
 * every empty star, then paints filled rectangles through that shader: whole stars first, then
 * part of the next one. Setting starMark rounds the value, notifies the listener and redraws.
 * onTouchEvent sets starMark from the tapped position on ACTION_DOWN.
 */
package com.bradano.chuanqi.view.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.bradano.chuanqi.R
import kotlin.math.ceil

class StarBar : View {
    private var starEmptyDrawable: Drawable? = null

    //获取默认bitmap
    private var starFillBitmap: Bitmap? = null

    //星星的总数目
    private var starCount = 5
        private set

    //每一个星星之间的距离
    private var starDistance = 0

    //星星的宽高
    private var starSize = 0

    //分值改变的监听器
    private var onStarChangeListener: OnStarChangeListener? = null

    //星星的分值,可以设置成小数
    var starMark = 0f
        set(mark) {
            //根据是否整颗星来设置分值和触摸事件中的返回分值
            if (integerMark) {
                // Whole-star mode rounds up, so 2.3 becomes 3.0; otherwise 2.34 becomes 23.4,
                // rounds to 23 and ends as 2.3. The listener then gets the rounded value, even if
                // the value did not change.
                field = ceil(mark.toDouble()).toInt().toFloat()
            } else {
                // 保留一位小数
                field = Math.round(mark * 10) * 1.0f / 10
            }
            // 每次设置分值时,都判断一下是否设置了监听器
            onStarChangeListener?.onStarChange(starMark)
            // 通知重新绘制
            invalidate()
        }

    //是否允许触摸改变值
    var isTouch = true

    //用户只能选择整数个星星
    private var integerMark = false

    //画笔
    private lateinit var paint: Paint

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet) {
        // Being clickable makes the base onTouchEvent consume ACTION_DOWN, so this view receives
        // the rest of the gesture.
        isClickable = true
        // 读取自定义属性
        // step1: 获取TypedArray
        // step2: 读自定义属性
        // 获取星星之间的距离
        // 获取星星的宽高
        // 获取星星的总数目
        // 获取drawable资源
        val array = context.obtainStyledAttributes(attrs,R.styleable.StarBar)

        // Attributes are read by styleable position: 0 is count, 1 is spacing, 2 is the empty
        // drawable, 3 is the fill drawable and 4 is size (default 20 px).
        starDistance = array.getDimension(1,0f).toInt()
        starSize = array.getDimension(4,20f).toInt()
        starCount = array.getInteger(0,5)
        starEmptyDrawable = array.getDrawable(2)
        // This must run after starSize is read, because drawableToBitmap rasterises at starSize.
        val starFillBitmap = drawableToBitmap(array.getDrawable(3))
        this.starFillBitmap = starFillBitmap
        // step3: 回收TypedArray
        array.recycle()

        // The shader draws the fill bitmap from the canvas origin with CLAMP. A rectangle from 0
        // to starSize therefore shows exactly one filled star, and a narrower one shows its left
        // part. If the fill drawable attribute is absent, starFillBitmap!! throws.
        paint = Paint()
        paint.isAntiAlias = true
        // 用填充星星的图片作为画笔的着色器,画出的区域即显示该图片
        paint.shader = BitmapShader(starFillBitmap!!,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP)
    }

    /**
     * Only later assignments to starMark are rounded by the new mode; the current mark is kept as
     * it is.
     */
    fun setIntegerMark(integerMark: Boolean) {
        this.integerMark = integerMark
    }

    fun setOnStarChangeListener(listener: OnStarChangeListener) {
        onStarChangeListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The measure specs are ignored. For 5 stars of size 20 with spacing 10, the result is 100
        // + 40 = 140 wide by 20 high.
        val width = starSize * starCount
        val distance = starDistance * (starCount - 1)

        setMeasuredDimension(width + distance,starSize)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val emptyStar = starFillBitmap
        // 星星无法绘制则直接返回
        if (emptyStar == null || starEmptyDrawable == null) {
            return
        }
        // Star i spans left (d+s)*i to right d*i+s*(i+1), which is left+s. With s=20 and d=10,
        // star 2 spans 60 to 80.
        for (i in 0 until starCount) { //背景随着starCount来控制绘制背景
            // 1. 每个星星的位置应该不同
            // 2. 每个星星距离0点的左间距为上一个星星的位置加上星星的宽度,第一个为0
            // 3. 左间距加上星星的宽度就是右间距了 ==> 上一颗星星的左间距 + 两颗星星的间隙 +星星本身宽度
            // 上下间距全部为0,因此直接可以绘制正方形
            starEmptyDrawable!!.setBounds(0 + (starDistance + starSize) * i, 0, starDistance * i + starSize * (i + 1), starSize)
            // 每次只能绘制一个星星
            starEmptyDrawable!!.draw(canvas)
        }
        // 分值大于1时先画满第一颗星,再逐颗偏移画布绘制

        if(starMark > 1){
            canvas.drawRect(0f,0f,starSize.toFloat(),starSize.toFloat(),paint)

            // For a whole mark of 3, the first star is drawn above, and the loop runs for i=1 and
            // i=2, giving 3 stars in total.
            if(starMark - starMark.toInt() == 0f){
                var i = 1
                while (i < starMark){
                    // 每画一颗星,canvas画布偏移一个星星的宽度加间距
                    canvas.translate((starDistance + starSize).toFloat(),0f)
                    //直接画一整矩形
                    canvas.drawRect(0f,0f,starSize.toFloat(),starSize.toFloat(),paint)
                    i++
                }
            }else{
                var i = 1
                // For 3.4, the loop runs for i=1 and i=2, so with the first star there are 3 full
                // stars. The canvas then moves on and 0.4 of a star is drawn. For 1.5 the loop is
                // skipped and only half of the second star follows.
                while (i < starMark - 1){
                    canvas.translate((starDistance + starSize).toFloat(),0f)
                    canvas.drawRect(0f,0f,starSize.toFloat(),starSize.toFloat(),paint)
                    i++
                }

                canvas.translate((starDistance + starSize).toFloat(),0f)

                // The fraction is rounded to one decimal and scaled by the star size: 0.4 × 20 = 8
                // px wide.
                val lastStarCount = Math.round((starMark - starMark.toInt()) * 10) * 1.0f / 10 * starSize

                canvas.drawRect(0f,0f,lastStarCount,starSize.toFloat(),paint)
            }

        }else {
            // 分值不超过1时只画一颗星的一部分
            canvas.drawRect(0f,0f,starMark * starSize,starSize.toFloat(),paint)
        }
    }

    interface OnStarChangeListener {
        //当星星改变的时候回调
        fun onStarChange(mark: Float)
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean { //得到触摸的x坐标
        // Clamped to 0 to measuredWidth so that the computed mark stays between 0 and starCount.
        var touchX = event.x.toInt()
        //下面的两个if结构是防止越界，所谓越界就是特殊化为负数或者大于控件的最大宽度
        if (touchX < 0) {
            touchX = 0
        }
        if (touchX > measuredWidth) {
            touchX = measuredWidth
        }
        //判断是否允许触摸改变值
        if (isTouch) {
            // Only the first touch sets the mark; moving the finger does not. Each cell is
            // measuredWidth/starCount wide, spacing included. With width 140 and 5 stars a cell is
            // 28. A tap at x=56 lands exactly on a cell edge and gives 2. A tap at x=70 gives 2.5,
            // which becomes 3.
            if (event.action == MotionEvent.ACTION_DOWN) { //判断触摸位置是否恰好落在星星的整数倍位置上
                // 校验原理就是：直接获取余数，看看余数是不是0就知道了
                if (touchX % (measuredWidth * 1.0f / starCount) == 0f) {
                    //获取属于哪一颗星的索引
                    starMark = touchX * 1.0f / (measuredWidth * 1.0f / starCount)
                } else {
                    //获取属于哪一颗星的索引
                    val index = touchX * 1.0f / (measuredWidth * 1.0f / starCount)
                    // Takes the digits before the '.' of the float's text, which is the whole part
                    // of index.
                    val value = index.toString().indexOf(".")
                    //例如：如果计算出的分数是2.3，也就是touchX在两颗星中间，取整数部分再加1，得到的分值就是3
                    starMark = index.toString().substring(0, value).toInt() + 1f
                }
            }
            //重新绘制界面
            invalidate()
        }
        return super.onTouchEvent(event)
    }


    /**
     * Returns null for a missing drawable; otherwise renders it into a new starSize × starSize
     * ARGB_8888 bitmap.
     */
    private fun drawableToBitmap(drawable: Drawable?): Bitmap? { //Drawable到Bitmap的转换：
        // 自己创建一个bitmap，然后把bitmap包装为一个canvas，之后让drawable在
        //这个canvas上进行自我绘制。
        // 1. 判断传过来的drawable是否为空
        if (drawable == null) {
            return null
        } else {
            // 2. 创建一个bitmap
            val bitmap = Bitmap.createBitmap(starSize, starSize, Bitmap.Config.ARGB_8888)
            //3. 利用该bitmap生成一个canvas
            //所以将要绘制的内容就会存储在bitmap中(也就是说这个bitmap就容纳的drawable)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, starSize, starSize)
            //让drawable自己画在canvas上,内容就保存在bitmap中
            drawable.draw(canvas)
            return bitmap
        }
    }
}
