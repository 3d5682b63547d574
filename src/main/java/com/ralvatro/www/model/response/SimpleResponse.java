/*
 * Answer for calls whose reply holds only BaseResponse's fields.
 */
package com.ralvatro.www.model.response;

public class SimpleResponse extends BaseResponse {
}
