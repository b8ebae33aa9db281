/*
 * Adds a nullable token to BaseEntity that any caller can read but only code inside this class can
 * set.
 */
package com.bradano.chuanqi.entity

class RegisterBean : BaseEntity() {

    var token: String? = null
        private set

}
