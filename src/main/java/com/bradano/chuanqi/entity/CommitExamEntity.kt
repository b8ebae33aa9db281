/*
 * Extends BaseEntity with a single non-null data field of type DataCommitExam.
 */
package com.bradano.chuanqi.entity

data class CommitExamEntity(
    val data: DataCommitExam
) : BaseEntity()
