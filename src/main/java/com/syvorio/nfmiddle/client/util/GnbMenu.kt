package com.syvorio.nfmiddle.client.util

/**
 * 표준로그 메뉴: the GNB menu (and the LNB menus under it) that a standard-log event is sent for.
 * [gnb] and [lnbs] give the menu's name ([Menu.name]) and code ([Menu.code]) for the log's content info.
 */
enum class GnbMenu(private val gnb: Menu, private val lnbs: List<Menu?> = emptyList()) {
    GNB_HOME(Menu("홈", "gnb_home")),
    GNB_LOGIN(Menu("로그인", "gnb_login")),
    GNB_TOP(Menu("상단 메뉴", "gnb_top")),
    GNB_CHANGE_LIGHTMODE(Menu("화면 모드", "gnb_change_lightmode")),
    GNB_SEARCH(Menu("검색", "gnb_search")),
    GNB_SERVICE_MENU(Menu("서비스 메뉴", "gnb_service_menu")),
    GNB_SETTING(Menu("서비스 메뉴", "gnb_service_menu"), listOf(Menu("설정", "lnb_setting"))),
    GNB_MY(Menu("마이페이지", "gnb_my")),
    GNB_EXIT(Menu("종료", "gnb_exit")),
    GNB_AI_ROOM(Menu("AI 독서실", "gnb_ai_room"));

    fun gnb(): Menu = gnb

    fun lnbs(): List<Menu?> = lnbs

    /** A menu's name and code. */
    class Menu(private val name: String, private val code: String) {
        fun name(): String = name

        fun code(): String = code
    }
}
