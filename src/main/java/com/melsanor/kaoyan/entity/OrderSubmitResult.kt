/*
 * Holds order, payment and QR-code fields and flattens them into an Android Parcel and back.
 * writeToParcel and the Parcel constructor must handle all thirteen values in the same order with
 * matching calls. CREATOR is what the framework calls to rebuild instances.
 */
package com.melsanor.kaoyan.entity

import android.os.Parcel
import android.os.Parcelable

data class OrderSubmitResult(
    var leftTime: Int? = null,
    var orderId: Int? = null,
    var orderNumber: String? = null,
    var orderStatus: String? = null,
    var paymentInfo: PaymentInfo? = null,
    var price: Double? = null,
    var qrcode: String? = null,
    var wechat: String? = null,
    var isSunland: Int? = null,
    var qrcode_desc: String? = null,
    var productName: String? = null,
    var productId: Int,
    var claType: Int
) : Parcelable {
    /**
     * Reads in exactly the writeToParcel order. readValue returns null where null was written, and
     * the as? casts keep those fields null rather than throwing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(PaymentInfo::class.java.classLoader),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(leftTime)
        parcel.writeValue(orderId)
        parcel.writeString(orderNumber)
        parcel.writeString(orderStatus)
        // The nested PaymentInfo uses its own parcel code; a null written here reads back as null.
        parcel.writeParcelable(paymentInfo, flags)
        parcel.writeValue(price)
        parcel.writeString(qrcode)
        parcel.writeString(wechat)
        parcel.writeValue(isSunland)
        parcel.writeString(qrcode_desc)
        parcel.writeString(productName)
        // productId and claType are non-null, so a plain writeInt without a null marker is enough.
        parcel.writeInt(productId)
        parcel.writeInt(claType)
    }

    /**
     * Zero means no file descriptors are flagged in the contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderSubmitResult> {
        override fun createFromParcel(parcel: Parcel): OrderSubmitResult {
            return OrderSubmitResult(parcel)
        }

        override fun newArray(size: Int): Array<OrderSubmitResult?> {
            return arrayOfNulls(size)
        }
    }
}
