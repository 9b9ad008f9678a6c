/*
 * Pairs the user's answer with the right answer and sends both through a Parcel as two strings.
 * The Parcel constructor reads them in the order writeToParcel writes them, and CREATOR lets the
 * framework rebuild single instances and arrays.
 */
package com.melsanor.kaoyan.entity.live

import android.os.Parcel
import android.os.Parcelable

/*使用Parcelable完成序列化，按照属性顺序读写*/
data class SelfAnswer(
        //自己的答案
        var answer: String?,
        //正确答案
        var right_answer: String?) : Parcelable {

    /**
     * Both values are read with readString, so a null that was written comes back as null.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(answer)
        parcel.writeString(right_answer)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelfAnswer> {
        override fun createFromParcel(parcel: Parcel): SelfAnswer {
            return SelfAnswer(parcel)
        }

        override fun newArray(size: Int): Array<SelfAnswer?> {
            return arrayOfNulls(size)
        }
    }
}
