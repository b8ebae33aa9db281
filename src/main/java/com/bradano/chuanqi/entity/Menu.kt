/*
 * Groups one Answer, one Turntable and one Vote into a single object.
 */
package com.bradano.chuanqi.entity

data class Menu(
    val answer: Answer,
    val turntable: Turntable,
    val vote: Vote
)
