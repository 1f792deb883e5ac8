/*
 * Adds a protobuf endpoint to the list contract: getProtoUrl gives its address, and parseResult
 * turns a decoded ApiResult into card items or throws InvalidProtocolBufferException.
 */
package com.galvivo.base;

import com.base.model.proto.ApiResultProto;
import com.google.protobuf.InvalidProtocolBufferException;
import com.galvivo.adapter.core.CardItemData;

import java.util.List;

public interface IBaseListInterfaceV2 extends IBaseListInterface {
    /**
     * protobuffer接口
     */
    String getProtoUrl();

    /***
     * 数据源解析
     *
     * @param result 返回结果
     * @return 解析后的数据
     */
    List<CardItemData> parseResult(ApiResultProto.ApiResult result) throws InvalidProtocolBufferException;
}
