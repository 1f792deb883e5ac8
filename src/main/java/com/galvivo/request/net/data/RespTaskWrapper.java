/*
 * Fixes ApiResponse's payload to List<RespTask> in a concrete class, keeping it past erasure.
 */
package com.galvivo.request.net.data;

import java.util.List;

import app.network.ApiResponse;

public class RespTaskWrapper extends ApiResponse<List<RespTask>> {
}
