/*
 * Index callback with an empty body, so invoking it has no effect.
 */
package com.syvorio.nfmiddle.client.activity

object ShowDialogPopCallback : (Int) -> Unit {
    override fun invoke(index: Int) {}
}
