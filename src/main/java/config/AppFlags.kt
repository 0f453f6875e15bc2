package config

/** Build flags: this build is the release build of the middle-school client, not Plan Coach. */
object AppFlags {
    @JvmField
    var DEBUG_MODE: Boolean = false

    @JvmField
    var IS_PLAN_COACH: Boolean = false
}
