/*
 * Fixes ApiResponse's payload to List<RespWithdraw> in a concrete class, keeping it past erasure.
 */
package com.galvivo.request.net.data;

import java.util.List;

import app.network.ApiResponse;

public class RespWithdrawWrapper extends ApiResponse<List<RespWithdraw>> {

}
