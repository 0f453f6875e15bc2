/*
 * Holds one app row for the lock list: its name and package, optional date text, a millisecond
 * time that defaults to -1, an optional icon id and a mutable checked flag.
 */
package com.syvorio.nfmiddle.client.activity.view.fragment.childmanagement

class LockPackage(
    val appName: String,
    val packageName: String,
    val appDate: String? = "",
    val appDateMill: Long = -1,
    val icon: Int?,
    var isCheck: Boolean = false
) {

    override fun toString(): String {
        return "LockPackage(" +
            "appName='$appName', " +
            "packageName='$packageName', " +
            "appDate=$appDate, " +
            "appDateMill=$appDateMill, " +
            "icon=$icon, " +
            "isCheck=$isCheck)"
    }
}
