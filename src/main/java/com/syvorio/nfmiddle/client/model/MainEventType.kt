/*
 * Event kinds carrying integer codes 1 through 11; fromInt maps a code back to its constant.
 */
package com.syvorio.nfmiddle.client.model

enum class MainEventType(val value: Int) {
    ChangeLightMode(0x1),
    ChangeFragment(0x2),
    ChangeAlarmState(0x3),
    WebUrl(0x4),
    LaunchActivity(0x5),
    CallApi(0x6),
    Link(0x7),
    OtherAction(0x8),
    PlanCoachSchedule(0x9),
    DisconnectPlanCoach(0xa),
    UpdateLnb(0xb);


    companion object {
        fun fromInt(number: Int): MainEventType {
            // An unknown code, such as 0 or 12, makes first throw NoSuchElementException.
            return values().first { it.value == number }
        }
    }
}
