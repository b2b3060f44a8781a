/*
 * Declares an IOException carrying a status code and a fixed user-facing message.
 */
package cn.brilezo.showroom.services

import java.io.IOException

class ContentAccessException(val status: Int) :
    IOException("资料授权不可用，请重新登录或联系管理员")
