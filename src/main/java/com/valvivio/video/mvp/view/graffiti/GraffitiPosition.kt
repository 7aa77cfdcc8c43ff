/*
 * An integer point in view pixels, shared by the graffiti views, that can be written to a Parcel.
 * writeToParcel writes x then y, and the Parcel constructor reads them back in the same order, so
 * the two must stay matched.
 */
package com.valvivio.video.mvp.view.graffiti

import android.os.Parcel
import android.os.Parcelable

data class GraffitiPosition(val x: Int, val y: Int) : Parcelable {
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(x)
        writeInt(y)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<com.valvivio.video.mvp.view.graffiti.GraffitiPosition> = object : Parcelable.Creator<com.valvivio.video.mvp.view.graffiti.GraffitiPosition> {
            override fun createFromParcel(source: Parcel): com.valvivio.video.mvp.view.graffiti.GraffitiPosition = com.valvivio.video.mvp.view.graffiti.GraffitiPosition(source)
            override fun newArray(size: Int): Array<com.valvivio.video.mvp.view.graffiti.GraffitiPosition?> = arrayOfNulls(size)
        }
    }
}
