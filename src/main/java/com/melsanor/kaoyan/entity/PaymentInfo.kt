/*
 * Makes two URL strings and a nullable integer flag Parcelable, so the object can travel in an
 * Intent or Bundle; CREATOR rebuilds it through the Parcel constructor.
 */
package com.melsanor.kaoyan.entity

import android.os.Parcel
import android.os.Parcelable

data class PaymentInfo(
    var payUrl: String?,
    var h5Url: String?,
    var isSunland: Int?
) :
        Parcelable {
    /**
     * Reads the values in exactly the order writeToParcel writes them; readValue pairs with
     * writeValue, so a null isSunland comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(payUrl)
        parcel.writeString(h5Url)
        parcel.writeValue(isSunland)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentInfo> {
        override fun createFromParcel(parcel: Parcel): PaymentInfo {
            return PaymentInfo(parcel)
        }

        override fun newArray(size: Int): Array<PaymentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
