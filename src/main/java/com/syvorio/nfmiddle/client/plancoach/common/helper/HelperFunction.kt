/*
 * Provides eight shared two-argument functions, FIRST to EIGHTH for kinds 0 to 7, and invoke
 * switches on the kind. They cover dismissing a NoticeDialog after a button action, joining
 * coroutine context elements into text, folding elements into a coroutine context, and returning
 * or casting the first argument. The folding kinds call accumulate, which for kind 2 moves any
 * ContinuationInterceptor to the end.
 */
package com.syvorio.nfmiddle.client.plancoach.common.helper

import checks.ObjectChecks
import com.syvorio.nfmiddle.client.plancoach.common.dialog.NoticeDialog
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.ThreadContextElement

// The kind selects which two-argument function this shared instance performs
class HelperFunction(@JvmField val kind: Int): (Any?, Any?) -> Any? {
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

    /**
     * Only kind 2 reorders, and every other kind falls back to acc.plus(element).
     */
    fun accumulate(element: CoroutineContext.Element, acc: CoroutineContext): CoroutineContext {
        return when(kind){
            2 -> {
            // minusKey drops any entry already held under the element's key, so the new element
            // replaces it.
            val removed = acc.minusKey(element.key)
            if (removed === EmptyCoroutineContext) element else {
                val interceptor = removed.get(ContinuationInterceptor.Key)
                if(interceptor==null){
                    removed + element
                }else{
                    // The ContinuationInterceptor entry is pulled out and put last, after the
                    // element and the remaining entries.
                    val left = removed.minusKey(ContinuationInterceptor.Key)
                    if(left === EmptyCoroutineContext){
                        element + interceptor
                    }else{
                        // For acc = Job + Dispatcher and element = CoroutineName, left is Job, so
                        // the result is Job + CoroutineName + Dispatcher.
                        left + element + interceptor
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
            val dialog = p1 as NoticeDialog
            val action = p2 as Int
            // Action 1 also opens the Wi-Fi settings. Every action dismisses.
            if(action == 1){
                com.syvorio.nfmiddle.client.util.AppDialogs.openWifiSettings()
            }
                dialog.dismiss()
            }
            1 -> {
            // Used as a fold, an empty accumulator prints the first element alone, so "" then A
            // then B gives "A, B".
            val acc = p1 as String
            val element = p2 as CoroutineContext.Element
            if (acc.isEmpty()) element.toString() else "$acc, $element"
            }
            2 -> {
                accumulate(p2 as CoroutineContext.Element, p1 as CoroutineContext)
            }
            // This calls the same helper, but accumulate branches on kind, so kind 3 only adds the
            // element with acc.plus.
            3 -> {
                accumulate(p2 as CoroutineContext.Element, p1 as CoroutineContext)
            }
            4 -> {
                // Anything other than a Boolean fails with ClassCastException, and the second
                // argument is ignored.
                p1 as Boolean
            }
            5 -> {
                p1
            }
            6 -> {
                // Whatever verify does with the value, a normal return gives null.
                ObjectChecks.verify(p1)
                null
            }
            else -> {
                // Kinds 7 and above return the first argument cast to ThreadContextElement.
                p1 as ThreadContextElement<*>
            }
        }
    }
}
