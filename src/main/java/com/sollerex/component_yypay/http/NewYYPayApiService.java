/*
 * Declares the Retrofit endpoints the pay component calls for the account balance,
 * payment-password checks, bank cards, card and Stripe 3D top-ups, wallet top-ups, transaction and
 * invoice details, vouchers, transfer codes, eangbao records, chat friends and groups, and
 * merchant listings. Retrofit turns each abstract method into an HTTP call whose Observable emits
 * the response converted to the declared type. Every method takes the Content-Type, Accept and
 * Authorization header values as arguments, so callers must supply them on each call; nothing here
 * sets defaults. NewYYPayApiServiceCache builds one implementation of this interface and hands
 * that same instance to every caller.
 */
package com.sollerex.component_yypay.http;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.entity.PageInfo;
import com.calderio.componentservice.commBean.ConvertRedemptionResponseBean;
import com.calderio.componentservice.commBean.GetBankCardListResponseBean;
import com.calderio.componentservice.commBean.RedpackPaySend;
import com.calderio.componentservice.commBean.Stripe3DBind;
import com.calderio.componentservice.commBean.Stripe3DRequest;
import com.calderio.componentservice.commBean.TransferDetail;
import com.calderio.componentservice.commBean.TransferPayReuslt;
import com.sollerex.component_yypay.bean.RedpackConverBean;
import com.sollerex.component_yypay.bean.response.AddBankCardResponseBean;
import com.sollerex.component_yypay.bean.response.GetBalanceResponseBean;
import com.sollerex.component_yypay.bean.response.GetDelicacyInvoiceResponseBean;
import com.sollerex.component_yypay.bean.response.GetQueueInvoiceResponseBean;
import com.sollerex.component_yypay.bean.response.GetRunnerInvoiceResponseBean;
import com.sollerex.component_yypay.bean.response.GongXiFaCai;
import com.sollerex.component_yypay.bean.response.HomeCookTransactionDetailResponseBean;
import com.sollerex.component_yypay.bean.response.MyFriends;
import com.sollerex.component_yypay.bean.response.MyGroups;
import com.sollerex.component_yypay.bean.response.QueuePostTransactionResponseBean;
import com.sollerex.component_yypay.bean.response.ReceiveCodeBean;
import com.sollerex.component_yypay.bean.response.ReceiveCodeInfo;
import com.sollerex.component_yypay.bean.response.RedpackDetail;
import com.sollerex.component_yypay.bean.response.RedpackInfoStatus;
import com.sollerex.component_yypay.bean.response.RedpackReceive;
import com.sollerex.component_yypay.bean.response.RedpackReceiveResult;
import com.sollerex.component_yypay.bean.response.RedpackSendResult;
import com.sollerex.component_yypay.bean.response.RunnerPostTransactionResponseBean;
import com.sollerex.component_yypay.bean.response.TopUpByBankCard;
import com.sollerex.component_yypay.bean.response.TopUpByEWalletResponseData;
import com.sollerex.component_yypay.bean.response.TopUpDetailFromBankCardResponseBean;
import com.sollerex.component_yypay.bean.response.TopUpDetailFromEWalletResponseBean;
import com.sollerex.component_yypay.bean.response.TransReceiveHistory;
import com.sollerex.component_yypay.bean.response.VoucherDetailResponseBean;
import com.sollerex.component_yypay.bean.response.VoucherListResponseBean;
import com.sollerex.component_yypay.bean.response.VoucherRedeemDealAtResponseBean;
import com.sollerex.component_yypay.bean.response.VoucherRedemptionListResponseBean;
import com.sollerex.component_yypay.bean.response.YYPayEmployerResponse;
import com.sollerex.component_yypay.bean.response.YYPayNearbyIndex;
import com.sollerex.component_yypay.bean.response.YYPayNearbyMerchantDetail;
import com.sollerex.component_yypay.bean.response.YYPayTransactionDetailResponseBean;
import com.sollerex.component_yypay.bean.response.YYPayTransactionResponseBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface NewYYPayApiService {

    /**
     * yy_pay中获取账户余额
     *
     * @param param
     * @return
     */
    @GET("/index.php/api/employee/balance/index")
    Observable<GetBalanceResponseBean> getBalanceData(@QueryMap Map<String, String> param,
                                                      @Header("Content-Type") String head, @Header("Accept") String head1,
                                                      @Header("Authorization") String head2);


    /**
     * 验证支付密码
     *
     * @param head
     * @param head1
     * @param head2
     * @param payment_password : 支付密码
     * @return
     */
    @POST("/index.php/api/employee/payment/password/valid")
    Observable<ErrorBean> validPassword(@Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2,
                                        @Query("payment_password") String payment_password);

    /**
     * 获取所有的银行卡
     *
     * @param head
     * @param head1
     * @param head2
     * @return
     */
    @GET("/index.php/api/employee/yypay/bankcard/list")
    Observable<GetBankCardListResponseBean> getBankCardList(@Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);

    /**
     * 添加一张银行卡
     *
     * @param param : 1 country: 国家代码
     *              2 cardholder_name: 持卡人姓名
     *              3 card_number: 卡号
     *              4 expiry_month: 预留月份
     *              5 expiry_year: 预留年份
     *              6 cvv: 安全码
     *              7 payment_password: 支付密码
     * @return
     */
    @POST("/index.php/api/employee/yypay/bankcard/binding")
    Observable<AddBankCardResponseBean> addBankCard(@QueryMap Map<String, String> param,
                                                    @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);

    /**
     * 删除一张银行卡
     *
     * @return
     */
    @POST("/index.php/api/employee/yypay/bankcard/delete")
    Observable<BaseBean> deleteBankCard(@QueryMap Map<String, String> param,
                                        @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);


    /**
     * 设置默认银行卡
     *
     * @return
     */
    @POST("/index.php/api/employee/yypay/bankcard/default")
    Observable<BaseBean> setDefaultBankCard(@QueryMap Map<String, String> param,
                                            @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);


    /**
     * Posts the changed card fields from param to the bankcard/edit endpoint. The reply is parsed
     * into the same AddBankCardResponseBean that addBankCard returns, so both calls yield a result
     * of the same shape. As in most methods here, the map comes before the three header values,
     * which must be passed as Content-Type, Accept and Authorization in that order. validPassword
     * is the exception: it takes the headers first and the password last.
     */
    @POST("/index.php/api/employee/yypay/bankcard/edit")
    Observable<AddBankCardResponseBean> editBankCard(@QueryMap Map<String, String> param,
                                                    @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);


    /**
     * 通过银行卡充值
     *
     * @return
     */
    @POST("/index.php/api/employee/transaction/stripe/create/charge")
    Observable<BaseBean<TopUpByBankCard>> topUpByBankCard(@QueryMap Map<String, String> params,
                                                          @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);

    /**
     * 给stripe 3d 绑定之前请求
     */
    @POST("/index.php/api/employee/stripe/card/placeAHold")
    Observable<Stripe3DRequest> stripeBind3DBefore(@QueryMap Map<String, String> params,
                                                   @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);

    /**
     * 给stripe 3d 绑定之后请求
     *
     * @param params 1、客户姓名
     *               2、卡号
     *               3、卡姓名
     *               4、有效年a
     *               5、有效月份
     *               6、CVC
     *               7、Stripe 源 ID
     *               8、接受者 ID
     */
    @POST("/index.php/api/employee/stripe/placeAHold/3d/success")
    Observable<Stripe3DBind> stripeBind3D(@QueryMap Map<String, String> params,
                                                   @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);

    /**
     * 给stripe 3d 充值之前请求
     */
    @POST("/index.php/api/employee/transaction/stripe/create/charge")
    Observable<BaseBean<TopUpByBankCard>> stripePay3DBefore(@QueryMap Map<String, String> params,
                                                            @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);

    /**
     * 给stripe 3d 充值之后请求
     *
     * @param params
     * 1 country: 国家代码
     * 2 cardholder_name: 持卡人姓名
     * 3 card_number: 卡号
     * 4 expiry_month: 预留月份
     * 5 expiry_year: 预留年份
     * 6 cvv: 安全码
     */
    @POST("/index.php/api/employee/transaction/stripe/charge/3d/success")
    Observable<BaseBean<TopUpByBankCard>> stripePay3D(@QueryMap Map<String, String> params,
                                                            @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);

    /**
     * 通过动易wallet充值
     *
     * @return
     */
    @POST("/index.php/api/employee/yypay/yyapyRecharge")
    Observable<BaseBean<TopUpByEWalletResponseData>> topUpByEWallet(@QueryMap Map<String, String> params,
                                                                    @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);


    /**
     * 获取yypay_transaction tab 对应的交易历史
     *
     * @return
     */
    @GET("/index.php/api/employee/transaction/yypay/list")
    Observable<YYPayTransactionResponseBean> getYYPayTransactionList(@QueryMap Map<String, String> params,
                                                                     @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);



    /**
     * 使用现金抵用券
     *
     * @return
     */
    @GET("/index.php/api/member/voucher/gain")
    Observable<VoucherListResponseBean> getVoucherList(@QueryMap Map<String, String> params,
                                                       @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);

    /**
     * @param params : 1 latitude 纬度 必需 字符串型
     *               2 longitude 经度 必需 字符串型
     *               3 search 搜索位置 可选
     * @return
     */
    @GET("/index.php/api/member/voucher/more-location")
    Observable<VoucherRedeemDealAtResponseBean> getRedeemDealList(@QueryMap Map<String, String> params,
                                                                  @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);

    /**
     * 获取YYPay交易详情
     *
     * @return
     */
    @GET("/index.php/api/employee/transaction/yypay/detail")
    Observable<YYPayTransactionDetailResponseBean> getYYPayTransactionDetail(@QueryMap Map<String, String> params,
                                                                             @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);

    /**
     * 获取 employee get invoice 对应的 runner type
     *
     * @return
     */
    @GET("/index.php/api/employee/runner/request/detail")
    Observable<GetRunnerInvoiceResponseBean> getRunnerInvoice(@QueryMap Map<String, String> params,
                                                              @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);

    /**
     * 选择让 runner 帮忙购物时的再次支付功能的历史详情
     *
     * @param head
     * @param head1
     * @param head2
     * @param param
     * @return
     */
    @GET("/index.php/api/employee/transaction/yypay/detail")
    Observable<RunnerPostTransactionResponseBean> getRunnerPostTransactionDetail(@QueryMap Map<String, String> param,
                                                                                 @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);

    /**
     * 获取queue发票
     *
     * @param head
     * @param head1
     * @param head2
     * @param param
     * @return
     */
    @GET("/index.php/api/employee/queue/request/customer/detail")
    Observable<GetQueueInvoiceResponseBean> getQueueInvoice(@QueryMap Map<String, String> param,
                                                            @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);


    /**
     * 获取queue交易详情
     *
     * @param head
     * @param head1
     * @param head2
     * @param param
     * @return
     */
    @GET("/index.php/api/employee/transaction/yypay/detail")
    Observable<QueuePostTransactionResponseBean> getQueuePostTransactionDetail(@QueryMap Map<String, String> param,
                                                                               @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);

    /**
     * 获取Home Cook交易详情
     *
     * @return
     */
    @GET("/index.php/api/employee/transaction/yypay/detail")
    Observable<HomeCookTransactionDetailResponseBean> getHomeCookTransactionDetail(@QueryMap Map<String, String> params,
                                                                                   @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);

    /**
     * 获取Bank card充值详情
     *
     * @return
     */
    @GET("/index.php/api/employee/transaction/yypay/detail")
    Observable<TopUpDetailFromBankCardResponseBean> getTopUpDetailFromBankCard(@QueryMap Map<String, String> params,
                                                                               @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);

    /**
     * 获取 home cook 支付历史
     *
     * @param params
     * @return
     */
    @GET("/index.php/api/employee/home-cook/activity/my/purchase/detail")
    Observable<GetDelicacyInvoiceResponseBean> getDelicacyInvoice(@QueryMap Map<String, String> params,
                                                                  @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);

    /**
     * 获取eWallet充值详情
     *
     * @param params
     * @return
     */
    @GET("/index.php/api/employee/transaction/yypay/detail")
    Observable<TopUpDetailFromEWalletResponseBean> getTopUpDetailFromEWallet(@QueryMap Map<String, String> params,
                                                                             @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);

    /**
     * 获取代金卷详情
     *
     * @param params : 1 redemption_id 兑换id 可选
     *               2 coupon_id Coupon Id 可选
     * @return
     */
    @GET("/index.php/api/member/voucher/info")
    Observable<VoucherDetailResponseBean> getVoucherDetail(@QueryMap Map<String, String> params,
                                                           @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);


    /**
     * 兑换现金抵用券
     *
     * @return
     */
    @GET("/index.php/api/member/voucher/conversion")
    Observable<ConvertRedemptionResponseBean> convertRedemption(@QueryMap Map<String, String> params,
                                                                @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);

    /**
     * 扫描现金抵用券
     * 1.id 定单id 必需 数字型
     *
     * @param param
     * @return
     */
    @GET("/index.php/api/member/voucher/scan")
    Observable<VoucherRedemptionListResponseBean> getVoucherRedemptionList(@QueryMap Map<String, String> param,
                                                                           @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);


    /**
     * 系统请求后生成一条二维码格式数据
     * 才创建一个数据表 generate_receive_code
     */
    @GET("/index.php/api/employee/transfer/code")
    Observable<BaseBean<ReceiveCodeBean>> generateReceiveCode(@QueryMap Map<String, String> params,
                                                              @Header("Content-Type") String head, @Header("Accept") String head1, @Header("Authorization") String head2);


    /**
     * 对received transfer code 解析，提示存在是否需要充值
     */
    @GET("/index.php/api/employee/transfer/code/info")
    Observable<BaseBean<ReceiveCodeInfo>> parseReceiveCodeInfo(@Query("code") String code,
                                                               @Query("iv") String iv,
                                                               @Query("tag") String tag,
                                                               @Header("Content-Type") String head,
                                                               @Header("Accept") String head1,
                                                               @Header("Authorization") String head2);

    /***
     * user 查看用户信息
     */
    @GET("/index.php/api/employee/transfer/chat/preview")
    Observable<BaseBean<ReceiveCodeInfo>> getTransferMemberInfo(@Query("identifier") String identifier,
                                                                @Header("Content-Type") String head,
                                                                @Header("Accept") String head1,
                                                                @Header("Authorization") String head2);

    /***
     * 转账记录
     */
    @GET("/index.php/api/employee/transfer/detail")
    Observable<BaseBean<TransferDetail>> getTransferDetail(@Query("transfer_id") String transfer_id,
                                                                @Header("Content-Type") String head,
                                                                @Header("Accept") String head1,
                                                                @Header("Authorization") String head2);


    /**
     * 转账记录
     */
    @GET("/index.php/api/employee/transfer/code/receive/history")
    Observable<BaseBean<PageInfo<TransReceiveHistory>>> getReceiveHistory(@QueryMap Map<String, String> params,
                                                                          @Header("Content-Type") String head,
                                                                          @Header("Accept") String head1,
                                                                          @Header("Authorization") String head2);

    /**
     * 根据points和$获取免费餐费的商品
     */
    @GET("/index.php/api/employee/eangbao/gongxifacai")
    Observable<BaseBean<GongXiFaCai>> requestGongXiFaCai(@Header("Content-Type") String head,
                                                         @Header("Accept") String head1,
                                                         @Header("Authorization") String head2);


    /**
     * 发出的篮包
     */
    @GET("/index.php/api/employee/eangbao/sent-record")
    Observable<BaseBean<RedpackSendResult>> getRedpackSendHistory(@QueryMap Map<String, String> params,
                                                                  @Header("Content-Type") String head,
                                                                  @Header("Accept") String head1,
                                                                  @Header("Authorization") String head2);

    /**
     * 收到的篮包
     */
    @GET("/index.php/api/employee/eangbao/received-record")
    Observable<BaseBean<RedpackReceiveResult>> getRedpackReceiveHistory(@QueryMap Map<String, String> params,
                                                                        @Header("Content-Type") String head,
                                                                        @Header("Accept") String head1,
                                                                        @Header("Authorization") String head2);

    /**
     * 所有的篮包封面数据
     */
    @GET("/index.php/api/employee/eangbao/cover-index")
    Observable<BaseBean<List<RedpackConverBean>>> getAllRedpackConvers(@QueryMap Map<String, String> params,
                                                                       @Header("Content-Type") String head,
                                                                       @Header("Accept") String head1,
                                                                       @Header("Authorization") String head2);

    /**
     * 接收篮包
     */
    @POST("/index.php/api/employee/eangbao/receive")
    Observable<BaseBean<RedpackReceive>> redpackReceive(@Query("eangbao_id") String eangbao_id,
                                                        @Header("Content-Type") String head,
                                                        @Header("Accept") String head1,
                                                        @Header("Authorization") String head2);
    /**
     * 篮包状态
     */
    @GET("/index.php/api/employee/eangbao/status")
    Observable<BaseBean<RedpackInfoStatus>> getRedpackInfoStatus(@Query("eangbao_id") String eangbao_id,
                                                        @Header("Content-Type") String head,
                                                        @Header("Accept") String head1,
                                                        @Header("Authorization") String head2);

    /***
     * 该篮包被接受的列表
     */
    @GET("/index.php/api/employee/eangbao/receive-list")
    Observable<BaseBean<RedpackDetail>> getRedpackDetail(@Query("eangbao_id") String eangbao_id,
                                                        @Header("Content-Type") String head,
                                                        @Header("Accept") String head1,
                                                        @Header("Authorization") String head2);

    /**
     * 转账 聊天群的人转账
     */
    @POST("/index.php/api/employee/transfer/chat/pay")
    Observable<BaseBean<TransferPayReuslt>> transferPay(@QueryMap Map<String, String> params,
                                                        @Header("Content-Type") String head,
                                                        @Header("Accept") String head1,
                                                        @Header("Authorization") String head2);
    /**
     * 转账 聊天群的人转账 扫一扫
     */
    @POST("/index.php/api/employee/transfer/code/pay")
    Observable<BaseBean<TransferPayReuslt>> transferPayScan(@QueryMap Map<String, String> params,
                                                        @Header("Content-Type") String head,
                                                        @Header("Accept") String head1,
                                                        @Header("Authorization") String head2);


    /**
     * 发送篮包
     */
    @POST("/index.php/api/employee/eangbao/send")
    Observable<BaseBean<RedpackPaySend>> redpackPaySend(@QueryMap Map<String, String> params,
                                                        @Header("Content-Type") String head,
                                                        @Header("Accept") String head1,
                                                        @Header("Authorization") String head2);

    /***
     * 所有的朋友
     */
    @GET("/index.php/api/employee/chat/friend/index")
    Observable<BaseBean<PageInfo<MyFriends>>> getAllMyFriends(@QueryMap Map<String, String> params,
                                                              @Header("Content-Type") String head,
                                                              @Header("Accept") String head1,
                                                              @Header("Authorization") String head2);
    /**
     * 所有的聊天群
     */
    @GET("/index.php/api/employee/chat/groups")
    Observable<BaseBean<List<MyGroups>>> getAllMyGroups(@Header("Content-Type") String head,
                                                        @Header("Accept") String head1,
                                                        @Header("Authorization") String head2);


    /**
     * 获取用户所有好友. 其中chat_source='Message'代表comment, 'Money Transfer'代表 直接转账
     *
     * @param params
     * @return
     */
    @GET("/index.php/api/employee/chat/friend/index")
    Observable<BaseBean<PageInfo<MyFriends>>> getMyFirends(@QueryMap Map<String, String> params,
                                                           @Header("Content-Type") String head,
                                                           @Header("Accept") String head1,
                                                           @Header("Authorization") String head2);

    /**
     * 主界面需要展示的yy_pay_employer信息
     *
     * @param params
     * @return
     */
    @GET("/index.php/api/employee/yypay/employer/index")
    Observable<BaseBean<YYPayNearbyIndex>> getNearbyMerchantIndex(@QueryMap Map<String, String> params,
                                                                  @Header("Content-Type") String head,
                                                                  @Header("Accept") String head1,
                                                                  @Header("Authorization") String head2);

    /**
     * 获取 yy_pay_employer 的详情
     *
     * @param params
     * @return
     */
    @GET("/index.php/api/employee/yypay/yypay-employer/detail")
    Observable<BaseBean<YYPayNearbyMerchantDetail>> getMerchantDetail(@QueryMap Map<String, String> params,
                                                                      @Header("Content-Type") String head,
                                                                      @Header("Accept") String head1,
                                                                      @Header("Authorization") String head2);

    /**
     * 获取 yy_pay_employer 的列表
     *
     * @param params:
     *                  1 type：         业务类型（ queue： queue服务 home-cook： home cook服务 runner：跑腿服务）
     *                  2 address：      查询所在位置
     *                  3 longitude：    经度
     *                  4 latitude：     纬度
     * @return
     */
    @GET("/index.php/api/employee/yypay/yypay-employer/list")
    Observable<BaseBean<PageInfo<YYPayEmployerResponse>>> getMerchantList(@QueryMap Map<String, String> params,
                                                                          @Header("Content-Type") String head,
                                                                          @Header("Accept") String head1,
                                                                          @Header("Authorization") String head2);

    /**
     * 获取 该 merchant 的 sub merchant 的 list
     *
     * @param params
     * parent_merchant_id
     * @return
     */
    @GET("/index.php/api/employee/yypay/yypay-employer/subset")
    Observable<BaseBean<List<YYPayEmployerResponse>>> getSubMerchantList(@QueryMap Map<String, String> params,
                                                                          @Header("Content-Type") String head,
                                                                          @Header("Accept") String head1,
                                                                          @Header("Authorization") String head2);
}
