/*
 * Holds the user's own answer, a list of Stat entries and a submitted flag. The CREATOR companion
 * lets the whole result pass through a Parcel.
 */
package com.melsanor.kaoyan.entity.live

import android.os.Parcel
import android.os.Parcelable

/*使用Parcelable完成序列化，按照属性顺序读写*/
data class AnswerQuestionResultEntity(
        var selfAnswer: SelfAnswer?,
        var stat: MutableList<Stat>?,
        var submitted: Boolean?) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them: answer, then list, then flag.
     * Changing the order on one side alone misreads the data.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(SelfAnswer::class.java.classLoader),
            parcel.createTypedArrayList(Stat.CREATOR),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(selfAnswer, flags)
        parcel.writeTypedList(stat)
        parcel.writeValue(submitted)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnswerQuestionResultEntity> {
        override fun createFromParcel(parcel: Parcel): AnswerQuestionResultEntity {
            return AnswerQuestionResultEntity(parcel)
        }

        override fun newArray(size: Int): Array<AnswerQuestionResultEntity?> {
            return arrayOfNulls(size)
        }
    }


}
