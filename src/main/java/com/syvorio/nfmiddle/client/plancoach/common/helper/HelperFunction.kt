package com.syvorio.nfmiddle.client.plancoach.common.helper

import checks.ObjectChecks
import com.syvorio.nfmiddle.client.plancoach.common.dialog.NoticeDialog
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.ThreadContextElement

// The kind selects which two-argument function this shared instance performs
class HelperFunction(@JvmField val kind: Int): (Any?, Any?) -> Any? {
    /**
     * Shared instances, one per kind: FIRST to EIGHTH hold kinds 0 to 7.
     */
    companion object{
        @JvmField val FIRST = HelperFunction(0)
        @JvmField val SECOND = HelperFunction(1)
        @JvmField val THIRD = HelperFunction(2)
        @JvmField val FOURTH = HelperFunction(3)
        @JvmField val FIFTH = HelperFunction(4)
        @JvmField val SIXTH = HelperFunction(5)
        @JvmField val SEVENTH = HelperFunction(6)
        @JvmField val EIGHTH= HelperFunction(7)
    }

    fun accumulate(element: CoroutineContext.Element, acc: CoroutineContext): CoroutineContext {
        return when(kind){
            2 -> {
            // Any entry with the element's key is replaced. If nothing else remains, the element
            // is returned alone.
            val c = acc.minusKey(element.key)
            if (c === EmptyCoroutineContext) element else {
                val t = c.get(io.reactivex.internal.operators.observable.j_2.k) as ContinuationInterceptor?
                if(t==null){
                    c + element
                }else{
                    // An entry under j_2.k is pulled out and passed first to e_2, ahead of the
                    // element and the remaining entries.
                    val smOfC = c.minusKey(io.reactivex.internal.operators.observable.j_2.k)
                    if(smOfC === EmptyCoroutineContext){
                        element + t
                    }else{
                        smOfC + element + t
                    }
                }
            }
            }
            else -> acc.plus(element)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any?{
        return when(kind){
            0 -> {
            val a = p1 as NoticeDialog
            val action = p2 as Int
            // Action 1 also triggers j_2.o(). Every action dismisses.
            if(action == 1){
                io.reactivex.internal.operators.observable.j_2.o()
            }
                a.dismiss()
            }
            1 -> {
            val a = p1 as String
            val b = p2 as CoroutineContext.Element
            // Joins with commas: "" and X give "X", then "X" and Y give "X, Y".
            if (a.isEmpty()) b.toString() else "$a, $b"
            }
            2 -> {
                accumulate(p2 as CoroutineContext.Element, p1 as CoroutineContext)
            }
            3 -> {
                // accumulate switches on kind, so kind 3 takes the plain plus path there.
                accumulate(p2 as CoroutineContext.Element, p1 as CoroutineContext)
            }
            4 -> {
                // A non-Boolean first argument throws ClassCastException.
                p1 as Boolean
            }
            5 -> {
                p1
            }
            6 -> {
                ObjectChecks.verify(p1)
                null
            }
            else -> {
                // Kinds 7 and above return the first argument cast to q.
                p1 as ThreadContextElement<*>
            }
        }
    }
}
