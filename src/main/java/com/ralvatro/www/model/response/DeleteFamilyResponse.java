/*
 * Answer of APIService.deleteFamily, carrying only the common BaseResponse fields.
 */
package com.ralvatro.www.model.response;

public class DeleteFamilyResponse extends BaseResponse {
}
