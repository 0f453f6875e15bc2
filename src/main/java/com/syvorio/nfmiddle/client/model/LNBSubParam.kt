/*
 * Holds six string fields that Gson maps to the server's uppercase keys, and carries them between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor reads them back in that same order. CREATOR connects the constructor to
 * Android's unparceling.
 */
package com.syvorio.nfmiddle.client.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class LNBSubParam(): Parcelable {
    @SerializedName("STD_TY_DVSN_CD") var dvsnCd: String = ""
    @SerializedName("PLAYER_TYPE") var playerType: String = ""
    @SerializedName("MMBR_SEQ") var mmbrSeq: String = ""
    @SerializedName("CLAS_SEQ") var clasSeq: String = ""
    @SerializedName("LEC_SEQ") var lecSeq: String = ""
    @SerializedName("ENT_BTN_TYPE") var entBtnType: String = ""

    /**
     * Reads must follow the writeToParcel order exactly. A null read becomes an empty string, so
     * no field is ever null.
     */
    constructor(parcel: Parcel) : this() {
        dvsnCd = parcel.readString()?: ""
        playerType = parcel.readString()?: ""
        mmbrSeq = parcel.readString()?: ""
        clasSeq = parcel.readString()?: ""
        lecSeq = parcel.readString()?: ""
        entBtnType = parcel.readString()?: ""
    }


    override fun toString(): String {
        return "LNBSubParam():: dvsnCd: $dvsnCd, playerType: $playerType, mmbrSeq: $mmbrSeq, clasSeq: $clasSeq, lecSeq: $lecSeq, entBtnType: $entBtnType"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeString(dvsnCd)
        parcel.writeString(playerType)
        parcel.writeString(mmbrSeq)
        parcel.writeString(clasSeq)
        parcel.writeString(lecSeq)
        parcel.writeString(entBtnType)
    }

    /**
     * It is named CREATOR so the platform finds it as the static field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<LNBSubParam> {
        override fun createFromParcel(parcel: Parcel): LNBSubParam {
            return LNBSubParam(parcel)
        }

        override fun newArray(size: Int): Array<LNBSubParam?> {
            return arrayOfNulls(size)
        }
    }

}
