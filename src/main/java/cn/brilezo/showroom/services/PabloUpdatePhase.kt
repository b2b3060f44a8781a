/*
 * Update flow phases, from IDLE through DOWNLOADING to READY_TO_INSTALL, or FAILED.
 */
package cn.brilezo.showroom.services

enum class PabloUpdatePhase { IDLE, CHECKING, UP_TO_DATE, AVAILABLE, DOWNLOADING, READY_TO_INSTALL, FAILED }
