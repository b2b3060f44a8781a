/*
 * Lists the four placeholder shapes a loading screen can use.
 */
package cn.brilezo.showroom.ui.components

enum class ContentPlaceholderKind { Cards, Rows, Article, Paper }
