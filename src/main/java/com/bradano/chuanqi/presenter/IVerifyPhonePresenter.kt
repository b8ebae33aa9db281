/*
 * Contract for checking a phone's code and for submitting a new password along with that code.
 */
package com.bradano.chuanqi.presenter

interface IVerifyPhonePresenter {
    fun VerifyPhone(mobile_num:String,mobile_code:String,varcode:String)

    fun ChangePhone(mobile_num:String,mobile_code:String,varcode:String,password:String, repassword:String)
}
