/*
 * Pairs the members inherited from BaseEntity with one UpdateFileData payload in data.
 */
package com.bradano.chuanqi.entity

data class UpdateFileEntity(val data: UpdateFileData) : BaseEntity()
