/*
 * Extends BaseEntity with a single non-null DataAgentQuery payload in data.
 */
package com.bradano.chuanqi.entity

data class AgentQueryEntity(
    val data: DataAgentQuery
) : BaseEntity()
