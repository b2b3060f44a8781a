/*
 * Reads a module's cached experience, passing the member flag and JSON decoder to the repository;
 * null when nothing is cached.
 */
package cn.brilezo.showroom.ui

import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.services.PabloContentModuleRepository

import com.google.gson.JsonObject

internal suspend fun cachedExperience(
    content: PabloContentModuleRepository,
    key: String,
    member: Boolean,
    decode: (JsonObject) -> BrandExperience
): BrandExperience? = content.cached(key, member, decode)
