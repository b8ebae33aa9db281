/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

public class MyMeetingListBean2 {
}
