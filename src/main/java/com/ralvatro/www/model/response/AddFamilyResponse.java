/*
 * Answer of APIService.addFamily, carrying only the common BaseResponse fields.
 */
package com.ralvatro.www.model.response;

public class AddFamilyResponse extends BaseResponse {
}
