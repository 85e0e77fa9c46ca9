/*
 * Types ApiResponse with CaptchaRequest as its payload and adds no members.
 */
package com.elsavia.ztapp.unified.login.response;

import com.elsavia.ztapp.unified.bean.ApiResponse;
import com.elsavia.ztapp.unified.login.model.CaptchaRequest;

public class CaptchaResponse extends ApiResponse<CaptchaRequest> {

}
