/*
 * String constants naming mission type codes, each an uppercase identifier such as MISSION or
 * SIGN_IN.
 */
package app.mission.popup.ad

object MissionTypes {
    const val mission = "MISSION"

    const val course = "COURSE"

    const val courseLive = "COURSE_LIVE"

    const val ralreRex = "FREE_LIVE"

    const val signIn = "SIGN_IN"

    const val minePlanA = "MINE_PLAN_A"
}
