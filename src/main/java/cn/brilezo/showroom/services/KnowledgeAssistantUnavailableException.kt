/*
 * Defines an IllegalStateException with a fixed message saying the AI knowledge service is not
 * configured.
 */
package cn.brilezo.showroom.services

class KnowledgeAssistantUnavailableException : IllegalStateException("AI 资料服务尚未配置")
