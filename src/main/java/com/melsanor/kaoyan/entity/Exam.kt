/*
 * Carries a nullable exam id, name and attendance flag through Bundles and Intents as a
 * Parcelable. The Parcel constructor reads the properties back in the order writeToParcel wrote
 * them, and CREATOR builds instances for the framework.
 */
package com.melsanor.kaoyan.entity

import android.os.Parcel
import android.os.Parcelable

/*使用Parcelable完成序列化，按照属性顺序读写*/
data class Exam(
        var examId: Int?,
        var examName: String?,
        //是否已参加(1 已参加)
        var isAttend: Int?) : Parcelable {

    /**
     * readValue returns null where writeValue wrote null, and as? Int turns a value of any other
     * type into null instead of throwing.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(examId)
        parcel.writeString(examName)
        parcel.writeValue(isAttend)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Exam> {
        override fun createFromParcel(parcel: Parcel): Exam {
            return Exam(parcel)
        }

        override fun newArray(size: Int): Array<Exam?> {
            return arrayOfNulls(size)
        }
    }
}
