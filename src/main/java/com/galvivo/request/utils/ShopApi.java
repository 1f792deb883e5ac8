/*
 * Wraps the backend's shop, address, message, account and login calls behind one lazily created
 * instance, and turns each reactive request into a RequestCallback result. Each request method
 * builds a call, either through ApiClient's typed API or by requesting a path through
 * ApiServiceBuilder. It then subscribes with an anonymous subscriber whose error hook forwards the
 * throwable to listener.onFailure. Typed calls composed with ioToMain keep the ApiResponse
 * envelope, and most of them check for code 200 by hand. Calls composed with dataTransformer
 * receive the payload type directly, and raw-string calls are parsed with BaseResp. The class
 * keeps no state besides the singleton.
 */
package com.galvivo.request.utils;

import com.galvivo.exception.BaseException;
import com.galvivo.request.net.data.BaseResp;
import com.galvivo.request.net.data.IntegralUserInfoBean;
import com.galvivo.request.net.data.RequestAddress;
import com.galvivo.request.net.data.RespAccountAddress;
import com.galvivo.request.net.data.RespAccountAddressDelete;
import com.galvivo.request.net.data.RespCreateOrder;
import com.galvivo.request.net.data.RespProduct;
import com.galvivo.request.net.data.RespStatistic;
import com.galvivo.request.net.data.RespUserAccount;
import com.galvivo.request.net.data.UnreadMsgInfo;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;

import java.util.HashMap;
import java.util.List;

import app.api.ApiClient;
import app.common.WeakSubscriber;
import app.network.ApiResponse;
import app.network.ApiServiceBuilder;
import app.network.BaseSubscriber;
import app.network.HttpUtils;
import app.network.RxTransformers;

import user.api.UserApi;

import org.reactivestreams.Subscription;

public class ShopApi {

    /**
     * Created on the first getInstance call and reused afterwards; never reset.
     */
    private static ShopApi instance;

    private ShopApi(){}

    /**
     * Locks on the class for every call, so concurrent first calls cannot create two instances;
     * later calls still take the lock even though the instance already exists.
     */
    public static ShopApi getInstance(){
        synchronized (ShopApi.class) {
            if (instance == null) {
                instance = new ShopApi();
            }
            return instance;
        }
    }

    /**
     * Copies the four arguments onto RequestAddress under different field names: uuid becomes
     * mark, addressType becomes number, cost becomes type and addressId becomes name. Callers must
     * therefore pass them in this order rather than by the setter names.
     */
    public void addAddress(String uuid,String addressType,String cost,String addressId,RequestCallback<String> listener){
        RequestAddress requestAddress=new RequestAddress();
        requestAddress.setMark(uuid);
        requestAddress.setNumber(addressType);
        requestAddress.setType(cost);
        requestAddress.setName(addressId);
        ApiClient.getApi().addAddress(requestAddress).compose(RxTransformers.ioToMain).subscribe(new BaseSubscriber<ApiResponse<String>>() {
            @Override
            public boolean handleThrowable(Throwable e) {
                listener.onFailure(e);
                return true;
            }

            @Override
            public void onData(ApiResponse<String> stringApiResponse) throws Throwable {
                // A non-200 code is raised as an Exception carrying the server message instead of
                // reaching listener.onSuccess; the payload string is handed on only for 200.
                if(stringApiResponse.getCode()==200){
                    listener.onSuccess(stringApiResponse.getData());
                }else{
                    throw new Exception(stringApiResponse.getMsg());
                }
            }
        });

    }

    /**
     * 统计数据
     */
    public void loadStatistic(RequestCallback<RespStatistic> listener){
        // dataTransformer unwraps the response, so the subscriber receives RespStatistic itself
        // rather than an ApiResponse envelope.
        ApiClient.getApi().getInviteStatistic().compose(RxTransformers.dataTransformer()).subscribe(new WeakSubscriber<RespStatistic>(){

            @Override
            public boolean handleThrowable(Throwable e) {
                listener.onFailure(e);
                return true;
            }

            @Override
            public void onSuccess(RespStatistic data) throws Throwable {
                // A null payload is turned into a BaseException rather than passed to the
                // listener, so onSuccess only ever sees a non-null RespStatistic.
                if (data==null){
                    throw new BaseException("获取出错！");
                }
                listener.onSuccess(data);
            }
        });
    }

    /**
     * 地址列表
     */
    public void loadAddresses(RequestCallback<List<RespAccountAddress>> listener){
        ApiClient.getApi().getAddressList().compose(RxTransformers.ioToMain).subscribe(new BaseSubscriber<ApiResponse<List<RespAccountAddress>>>(){

             @Override
             public void onData(ApiResponse<List<RespAccountAddress>> respAccountAddressApiResponse) {
                 // Non-200 codes report a bare BaseException to the listener without the server
                 // message, unlike addAddress, which throws with getMsg().
                 if (respAccountAddressApiResponse.getCode()==200){
                     listener.onSuccess(respAccountAddressApiResponse.getData());
                 }else{
                     listener.onFailure(new BaseException());
                 }
             }

             @Override
             public boolean handleThrowable(Throwable e) {
                 listener.onFailure(e);
                 // Forwards to the listener first, then lets the base class decide the return
                 // value instead of returning a fixed true.
                 return super.handleThrowable(e);
             }
         });
    }

    /**
     * 商品列表
     */
    public void loadProducts(RequestCallback<List<RespProduct>> listener){
        ApiClient.getApi().getProductList().compose(RxTransformers.dataTransformer())
                .subscribe(new WeakSubscriber<List<RespProduct>>(){

                    @Override
                    public boolean handleThrowable(Throwable e) {
                        listener.onFailure(e);
                        return true;
                    }

                    @Override
                    public void onSuccess(List<RespProduct> data) {
                        if(data==null){
                            new BaseException("加载失败！");
                        }
                        listener.onSuccess(data);
                    }
                });
    }

    /**
     * 创建订单
     * @param productId 商品id
     */
    public void createOrder(long productId,RequestCallback<RespCreateOrder> listener){
        // The product id is converted to a string and sent as the single productId field of a JSON
        // body built by HttpUtils.keyValueToJsonBody; for example, 42 is sent as the value "42".
        ApiClient.getApi().createOrder(HttpUtils.keyValueToJsonBody("productId",String.valueOf(productId))).compose(RxTransformers.ioToMain)
                .subscribe(new WeakSubscriber<ApiResponse<RespCreateOrder>>(){
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        listener.onFailure(e);
                        // Returns false here, while every other handler in this class returns true
                        // or defers to the base class.
                        return false;
                    }

                    @Override
                    public void onSuccess(ApiResponse<RespCreateOrder> data) throws Throwable {
                        // A missing envelope, a non-200 code or a null order all collapse into one
                        // BaseException with a fixed message, so the server's own message is not
                        // passed on.
                        if(data==null||data.getCode() !=200||data.getData()==null){
                            throw new BaseException("充值出错，请重试");
                        }
                        listener.onSuccess(data.getData());
                    }
                });
    }

    /**
     * 未读消息加载
     */
    public void loadUnreadMessages(RequestCallback<UnreadMsgInfo> listener){
        // The same empty map is passed as both the header and the request parameters, so this
        // method adds no fields of either kind.
        HashMap<String, String> params=new HashMap<>();
        ApiServiceBuilder.buildDefault().request("/api/ex/v3/message/unRead", params, params)
                .compose(RxTransformers.stringTransformer())
                .subscribe(new WeakSubscriber<String>(){

                    @Override
                    public boolean handleThrowable(Throwable e) {
                        // Runs the base class handling before notifying the listener, so both see
                        // the error; the base result is ignored and true is returned.
                        super.handleThrowable(e);
                        listener.onFailure(e);
                        return true;
                    }

                    @Override
                    public void onSuccess(String data) throws Throwable {
                        // BaseResp parses the raw string; only when it reports success is the data
                        // part converted to UnreadMsgInfo, otherwise the listener gets a bare
                        // BaseException.
                        BaseResp baseResp=new BaseResp(data);
                        if (baseResp.isSuccess()) {
                            UnreadMsgInfo msgInfo=baseResp.getData(UnreadMsgInfo.class);
                            listener.onSuccess( msgInfo);
                        }else{
                            listener.onFailure(new BaseException());
                        }
                    }
                });
    }

    /**
     *  获取个人积分信息
     */
    public void loadIntegralUserInfo(RequestCallback<IntegralUserInfoBean> listener){
        HashMap<String, String> headParams=new HashMap<>();
        HashMap<String, String> params=new HashMap<>();
        // Fetches from UserApi.userInfoUrl with separate empty header and parameter maps, then
        // parses the string reply the same way loadUnreadMessages does, with IntegralUserInfoBean
        // as the target type.
        ApiServiceBuilder.buildDefault().request(UserApi.userInfoUrl, headParams, params)
                .compose(RxTransformers.stringTransformer())
                .subscribe(new WeakSubscriber<String>(){

                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                    }

                    @Override
                    public boolean handleThrowable(Throwable e) {
                        super.handleThrowable(e);
                        listener.onFailure(e);
                        return true;
                    }

                    @Override
                    public void onSuccess(String data) throws Throwable {
                        BaseResp baseResp=new BaseResp(data);
                        if (baseResp.isSuccess()) {
                            IntegralUserInfoBean infoBean=baseResp.getData(IntegralUserInfoBean.class);
                            listener.onSuccess( infoBean);
                        }else{
                            listener.onFailure(new BaseException());
                        }
                    }
                });
    }


    /**
     *  获取用户账号信息
     */
    public void loadUserAccount(RequestCallback<RespUserAccount> listener){
        ApiClient.getApi().getUserAccount().compose(RxTransformers.dataTransformer())
                .subscribe(new WeakSubscriber<RespUserAccount>(){
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        listener.onFailure(e);
                        return true;
                    }

                    @Override
                    public void onSuccess(RespUserAccount data) throws Throwable {
                        // Null account data becomes a BaseException, so the listener's onSuccess
                        // never receives null.
                        if (data==null){
                            throw new BaseException("获取账号信息出错！");
                        }
                        listener.onSuccess(data);
                    }
                });

    }

    /**
     * 提交订单
     * @param id 订单id
     * @param price 价格
     */
    public void submitPayment(int id ,int price, RequestCallback<String> listener){
        // The price goes through DramaUtils.multiplyByExchangeRate before being sent with the id
        // to the applyWithdraw endpoint, so callers pass the unconverted amount.
        ApiClient.getApi().applyWithdraw(id, DramaUtils.multiplyByExchangeRate(price)).compose(RxTransformers.ioToMain)
                .subscribe(new WeakSubscriber<ApiResponse<String>>(){

                    @Override
                    public boolean handleThrowable(Throwable e) {
                        listener.onFailure(e);
                        return super.handleThrowable(e);
                    }

                    @Override
                    public void onSuccess(ApiResponse<String> data) throws Throwable {
                        // Non-200 codes go straight to listener.onFailure with a BaseException
                        // holding the server message, rather than being thrown as in addAddress.
                        if(data.getCode() ==200){
                            listener.onSuccess(data.getData());
                        }else{
                            listener.onFailure(new BaseException(data.getMsg()));
                        }
                    }
                });
    }

    public void validateCode(String code,RequestCallback<Boolean> listener){
        // Sends the code to the sendSms endpoint with the fixed type "Validate"; the subscriber is
        // given this singleton as its constructor argument.
        ApiClient.getApi().sendSms(code,"Validate").compose(RxTransformers.ioToMain)
                .subscribe(new WeakSubscriber<ApiResponse<Boolean>>(this){

                    @Override
                    public boolean handleThrowable(Throwable e) {
                        listener.onFailure(e);
                        return true;
                    }

                    @Override
                    public void onSuccess(ApiResponse<Boolean> data) {
                        // Success needs both code 200 and a true payload; the listener then
                        // receives data.isSuccess(), not the payload itself.
                        if (data.getCode() ==200 && data.getData()) {
                            listener.onSuccess(data.isSuccess());
                        }else{
                            listener.onFailure(new BaseException());
                        }
                    }
                });
    }


    public void callRaw(String url,RequestCallback<Object> listener){
        // Passes url unchanged to the API's deleteFavorite call and relays whatever object
        // arrives, with no code check or unwrapping.
        ApiClient.getApi().deleteFavorite(url).compose(RxTransformers.ioToMain)
                .subscribe(new WeakSubscriber<Object>(){

                    @Override
                    public boolean handleThrowable(Throwable e) {
                        listener.onFailure(e);
                        return super.handleThrowable(e);
                    }

                    @Override
                    public void onSuccess(Object data) throws Throwable {
                         listener.onSuccess(data);
                    }
                });
    }

    public void queryById(int id ,RequestCallback<String> listener){
        // The int id is turned into its decimal string, for example 7 into "7", and sent to
        // addFavorite; dataTransformer delivers the unwrapped string straight to the listener.
        ApiClient.getApi().addFavorite("" + id).compose(RxTransformers.dataTransformer()).
                subscribe(new WeakSubscriber<String>() {
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        listener.onFailure(e);
                        return super.handleThrowable(e);
                    }

                    @Override
                    public void onSuccess(String s) throws Throwable {
                        listener.onSuccess(s);
                    }
                });
    }

    public void deleteAddress(int addressId,RequestCallback<RespAccountAddressDelete> listener){
        ApiClient.getApi().deleteAddress(addressId).compose(RxTransformers.ioToMain).
                subscribe(new BaseSubscriber<ApiResponse<RespAccountAddressDelete>>(){

                    @Override
                    public boolean handleThrowable(Throwable e) {
                        listener.onFailure(e);
                        return true;
                    }

                    @Override
                    public void onData(ApiResponse<RespAccountAddressDelete> respAccountAddressDeleteApiResponse) throws Throwable {
                        // Same rule as addAddress: only code 200 reaches onSuccess, and other
                        // codes are thrown with the server message.
                        if(respAccountAddressDeleteApiResponse.getCode() ==200){
                            listener.onSuccess(respAccountAddressDeleteApiResponse.getData());
                        }else{
                            throw new Exception(respAccountAddressDeleteApiResponse.getMsg());
                        }
                    }
                });

    }
    public void loginByPhone(String  phone,String code, RequestCallback<UserModel> listener){
        // Delegates the request to UserProvider.requestLoginByPhone with the fixed third argument
        // "1", handing it this subscriber rather than composing a stream here.
        UserProvider.getInstance().requestLoginByPhone(phone, code, "1", new WeakSubscriber<ApiResponse<UserModel>>(this) {

            @Override
            public boolean handleThrowable(Throwable e) {
                listener.onFailure(e);
                return true;
            }

            // UserProvider hands the answer to onData (a callback, not a subscription)
            @Override
            public void onData(ApiResponse<UserModel> data) throws Throwable {
                // A non-200 code is thrown as a BaseException with the server message instead of
                // reaching the listener's success path.
                if (data.getCode() ==200) {
                    listener.onSuccess(data.getData());
                }else{
                    throw new BaseException(data.getMsg());
                }
            }
        });
    }



    /**
     * 标记所有消息已读
     */
    public void markAllMessagesRead(RequestCallback<String> listener){
        HashMap<String, String> headParams=new HashMap<>();
        HashMap<String, String> params=new HashMap<>();
        // Requests the allRead path with empty maps; the reply is read only for BaseResp's success
        // flag.
        ApiServiceBuilder.buildDefault().request("/api/ex/v3/message/allRead", headParams, params)
                .compose(RxTransformers.stringTransformer())
                .subscribe(new WeakSubscriber<String>(){

                    @Override
                    public boolean handleThrowable(Throwable e) {
                        listener.onFailure(e);
                        return super.handleThrowable(e);
                    }

                    @Override
                    public void onSuccess(String data) {
                        BaseResp baseResp=new BaseResp(data);
                        if (baseResp.isSuccess()) {
                            // The listener receives an empty string on success, since no payload
                            // is extracted.
                            listener.onSuccess("");
                        }else{
                            listener.onFailure(new BaseException());
                        }
                    }
                });

    }

}
