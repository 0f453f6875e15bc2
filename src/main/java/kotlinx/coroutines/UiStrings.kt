@file:JvmName("UiStrings")

package kotlinx.coroutines

/** `J(R.string.x)`: the string resource from the application context ([u_2.J]). */
fun J(resId: Int): String = u_2.J(resId)
