/*
 * Loads a module's experience through the repository without forcing a refresh, decoding its JSON
 * with the given function.
 */
package cn.brilezo.showroom.ui

import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.services.PabloContentModuleRepository

import com.google.gson.JsonObject

internal suspend fun loadExperience(
    content: PabloContentModuleRepository,
    key: String,
    member: Boolean,
    decode: (JsonObject) -> BrandExperience
): BrandExperience = content.load(key, member, decode, forceRefresh = false)
