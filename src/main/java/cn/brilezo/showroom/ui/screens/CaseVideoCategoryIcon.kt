/*
 * A fixed set of category icon keys for case videos, with ALL first.
 */
package cn.brilezo.showroom.ui.screens

enum class CaseVideoCategoryIcon {
    ALL,
    WHOLE_HOME,
    LIVING_DINING,
    BEDROOM_STORAGE,
    KITCHEN,
    ENTRY_STUDY,
    CABINET_SYSTEM,
    DOOR_WALL,
    STYLE_INSPIRATION,
    CRAFT_MATERIAL,
    INSTALLATION_DELIVERY,
    VIDEO_LIBRARY
}
