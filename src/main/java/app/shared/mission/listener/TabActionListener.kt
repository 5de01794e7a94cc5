package app.shared.mission.listener

/**
 * Clicks from the tab bar of the question-bank page: the card-set settings, a tab, the mission-type
 * entry and the help icon.
 */
interface TabActionListener {
    fun onLearnCardSettingClick()
    fun onTabSelected(tab: Int)
    fun onMissionTypeClick()
    fun onHelpClick()
}
