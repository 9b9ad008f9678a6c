/*
 * Holds one answer option and the share of people who chose it, parceled as a string followed by a
 * nullable Int. The Parcel constructor mirrors the order of writeToParcel, and CREATOR builds
 * instances for the framework.
 */
package com.melsanor.kaoyan.entity.live

import android.os.Parcel
import android.os.Parcelable

/*使用Parcelable完成序列化，按照属性顺序读写*/
data class Stat(
        //选项
        var answer: String?,
        //选择该选项的百分比(0-100)
        var rate: Int?) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(answer)
        // writeValue keeps a null rate as null; nothing here checks the 0-100 range.
        parcel.writeValue(rate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Stat> {
        override fun createFromParcel(parcel: Parcel): Stat {
            return Stat(parcel)
        }

        override fun newArray(size: Int): Array<Stat?> {
            return arrayOfNulls(size)
        }
    }
}
