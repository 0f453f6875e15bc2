/*
 * Member restriction details read by Gson: a restriction flag, a relation code and a member
 * sequence, each a string that defaults to empty.
 */
package com.syvorio.nfmiddle.client.model

import com.google.gson.annotations.SerializedName

data class Warning (
    @SerializedName("LMTT_YN")val lmttYn:String = "",
    @SerializedName("RELTN_DVSN_CD")val reltnDvsnCd:String = "",
    @SerializedName("MMBR_SEQ")val mmbrSeq:String = ""
) {
    override fun toString(): String {
        return "Warning(lmttYn=$lmttYn, reltnDvsnCd=$reltnDvsnCd, mmbrSeq=$mmbrSeq)"
    }
}
