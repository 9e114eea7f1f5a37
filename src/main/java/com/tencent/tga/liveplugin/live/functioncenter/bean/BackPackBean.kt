/*
 * Holds one backpack item together with its gift-pack contents and makes both Parcelable. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them. The nested
 * GiftPackItem follows the same scheme and is written as a typed list inside its parent.
 */
package com.tencent.tga.liveplugin.live.functioncenter.bean

import android.os.Parcel
import android.os.Parcelable

data class BackPackBean(
        val button_desc: String,
        val desc: String,
        val exchange_url: String,
        val gift_pack_items: List<GiftPackItem>,
        val invalid_timestamp: Long,
        val item_type: String,
        val itemid: String,
        val logo: String,
        val name: String,
        val num: Int,
        val skip_link: String
):Parcelable{
    /**
     * The reads must mirror writeToParcel field for field. Swapping two reads of the same type
     * silently swaps their values, and a type mismatch shifts every later field.
     * createTypedArrayList uses the GiftPackItem companion as its creator, and the !! throws if
     * the parcel holds a null list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.createTypedArrayList(GiftPackItem)!!,
        parcel.readLong(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readString().toString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(button_desc)
        parcel.writeString(desc)
        parcel.writeString(exchange_url)
        // Written as a typed list so the constructor can rebuild it through GiftPackItem's
        // CREATOR.
        parcel.writeTypedList(gift_pack_items)
        parcel.writeLong(invalid_timestamp)
        parcel.writeString(item_type)
        parcel.writeString(itemid)
        parcel.writeString(logo)
        parcel.writeString(name)
        parcel.writeInt(num)
        parcel.writeString(skip_link)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances, so the companion must
     * keep that name.
     */
    companion object CREATOR : Parcelable.Creator<BackPackBean> {
        override fun createFromParcel(parcel: Parcel): BackPackBean {
            return BackPackBean(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<BackPackBean?> {
            return arrayOfNulls(size)
        }
    }




    /**
     * One entry of a gift pack, parcelled under the same rule that read order must match write
     * order.
     */
    data class GiftPackItem(
            val item_desc: String,
            val item_logo: String,
            val item_name: String,
            val itemid: String,
            val num: Int,
            val show_weight: Int
    ):Parcelable{
        /**
         * Reads four strings and then two ints, matching writeToParcel below.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readInt(),
            parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(item_desc)
            parcel.writeString(item_logo)
            parcel.writeString(item_name)
            parcel.writeString(itemid)
            parcel.writeInt(num)
            parcel.writeInt(show_weight)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<GiftPackItem> {
            override fun createFromParcel(parcel: Parcel): GiftPackItem {
                return GiftPackItem(parcel)
            }

            override fun newArray(size: Int): Array<GiftPackItem?> {
                return arrayOfNulls(size)
            }
        }

    }

}
