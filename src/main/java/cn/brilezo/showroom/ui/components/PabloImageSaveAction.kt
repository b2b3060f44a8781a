package cn.brilezo.showroom.ui.components

import cn.brilezo.showroom.services.PabloImageSaveRequest

/** 原图保存动作：忙碌态与保存回调。 */
data class PabloImageSaveAction(
    val busy: Boolean,
    val save: (PabloImageSaveRequest) -> Unit,
)
