/*
 * Open Parcelable class whose properties are all mutable and have defaults; writeToParcel and the
 * Parcel constructor must use the same field order.
 */
package com.bradano.chuanqi.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * app通用回应实体
 */
open class BaseEntity(
        var tag: String? = null,
        var code: Int = 0,
        var descrp: String? = null,
        var message: String? = null,
        var limit_end: Int = 0,
        var msg: String? = null
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them (tag, code, descrp, message, limit_end,
     * msg); any mismatch shifts values into the wrong fields.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(tag)
        writeInt(code)
        writeString(descrp)
        writeString(message)
        writeInt(limit_end)
        writeString(msg)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BaseEntity> = object : Parcelable.Creator<BaseEntity> {
            override fun createFromParcel(source: Parcel): BaseEntity = BaseEntity(source)
            // Returns an array of nulls of the requested size.
            override fun newArray(size: Int): Array<BaseEntity?> = arrayOfNulls(size)
        }
    }

    /**
     * 描述内容
     * @return 0 ，表示有序列化映射 ，1 表示用 ParcelableFileDescriptor 封装 fd
     */
    override fun describeContents(): Int = 0
}
