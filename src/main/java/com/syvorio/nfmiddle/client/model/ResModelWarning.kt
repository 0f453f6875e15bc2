/*
 * A Gson response model that wraps the member restriction info found under MMBR_LMTT_INFO.
 */
package com.syvorio.nfmiddle.client.model

import com.google.gson.annotations.SerializedName

data class ResModelWarning(
        @SerializedName("MMBR_LMTT_INFO")
    val mmbrLmttInfo: Warning) {

    override fun toString(): String {
        return "ResModelWarning(mmbrLmttInfo=$mmbrLmttInfo)"
    }
}
