/*
 * Types ApiResponse with a LoginInfo payload and adds nothing else.
 */
package com.elsavia.ztapp.unified.login.response;

import com.elsavia.ztapp.unified.bean.ApiResponse;
import com.elsavia.ztapp.unified.login.model.LoginInfo;

public class LoginResponse extends ApiResponse<LoginInfo> {

}
