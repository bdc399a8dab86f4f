package com.calderio.yywalletcomponent.http;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.entity.PageInfo;
import com.calderio.componentservice.commBean.BankListResponseData;
import com.calderio.componentservice.commBean.Stripe3DBind;
import com.calderio.componentservice.commBean.Stripe3DRequest;
import com.calderio.componentservice.commBean.YYPayPromotionInfo;
import com.calderio.yywalletcomponent.bean.DepositHistoryBean;
import com.calderio.yywalletcomponent.bean.response.BalanceBean;
import com.calderio.yywalletcomponent.bean.response.NewEwalletPaymentIndex;
import com.calderio.yywalletcomponent.bean.response.CalculateCPF;
import com.calderio.yywalletcomponent.bean.response.CounterAppointmentResponseBean;
import com.calderio.yywalletcomponent.bean.response.CounterWithdrawBean;
import com.calderio.yywalletcomponent.bean.response.CrashWithdrawalDetailResponseBean;
import com.calderio.yywalletcomponent.bean.response.EWalletHistoryV8;
import com.calderio.yywalletcomponent.bean.response.GiroDetailResponseBean;
import com.calderio.yywalletcomponent.bean.response.CashPayHistoryBean;
import com.calderio.yywalletcomponent.bean.response.GiroAppointmentResponseData;
import com.calderio.yywalletcomponent.bean.response.GiroWithdrawResponseData;
import com.calderio.yywalletcomponent.bean.response.GrioDateOffset;
import com.calderio.yywalletcomponent.bean.response.HelpCenterResponseBean;
import com.calderio.yywalletcomponent.bean.response.JobDetailResponseData;
import com.calderio.yywalletcomponent.bean.response.SalaryBillMonth;
import com.calderio.yywalletcomponent.bean.response.JobPointRecordListData;
import com.calderio.yywalletcomponent.bean.response.PartTimeJobDepositResponseData;
import com.calderio.yywalletcomponent.bean.response.PartTimeJobIssueDetailResponseData;
import com.calderio.yywalletcomponent.bean.response.PaymentInvoiceBean;
import com.calderio.yywalletcomponent.bean.response.SubmitGiroEnquiryResponseData;
import com.calderio.yywalletcomponent.bean.response.SubmitPartTimeJobIssueResponseData;
import com.calderio.yywalletcomponent.bean.response.TransactionHistoryListResponseBean;
import com.calderio.yywalletcomponent.bean.response.PayAmountResponseBean;
import com.calderio.yywalletcomponent.bean.response.PaymentFromBusinessResponseBean;
import com.calderio.yywalletcomponent.bean.response.RedeemPromotionCodeResponseBean;
import com.calderio.yywalletcomponent.bean.response.ScanFromBusinessResponseBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit interface of the e-wallet / salary endpoints. The Accept header carries the API version
 * that each model picks; Authorization is "bearer" + token.
 */
public interface SalaryCardApiService {

    /** 工资余额和最近交易 */
    @GET("/index.php/api/employee/payment/index")
    Observable<BaseBean<BalanceBean>> getBalance(@Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 新版钱包首页: 审核中/累计/本月收入 (same path as getBalance, newer answer) */
    @GET("/index.php/api/employee/payment/index")
    Observable<BaseBean<NewEwalletPaymentIndex>> getNewEwalletPaymentIndex(@Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 兼职押金记录 */
    @GET("/index.php/api/employee/deposit/record")
    Observable<BaseBean<PageInfo<DepositHistoryBean>>> getDepositHistory(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 兼职押金详情 */
    @GET("/index.php/api/employee/deposit/withdraw/detail")
    Observable<BaseBean<PartTimeJobDepositResponseData>> getDepositDetail(@Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 申请退还兼职押金 */
    @POST("/index.php/api/employee/deposit/withdraw/apply")
    Observable<BaseBean<Object>> applyRefundDeposit(@Query("amount") String amount, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 用工资余额充值押金 */
    @POST("/index.php/api/employee/deposit/recharge")
    Observable<BaseBean<Object>> rechargeDeposit(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 用银行卡充值(可能需要3D验证) */
    @POST("/index.php/api/employee/stripe/recharge/credit")
    Observable<BaseBean<Stripe3DRequest>> rechargeByCard(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 3D验证通过后完成银行卡充值 */
    @POST("/index.php/api/employee/stripe/recharge/credit/3d/success")
    Observable<BaseBean<Object>> rechargeByCard3DSuccess(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 校验支付密码 */
    @POST("/index.php/api/employee/payment/password/valid")
    Observable<ErrorBean> validPaymentPassword(@Query("payment_password") String password, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 设置支付密码 */
    @POST("/index.php/api/employee/payment/password/set")
    Observable<ErrorBean> setPaymentPassword(@Query("payment_password") String password, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 柜台取现预约 */
    @POST("/index.php/api/employee/counter/apply")
    Observable<BaseBean<CounterWithdrawBean>> counterWithdraw(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 柜台取现截止日期 */
    @GET("/index.php/api/employee/giro/lock-end-day")
    Observable<BaseBean<String>> getCashEndDate(@Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** GIRO提现: 工作日说明和已保存的银行账户 */
    @GET("/index.php/api/employee/e-wallet/disclaimers")
    Observable<BaseBean<GrioDateOffset>> getGrioDateOffset(@Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 下一个GIRO转账日 */
    @GET("/index.php/api/employee/giro/next-date")
    Observable<BaseBean<String>> getGiroNextDay(@Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 申请GIRO提现 */
    @POST("/index.php/api/employee/giro/apply")
    Observable<BaseBean<GiroWithdrawResponseData>> applyGiroWithdraw(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 可选银行 */
    @GET("/index.php/api/employee/bank/list")
    Observable<BaseBean<List<BankListResponseData>>> getBankList(@Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** GIRO提现详情 */
    @GET("/index.php/api/employee/transaction/wallet/detail")
    Observable<GiroDetailResponseBean> getGiroDetail(@Query("id") String id, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 取现详情 */
    @GET("/index.php/api/employee/transaction/wallet/detail")
    Observable<CrashWithdrawalDetailResponseBean> getCrashWithdrawalDetail(@Query("id") String id, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 其他交易(奖励、MC、跑腿、排队、家厨等)详情 */
    @GET("/index.php/api/employee/transaction/wallet/detail")
    Observable<BaseBean<EWalletHistoryV8>> getTransactionDetail(@Query("id") String id, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 工作收入明细 */
    @GET("/index.php/api/employee/transaction/detail")
    Observable<BaseBean<JobDetailResponseData>> getJobDetail(@Query("id") String id, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 单个工作发票PDF地址 */
    @GET("/index.php/api/employee/e-wallet/payment/invoice/export")
    Observable<BaseBean<String>> getInvoiceUrl(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 月度收入账单PDF地址 */
    @GET("/index.php/api/employee/e-wallet/payment/invoice/detail")
    Observable<BaseBean<String>> getMonthlyEarnPDF(@Query("month") String month, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 每月收入发票 */
    @GET("/index.php/api/employee/e-wallet/payment/invoice/count")
    Observable<BaseBean<List<PaymentInvoiceBean>>> getPaymentInvoiceList(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 工资单 */
    @GET("/index.php/api/employee/salary-bill")
    Observable<BaseBean<List<PaymentInvoiceBean>>> getSalaryBillList(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 钱包交易记录 */
    @GET("/index.php/api/employee/transaction/wallet/list")
    Observable<TransactionHistoryListResponseBean> getTransactionHistoryList(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 工作问题上报: 计算应得金额 */
    @GET("/index.php/api/employee/issues/report/amount/calculate")
    Observable<BaseBean<CalculateCPF>> calculateIssueAmount(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 工作问题上报详情 */
    @GET("/index.php/api/employee/issues/report/detail")
    Observable<BaseBean<PartTimeJobIssueDetailResponseData>> getIssueDetail(@Query("id") String id, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);
    /** GIRO提现预约记录 */
    @GET("/index.php/api/employee/giro/list")
    Observable<BaseBean<List<GiroAppointmentResponseData>>> getGiroHistoryList(@Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 提交GIRO转账状态查询 */
    @POST("/index.php/api/employee/giro/enquiry/post")
    Observable<BaseBean<SubmitGiroEnquiryResponseData>> submitGiroEnquiry(@Query("id") String id, @Query("enquiry") String enquiry, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** GIRO转账状态查询详情 */
    @GET("/index.php/api/employee/giro/enquiry/detail")
    Observable<BaseBean<SubmitGiroEnquiryResponseData>> getGiroEnquiryDetail(@Query("id") String id, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 现金支付的工作记录 */
    @GET("/index.php/api/employee/job/cash-pay/list")
    Observable<BaseBean<PageInfo<CashPayHistoryBean>>> getCashPayHistory(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 商户可用优惠券 */
    @GET("/index.php/api/employee/business/promotion/list")
    Observable<BaseBean<List<YYPayPromotionInfo>>> getEmployerProList(@Query("employer_id") String employerId, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 兑换优惠码 */
    @POST("/index.php/api/employee/business/promotion/redeem")
    Observable<RedeemPromotionCodeResponseBean> redeemPromotionCode(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 使用优惠码后的应付金额 */
    @GET("/index.php/api/employee/business/pay/amount")
    Observable<PayAmountResponseBean> getPayAmount(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 扫描商户码 */
    @POST("/index.php/api/employee/business/scan")
    Observable<ScanFromBusinessResponseBean> scanFromBusiness(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 向商户付款 */
    @POST("/index.php/api/employee/business/pay")
    Observable<PaymentFromBusinessResponseBean> paymentFromBusiness(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 银行卡付款(3D验证之前) */
    @POST("/index.php/api/employee/transaction/stripe/create/charge")
    Observable<BaseBean<Stripe3DRequest>> stripePayment3DBefore(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 银行卡付款(3D验证之后) */
    @POST("/index.php/api/employee/transaction/stripe/charge/3d/success")
    Observable<BaseBean<Stripe3DBind>> stripePaymentWith3D(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 最近的柜台取现预约 */
    @GET("/index.php/api/employee/counter/appointment")
    Observable<CounterAppointmentResponseBean> getCounterAppointment(@Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 柜台扫码取现 */
    @POST("/index.php/api/employee/counter/pay")
    Observable<ErrorBean> counterPay(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 岗位积分记录: type 1 获得, -1 兑换 */
    @GET("/index.php/api/employee/job-point/record")
    Observable<BaseBean<PageInfo<JobPointRecordListData>>> getJobPointRecordList(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 兼职帮助中心: 上报工作问题 */
    @POST("/index.php/api/employee/issues/report")
    Observable<HelpCenterResponseBean> submitHelpCenter(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);

    /** 某月工资单明细 */
    @GET("/index.php/api/employee/salary-bill/detail")
    Observable<BaseBean<SalaryBillMonth>> getSalaryBillMonthDetail(@QueryMap Map<String, String> params, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Authorization") String auth);
}
