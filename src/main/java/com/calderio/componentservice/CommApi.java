/*
 * Defines the server request paths used by the app as named string constants, grouped loosely by
 * feature: authentication, part-time and full-time jobs, resumes, wallets and payments, chat and
 * the news feed, rewards and promotions, errands and queues, and food ordering. The class holds no
 * state and has no methods; every member is a public static final String set from a literal. Each
 * is therefore a compile-time constant that Java copies into every class that reads it, so a
 * changed value reaches a caller only after that caller is recompiled. Many constants hold exactly
 * the same path as another, and editing one never updates its twins.
 */
package com.calderio.componentservice;

/**
 * Serves only as a namespace, so callers read the values statically as CommApi.NAME. Java interns
 * equal string literals, so two fields holding the same path are the same String object and ==
 * agrees with equals for them. A constant that shares a path with another can still be changed on
 * its own, and the two then part ways.
 */
public class CommApi {
    /**
     * Every value is a bare path with no scheme or host, so whatever sends the request must put a
     * base address in front of it. This register path and the login path on the next line differ
     * only in their final segment.
     */
    public static final String API_EMPLOYEE_REGISTER = "/index.php/api/employee/auth/register";
    /**
     * The social login and register constants further down add a provider segment after this path
     * and after the register path. Each plain path is therefore a string prefix of its social
     * variant, so any check that matches by prefix will match both.
     */
    public static final String API_EMPLOYEE_LOGIN = "/index.php/api/employee/auth/login";


    /**
     * The other home-cook paths (destroy, post-detail, details, list, detail, pay, seller/post and
     * the activity/my subtree) are spread much further down. To change the home-cook prefix,
     * search for the segment itself rather than for nearby constants.
     */
    public static final String URL_UPDATE_POST_HOMECOOK           = "/index.php/api/employee/home-cook/update";
    /**
     * This is one of the few news-feed paths outside the main news-feed block. Any change to its
     * spelling gives a different string, so keep the last segment exactly as written.
     */
    public static final String API_SG_TALENT_SING="/index.php/api/employee/news-feed/sg-talent-sing";
    /**
     * Uses the employer segment instead of employee. It is one of a handful of constants that
     * leave the employee tree; others use the recruiter or member segments.
     */
    public static final String API_EMPLOYER_REJISTER              = "/index.php/api/employer/auth/register";
    /**
     * The four file-resume constants sit under full-time/file-resume(s). They are distinct from
     * resume/file/destroy further down and from resumes/file/delete, rename and upload in the
     * full-time job block, which gives three separate sets of resume-file paths.
     */
    public static final String API_FILE_RESUME_LIST               = "/index.php/api/employee/full-time/file-resumes";
    public static final String API_FILE_RESUME_RENAME             = "/index.php/api/employee/full-time/file-resume/rename";
    public static final String API_FILE_RESUME_DEL                = "/index.php/api/employee/full-time/file-resume/destroy";
    public static final String API_FILE_RESUME_UPLOAD             = "/index.php/api/employee/full-time/file-resume/upload";
    /**
     * Religion and nationality lookups. API_ADDITIONAL_NATIONAL ends in nationality,
     * API_FULL_JOB_NATIONALITY_LIST uses full-time/nationality/list and
     * API_NATIONALITY_LIET_BRITAIN uses nationalities, so these are three unrelated paths.
     */
    public static final String API_ADDITIONAL_RELIGION            = "/index.php/api/employee/religion/list";
    public static final String API_ADDITIONAL_NATIONAL            = "/index.php/api/employee/nationality";
    /**
     * The profile update path and the additional/info path on the next line are different strings.
     * Only the constant names tie either one to a region, so the caller decides which to send.
     */
    public static final String API_IMPROVE_ADDITIONAL_INFO        = "/index.php/api/employee/profile/update";
    public static final String API_MALAY_IMPROVE_ADDITIONAL_INFO  = "/index.php/api/employee/additional/info";
    public static final String API_UPLOAD_SIGNATURE               = "/index.php/api/employee/info/signature";
    /**
     * Shares the document prefix with URL_GET_YYCP_DOCUMENTS_AUSTRALIA_PERTH_LIST and DETAIL,
     * which end in index and detail. Renaming the document segment means editing all three.
     */
    public static final String API_AGREE_TERM_AUSTRALIA_PERTH = "/index.php/api/employee/document/employee";
    /**
     * This is the bare info path. API_UPLOAD_SIGNATURE extends it with signature and
     * API_PROFILE_BANK_SUBMIT with save/bank, so this value is a string prefix of both.
     */
    public static final String API_USER_PROFILE                = "/index.php/api/employee/info";
    /**
     * The source path and its count path share know/app/source; the second only adds count. A
     * change to the shared part has to be made in both.
     */
    public static final String API_APP_RESOURCE                   = "/index.php/api/employee/know/app/source";
    public static final String API_RESOURCE_SUBMIT                = "/index.php/api/employee/know/app/source/count";
    /**
     * There are two clothing paths: clothing/update here and clothing-size on the next line.
     * Because of the hyphen, the second is a separate segment and not a child of clothing.
     */
    public static final String API_CLOTHING_UPDATE                = "/index.php/api/employee/clothing/update";
    public static final String API_CLOTHING_UPDATE_THAILAND       = "/index.php/api/employee/clothing-size";
    public static final String API_NO_CRIMINAL_RECORD             = "/index.php/api/employee/no-criminal-record";
    public static final String API_TYPHOID_VACCINE_UPLOAD         = "/index.php/api/employee/typhoid/vaccine";
    /**
     * Validate, sms and, further down, email/send/code, captcha and logout all share the employee
     * auth prefix with login and register.
     */
    public static final String API_VALIDATE_AUTH                  = "/index.php/api/employee/auth/validate";

    public static final String API_SEND_SMS                       = "/index.php/api/employee/auth/sms";
    /**
     * Holds exactly the same string as URL_NEW_YY_PAY_GET_BALANCE_DATA. Both fields refer to one
     * interned String, yet editing either field leaves the other unchanged.
     */
    public static final String API_BALANCE                        = "/index.php/api/employee/balance/index";
    /**
     * This is activity/count. API_GET_PART_TIME_ACTIVE_JOB_COUNT inserts my before activity, so
     * the two strings name different paths even though their names look alike.
     */
    public static final String API_ACTIVE_COUNTS                  = "/index.php/api/employee/activity/count";
    /**
     * Waiting paths use three prefixes. The waiting-list segment covers the list, cancel and
     * detail here. The job/waiting prefix covers the check, affirm and apply constants below.
     * Plain waiting/apply covers API_IS_AGREE_TO_APPLIED and
     * API_GET_WAITING_JOB_TO_APPLIED_STATUS.
     */
    public static final String API_WAITING_LIST                   = "/index.php/api/employee/waiting-list/waitingList";
    public static final String API_WAITING_CANCEL                 = "/index.php/api/employee/waiting-list/cancel";
    public static final String API_WAITING_DETAIL                 = "/index.php/api/employee/waiting-list/detail";

    /**
     * A keyword search limited to job/search. The full-time, news-feed and new-rewards searches
     * each sit in their own tree, so none of them shares this path.
     */
    public static final String API_PARTTIME_SEARCH_KEYWORDS       = "/index.php/api/employee/job/search/keyword";
    /**
     * Bank details are handled by three unrelated paths: profile/bank-card/confirm here,
     * info/save/bank on the next line, and bank/info in API_EMPLOYEE_BANK_INFO_AUSTRALIA_PERTH.
     * URL_GET_BANK_LIST uses bank/list.
     */
    public static final String API_CONFIRM_BANK_INFO              = "/index.php/api/employee/profile/bank-card/confirm";
    public static final String API_PROFILE_BANK_SUBMIT            = "/index.php/api/employee/info/save/bank";
    /**
     * The alert, affirm and apply paths all extend job/waiting. API_ADHOC_WAITING_NEARBY_JOB
     * further down goes one level deeper with job/waiting/affirm/alert, so that path has this
     * block's affirm path as a string prefix.
     */
    public static final String API_WAITING_LIST_CHECK             = "/index.php/api/employee/job/waiting/alert";
    public static final String API_WAITING_LIST_AFFIRM            = "/index.php/api/employee/job/waiting/affirm";
    public static final String API_WAITING_APPLY                  = "/index.php/api/employee/job/waiting/apply";
    /**
     * The VIP alert, apply alert and apply paths all sit under job. Alert paths differ from action
     * paths only in their trailing segments.
     */
    public static final String API_VIP_JOB_ALERT                  = "/index.php/api/employee/job/vip/alert";
    /**
     * The completed and earned history paths differ only in their last segment.
     */
    public static final String API_HISTORY_COMPLETED              = "/index.php/api/employee/history/completed";
    public static final String API_HISTORY_EARNED                 = "/index.php/api/employee/history/earned";
    /**
     * API_PART_JOB_ALERT_CHEKC ends in apply/alert, one segment beyond API_PART_JOB_APPLY. A
     * startsWith test against the apply path would therefore also match the alert path.
     */
    public static final String API_PART_JOB_ALERT_CHEKC           = "/index.php/api/employee/job/apply/alert";
    public static final String API_PART_JOB_APPLY                 = "/index.php/api/employee/job/apply";
    /**
     * Urgent and turn-up-rate sit under member. API_GET_PART_TIME_TRAIN_STATUS and
     * API_GET_CREDIT_TRANSACTION_LIST share the same member prefix, so four constants depend on
     * that segment.
     */
    public static final String API_PART_TIME_URGENT               = "/index.php/api/employee/member/urgent";
    public static final String API_PART_TIME_TURNUPRATE           = "/index.php/api/employee/member/turn-up-rate";
    public static final String API_INDUSTRY                       = "/index.php/api/employee/extra/industry/list";
    /**
     * Employer-related paths for the employee side are spread over job/employer,
     * availability/employer and subscribe/employer. URL_EMPLOYER_SUBSCRIBED puts my in front of
     * subscribe/employer, and URL_EMPLOUER_SUBSCRIBE_SAVE adds save after it.
     */
    public static final String API_PART_JOB_EMPLOYER_AVAILABLE_JOB = "/index.php/api/employee/job/employer/available/work";
    public static final String API_PART_TIME_INTERSTED_EMPLOYER   = "/index.php/api/employee/availability/employer";
    public static final String URL_PART_EMPLOYER_SUBSCRIBE_LIST   = "/index.php/api/employee/subscribe/employer";
    public static final String API_PART_JOB_QA                    = "/index.php/api/employee/job/frequently-asked-questions";
    /**
     * The three MC constants (history, job, upload) all share job/medical, so editing that prefix
     * touches three fields.
     */
    public static final String API_MC_HISTORY                     = "/index.php/api/employee/job/medical/history";
    /**
     * School and education-level lookups come from different trees: extra/school here,
     * full-time/resume/education/level next, and further down full-time/education/levels and
     * education/list.
     */
    public static final String API_ALL_SCHOOL                     = "/index.php/api/employee/extra/school";
    public static final String API_EDUCATION_LEVEL                = "/index.php/api/employee/full-time/resume/education/level";
    public static final String API_MC_NO_SHOW_JOBS                = "/index.php/api/employee/job/medical/job";
    public static final String API_MC_UPLOAD                      = "/index.php/api/employee/job/medical/upload";
    /**
     * The unavailable-date path is one hyphenated segment and does not sit under availability. It
     * is separate from the availability/date paths defined later.
     */
    public static final String API_UNAVAILABE_DATE_AUSTRALIA_PERTH = "/index.php/api/employee/unavailable-date";
    /**
     * This constant holds the e-wallet disclaimers path, the only path with that segment. The giro
     * constants that follow use their own giro prefix.
     */
    public static final String API_GIRO_DATE_OFFSET       		  = "/index.php/api/employee/e-wallet/disclaimers";
    /**
     * Seven constants share the giro prefix: next-date, list, index, apply, lock-end-day,
     * enquiry/detail and enquiry/post. Moving that tree means updating every one of them.
     */
    public static final String API_GIRO_NEXT_DAY                  = "/index.php/api/employee/giro/next-date";
    public static final String API_GIRO_HISTORY_LIST              = "/index.php/api/employee/giro/list";
    /**
     * Issue-report paths branch from issues/report: amount/calculate here and detail further down.
     * The plain issues/report string is held by both URL_HELP_CENTER_SUBMIT and
     * API_SUBMIT_PART_TIME_JOB_ISSUE.
     */
    public static final String API_REPORT_ISSUE_CALCULATE         = "/index.php/api/employee/issues/report/amount/calculate";
    /**
     * The how/to/report path sits under employer, next to employer/direction and employer/list.
     * The report/issue/alert path on the next line belongs to a separate report tree.
     */
    public static final String URL_PART_TIME_JOB_DETAIL_HOW_TO_REPORT = "/index.php/api/employee/employer/how/to/report";
    public static final String URL_PART_TIME_JOB_REPORT_ISSUE_ALRT = "/index.php/api/employee/report/issue/alert";
    /**
     * A singular, top-level certificate path. It is separate from the full-time/resume/certificate
     * store, index, detail, update and destroy paths near the end.
     */
    public static final String API_AUS_CERTIFICATE_UPLOAD = "/index.php/api/employee/certificate";
    /*resume*/
    public static final String API_RESUME_INFO                    = "/index.php/api/employee/full-time/resume";
    /**
     * Holds the same full-time/categories string as URL_FULL_TIME_CATEGORY_LIST, so the two
     * differently named constants point at one path.
     */
    public static final String API_RESUME_ALL_SKILLS              = "/index.php/api/employee/full-time/categories";
    /**
     * The resume section writes use resume/<section>/store for language, skill and education, but
     * workExperience/create for work. No single pattern builds all of these paths.
     */
    public static final String API_RESUME_SUBMIT_LANGUAGE         = "/index.php/api/employee/full-time/resume/language/store";
    public static final String API_RESUME_SUBMIT_SKILL            = "/index.php/api/employee/full-time/resume/skill/store";
    public static final String API_RESUME_ADD_WORK                = "/index.php/api/employee/full-time/workExperience/create";
    public static final String API_RESUME_ADD_EDUCATION           = "/index.php/api/employee/full-time/resume/education/store";
    /**
     * resume/file/destroy here, file-resume/destroy above and resumes/file/delete in the full-time
     * block are three distinct delete paths. Picking the wrong constant sends the request to a
     * different path.
     */
    public static final String API_RESUME_DELETE                  = "/index.php/api/employee/full-time/resume/file/destroy";
    /**
     * The list, update and destroy paths share the camel-cased workExperience segment. Changing
     * its casing produces a different string, so all three must move together.
     */
    public static final String API_RESUME_WORKLIST                = "/index.php/api/employee/full-time/workExperience/index";
    public static final String API_RESUME_EDIT_WORK               = "/index.php/api/employee/full-time/workExperience/update";
    public static final String API_RESUME_DEL_WORK                = "/index.php/api/employee/full-time/workExperience/destroy";
    public static final String API_RESUME_EDUCATION_LIST          = "/index.php/api/employee/full-time/resume/education/list";
    public static final String API_RESUME_DEL_EDUCATION           = "/index.php/api/employee/full-time/resume/education/destroy";
    public static final String API_RESUME_EDIT_EDUCATION          = "/index.php/api/employee/full-time/resume/education/update";
    /**
     * full-time/resume/language. URL_RESUME_LANGUAGE_LIST drops full-time and
     * API_FULL_JOB_LANGUAGE_LIST drops resume, which gives three separate language paths.
     */
    public static final String API_RESUME_LANGUAGE                = "/index.php/api/employee/full-time/resume/language";

    /**
     * The availability paths cover date/list, save, detail, date/delete, alert and show. The
     * date/list value and the date/delete value share availability/date.
     */
    public static final String URL_AVAILABILITY_DATE        = "/index.php/api/employee/availability/date/list";
    /**
     * Each social path adds one provider segment to the plain login or register path. The plain
     * path is therefore a prefix of the social one, while the two providers' paths share no
     * suffix.
     */
    public static final String API_GOOGLE_LOGIN             = "/index.php/api/employee/auth/login/google";
    public static final String API_FACEBOOK_LOGIN           = "/index.php/api/employee/auth/login/fb";
    public static final String API_GOOGLE_REGISTER          = "/index.php/api/employee/auth/register/google";
    public static final String API_FACEBOOK_REGISTER        = "/index.php/api/employee/auth/register/fb";
    public static final String URL_AVAILABILITY_DATE_ADD    = "/index.php/api/employee/availability/save";
    public static final String URL_AVAILABILITY_DATE_DETAIL = "/index.php/api/employee/availability/detail";
    /**
     * Expected industry sits at expected/industry. It has no relation to the
     * full-time/resumes/expected/job create, update and delete paths.
     */
    public static final String API_INDUSTRY_SKILL           = "/index.php/api/employee/expected/industry";
    public static final String URL_RESUME_LANGUAGE_LIST  = "/index.php/api/employee/resume/language";
    /**
     * resume/create/pdf belongs to the resume tree without full-time. API_YY_RESUME, under
     * full-time/resume/pdf, is a separate path.
     */
    public static final String URL_GET_RESUME_PDF_URL = "/index.php/api/employee/resume/create/pdf";

    /**
     * Shares the payment prefix with the password, config, setting, index, history and
     * week-complete-reward paths defined further down.
     */
    public static final String API_POINTS_PAY                     = "/index.php/api/employee/payment/point/pay";


    public static final String API_WHATSAPP_EDIT                  = "/index.php/api/employee/whats-app";
    /**
     * Contact sync, contacts and contact/match do not share one prefix, because the middle one is
     * plural. Only the first and last start with contact.
     */
    public static final String API_LOCAL_CONTACTS_UPLOAD          = "/index.php/api/employee/contact/sync";
    public static final String API_TRANSFER_CONTACTS              = "/index.php/api/employee/contacts";
    public static final String API_MATCH_CONTACTS                 = "/index.php/api/employee/contact/match";
    /**
     * Transfer paths fall into two subtrees: transfer/chat for preview and pay, and transfer/code
     * for the code itself, its receive history, its info and scan-to-pay. transfer/detail stands
     * alone.
     */
    public static final String API_TRANSFER_MEMBER_INFO           = "/index.php/api/employee/transfer/chat/preview";
    public static final String API_TRANSFER_PAY                   = "/index.php/api/employee/transfer/chat/pay";
    public static final String API_TRANSFER_DETAIL                = "/index.php/api/employee/transfer/detail";
    public static final String API_TRANSFER_RECEIVE_CODE          = "/index.php/api/employee/transfer/code";
    public static final String API_TRANSFER_RECEIVE_CODE_HISTORY  = "/index.php/api/employee/transfer/code/receive/history";
    public static final String API_TRANSFER_RECEIVE_CODE_INFO     = "/index.php/api/employee/transfer/code/info";
    public static final String API_TRANSFER_PAY_SCAN              = "/index.php/api/employee/transfer/code/pay";
    /**
     * Nine constants from here through the received-record path share the eangbao prefix. Changing
     * the segment means editing all nine.
     */
    public static final String API_REDPACK_STATUS_SYCN            = "/index.php/api/employee/eangbao/chat-status";
    public static final String API_REDPACK_GONGXIFACAI            = "/index.php/api/employee/eangbao/gongxifacai";
    public static final String URL_YYPAY_REDPACK_ALL              = "/index.php/api/employee/eangbao/cover-index";
    public static final String API_REDPACK_PAY_SEND               = "/index.php/api/employee/eangbao/send";
    public static final String API_REDPACK_RECEIVE                = "/index.php/api/employee/eangbao/receive";
    public static final String API_REDPACK_INFO_STATUS            = "/index.php/api/employee/eangbao/status";
    public static final String API_REDPACK_OPEN_DETAIL            = "/index.php/api/employee/eangbao/receive-list";
    public static final String API_REDPACK_SEND_HISTORY           = "/index.php/api/employee/eangbao/sent-record";
    public static final String API_REDPACK_RECEIVE_HISTORY        = "/index.php/api/employee/eangbao/received-record";
    /**
     * URL_YYPAY_MY_FRIENDS holds the same chat/friend/index string as API_CHAT_FIREND_LIST below.
     * One path has two names.
     */
    public static final String URL_YYPAY_MY_GROUPS                = "/index.php/api/employee/chat/groups";
    public static final String URL_YYPAY_MY_FRIENDS               = "/index.php/api/employee/chat/friend/index";
    /**
     * The customer-service list and click paths differ only in their last segment.
     */
    public static final String API_CUSTOMER_SERVICE_LIST          = "/index.php/api/employee/customer-service/index";
    public static final String API_CUSTOMER_SERVICE_CLICK         = "/index.php/api/employee/customer-service/click";
    public static final String API_INVITE_INFO                    = "/index.php/api/employee/invite/code";
    /**
     * nearby/list and nearby/destroy share nearby, but the location upload uses position/upload.
     * Clearing and uploading a location therefore use different trees.
     */
    public static final String API_CHAT_NEARBY_MEMBER             = "/index.php/api/employee/nearby/list";
    public static final String API_CHAT_FIREND_LIST               = "/index.php/api/employee/chat/friend/index";
    public static final String API_CHAT_FIREND_RECOMEND           = "/index.php/api/employee/chat/friend/recommend";
    public static final String API_CHAT_SEARCH_MEMBER             = "/index.php/api/employee/chat/search/member";
    public static final String API_USER_NAME_AVATAR               = "/index.php/api/employee/chat/member/info";
    public static final String API_CHAT_MY_LOCATION_CLEAR         = "/index.php/api/employee/nearby/destroy";
    public static final String API_CHAT_MY_LOCATION_UPLOAD        = "/index.php/api/employee/position/upload";
    /**
     * Group management uses three forms. chat/group/member/... covers notification, add, quit and
     * reduce, and the plain member path gives detail. chat/group/... covers dissolve, modify/name
     * and set/admin. Creation is at chat/create/group. A prefix change must cover all three forms.
     */
    public static final String API_CHAT_GROUP_MUTE                = "/index.php/api/employee/chat/group/member/notification";
    public static final String API_CHAT_GROUP_ADD_MEMBER          = "/index.php/api/employee/chat/group/member/add";
    public static final String API_CHAT_GROUP_CREATE              = "/index.php/api/employee/chat/create/group";
    public static final String API_CHAT_GROUP_DETAIL              = "/index.php/api/employee/chat/group/member";
    public static final String API_CHAT_GROUP_DISMISS             = "/index.php/api/employee/chat/group/dissolve";
    public static final String API_CHAT_GROUP_EDIT_NAME           = "/index.php/api/employee/chat/group/modify/name";
    public static final String API_CHAT_GROUP_QUIT                = "/index.php/api/employee/chat/group/member/quit";
    public static final String API_CHAT_GROUP_REMOVE_MEMBER       = "/index.php/api/employee/chat/group/member/reduce";
    /**
     * The count and count/read paths share chat/index/count. The search path on the following line
     * shares only chat/index.
     */
    public static final String API_CHAT_FANS_LIKES_COUNT          = "/index.php/api/employee/chat/index/count";
    public static final String API_CHAT_FANS_LIKES_READ           = "/index.php/api/employee/chat/index/count/read";
    public static final String API_CHAT_SEARCH_MEMBER_GROUP       = "/index.php/api/employee/chat/index/search";
    public static final String API_CHAT_GROUP_SET_ADMIN           = "/index.php/api/employee/chat/group/set/admin";

    /**
     * The my segment starts the attendance record, both activity paths and the cancel detail here,
     * and URL_ACCOUNT_DEACTIVATION and URL_EMPLOYER_SUBSCRIBED elsewhere.
     */
    public static final String API_ATTENDANCE_RECORD              = "/index.php/api/employee/my/attendance/record";
    public static final String API_GET_PART_TIME_ACTIVE_JOB_COUNT = "/index.php/api/employee/my/activity/count";
    public static final String API_GET_PART_TIME_ACTIVE_JOB_LIST  = "/index.php/api/employee/my/activity/list";
    public static final String API_GET_PART_TIME_GET_JOB_CANCEL_DETAIL = "/index.php/api/employee/my/activity/job/cancel/detail";
    public static final String API_GET_PART_TIME_TRAIN_STATUS     = "/index.php/api/employee/member/train/verification";
    /**
     * The review detail and submit constants hold the identical questionnaire path. The path alone
     * cannot tell the two requests apart.
     */
    public static final String API_GET_PART_TIME_REVIEW_DETAIL_QUESTION = "/index.php/api/employee/review-system/questionnaire";
    public static final String API_GET_PART_TIME_REVIEW_SUBMIT_QUESTION = "/index.php/api/employee/review-system/questionnaire";

    /**
     * home/index. The promotion home uses new-promotion/index, which is a separate path.
     */
    public static final String API_HOME_ALL_DATA                  = "/index.php/api/employee/home/index";
    public static final String API_FULL_JOB_INFORMATION           = "/index.php/api/employee/full-time/message";
    public static final String API_EMPLOYER                       = "/index.php/api/employee/employer/list";
    /**
     * banner/list and banner/click pair up under banner. The full-time banner uses
     * full-time/banner instead.
     */
    public static final String API_BANNER                         = "/index.php/api/employee/banner/list";
    public static final String API_FAVORITES                      = "/index.php/api/employee/favorite/list";
    public static final String URL_GET_NEW_JOB                    = "/index.php/api/employee/job/news/list";
    /**
     * Holds the same transaction/wallet/list string as URL_TRANSACTION_HISTORY_LIST. The matching
     * detail paths are transaction/wallet/detail and transaction/detail, which are two separate
     * values.
     */
    public static final String API_TRANSACTION_HISTORY            = "/index.php/api/employee/transaction/wallet/list";
    public static final String API_CASH_PAY_HISTORY               = "/index.php/api/employee/job/cash-pay";
    public static final String API_TAX_WHT_CERIFICATE             = "/index.php/api/employee/payout-report/wht";
    /**
     * The incentive history, review, program, date, week-complete and referal paths all share
     * part-time/job/incentive. The two week reward paths move to payment/week-complete-reward.
     */
    public static final String API_PART_TIME_JOB_MY_INCENTIVE     = "/index.php/api/employee/part-time/job/incentive/history";
    public static final String API_PART_TIME_JOB_REVIEW_LIST      = "/index.php/api/employee/part-time/job/incentive/review";
    /**
     * The merchant list and detail paths sit under merchant, while URL_MERCHANT_LIST uses
     * promortion/merchant. The promortion segment recurs in four constants, so it must stay the
     * same in each.
     */
    public static final String API_MERCHANTS                      = "/index.php/api/employee/merchant/list";
    public static final String URL_MERCHANT_LIST                  = "/index.php/api/employee/promortion/merchant/list";
    /**
     * The yypay promotion list and refresh paths share the yypay prefix with the bank card,
     * recharge, scan, payment, promote and yypay-employer paths defined later.
     */
    public static final String URL_MERCHANT_AVAILABLE_PRO         = "/index.php/api/employee/yypay/promotion/list";
    public static final String URL_GET_PAY_AMOUNT                 = "/index.php/api/employee/yypay/refresh";
    public static final String API_BANNER_CLICK                   = "/index.php/api/employee/banner/click";
    public static final String API_MERCHANTS_DETAIL               = "/index.php/api/employee/merchant/detail";



    /**
     * Pairs with RETROFIT_JOB_SCHEDULE. The two share job/schedules and differ in detail versus
     * list.
     */
    public static final String API_CHECKIN_DETAIL                 = "/index.php/api/employee/job/schedules/detail";

    /**
     * part-time/job/recommend is distinct from food/store/recommend and the news-feed recommend
     * paths, so the recommend segment alone does not identify a feature.
     */
    public static final String API_DAY_RECOMMEND_JOBS             = "/index.php/api/employee/part-time/job/recommend";
    /**
     * The red-packet alert, list and prize/detail paths share red-packet. API_ADHOC_JOBS_REDPACKED
     * uses part-time/job/red-packet instead.
     */
    public static final String API_REDPACKET_BANNER               = "/index.php/api/employee/red-packet/alert";
    public static final String URL_RED_PACKET_LIST                = "/index.php/api/employee/red-packet/list";

    /**
     * chat/relation and chat/group/member/share both sit under chat. The second shares
     * chat/group/member with the group management paths above.
     */
    public static final String API_CHAT_REDPACK_ENABLE = "/index.php/api/employee/chat/relation";
    public static final String API_MY_FIREND_GROUPS    = "/index.php/api/employee/chat/group/member/share";
    /**
     * news-feed/mine. The blocking path on the next line has no news-feed prefix and holds the
     * same string as API_PERSONAL_BLACK.
     */
    public static final String API_MY_NEWSFEED_PULISHED = "/index.php/api/employee/news-feed/mine";
    public static final String API_NEWSFEED_BLOCKING = "/index.php/api/employee/black";

    /**
     * Main news-feed block. Every path here through the vote path starts with news-feed, except
     * the follows/index, fans/index and follow paths, which sit directly under employee.
     */
    public static final String API_NEWSFEED_VIDEOS="/index.php/api/employee/news-feed/news-video";
    public static final String API_NEWSFEED_PERSONAL="/index.php/api/employee/news-feed/member/info";
    public static final String API_NEWSFEED_EDIT_PROFIRE="/index.php/api/employee/news-feed/member/edit";
    /**
     * Paths under news-feed/groups: category, location, create, edit, join, index, detail,
     * group-member, out, appoint, quit and explore. A member's groups are fetched from
     * news-feed/member/groups instead.
     */
    public static final String API_NEWSFEED_GROUP_CATEGORY_LIST="/index.php/api/employee/news-feed/groups/category";
    public static final String API_NEWSFEED_GROUP_LOCATION_LIST="/index.php/api/employee/news-feed/groups/location";
    public static final String API_NEWSFEED_CREATE_GROUP="/index.php/api/employee/news-feed/groups/create";
    public static final String API_NEWSFEED_EDIT_GROUP="/index.php/api/employee/news-feed/groups/edit";
    public static final String API_NEWSFEED_JOIN_GROUP="/index.php/api/employee/news-feed/groups/join";
    public static final String API_NEWSFEED_GROUP_INDEX="/index.php/api/employee/news-feed/groups/index";
    public static final String API_NEWSFEED_GROUP_DETAIL="/index.php/api/employee/news-feed/groups/detail";
    public static final String API_NEWSFEED_GROUP_MEMBER_LIST="/index.php/api/employee/news-feed/groups/group-member";
    public static final String API_NEWSFEED_GROUP_REMOVE_MEMBER="/index.php/api/employee/news-feed/groups/out";
    public static final String API_NEWSFEED_GROUP_MAKE_OR_REMOVE_GROUP_ADMIN="/index.php/api/employee/news-feed/groups/appoint";
    public static final String API_NEWSFEED_EXIT_GROUP="/index.php/api/employee/news-feed/groups/quit";
    public static final String API_NEWSFEED_PEOPLE_GROUP_LIST="/index.php/api/employee/news-feed/member/groups";
    public static final String API_NEWSFEED_GROUP_LIST="/index.php/api/employee/news-feed/groups/explore";
    /**
     * The unread time, count and list paths share news-feed/activity and differ in latest-time,
     * count and index.
     */
    public static final String API_NEWSFEED_UNREAD_TIME="/index.php/api/employee/news-feed/activity/latest-time";
    public static final String API_NEWSFEED_UNREAD_COUNT="/index.php/api/employee/news-feed/activity/count";
    public static final String API_NEWSFEED_UNREAD_LIST="/index.php/api/employee/news-feed/activity/index";
    public static final String API_NEWSFEED_LIKE_LIST="/index.php/api/employee/news-feed/likes";
    public static final String API_NEWSFEED_COMMENT="/index.php/api/employee/news-feed/comment/create";
    public static final String API_NEWSFEED_HOT="/index.php/api/employee/news-feed/hot";
    /**
     * API_NEWSFEED_FORYOU and API_NEWSFEED_NEWS_LIST hold the same news-list string, so both names
     * reach one path.
     */
    public static final String API_NEWSFEED_FORYOU="/index.php/api/employee/news-feed/news-list";
    /**
     * topics and topics/recommend form a pair, where the first is a prefix of the second. The
     * people recommend and search paths sit under news-feed/member.
     */
    public static final String API_NEWSFEED_TOPIC_SEARCH="/index.php/api/employee/news-feed/topics";
    public static final String API_NEWSFEED_RECOMMEND_PEOPLE="/index.php/api/employee/news-feed/member/recommend";
    public static final String API_NEWSFEED_RECOMMEND_TOPICS="/index.php/api/employee/news-feed/topics/recommend";
    public static final String API_NEWSFEED_SEARCH_PEOPLE="/index.php/api/employee/news-feed/member/list";
    public static final String API_NEWSFEED_NEWS_LIST="/index.php/api/employee/news-feed/news-list";
    public static final String API_NEWSFEED_COMMENT_LIST="/index.php/api/employee/news-feed/comment-list";
    /**
     * follows/index and fans/index list relations, while the plain follow path below is a
     * different string. Singular and plural must stay as written.
     */
    public static final String API_NEWSFEED_FOLLOW_LIST="/index.php/api/employee/follows/index";
    public static final String API_NEWSFEED_FANS_LIST="/index.php/api/employee/fans/index";
    public static final String API_NEWSFEED_PUBLISH="/index.php/api/employee/news-feed/create";
    public static final String API_NEWSFEED_DETAIL="/index.php/api/employee/news-feed/news-detail";
    /**
     * stay, like/click, share, disable, destroy and vote/click are all single-post actions
     * directly under news-feed.
     */
    public static final String API_NEWSFEED_STAY="/index.php/api/employee/news-feed/stay";
    public static final String API_NEWSFEED_LIKE="/index.php/api/employee/news-feed/like/click";
    public static final String API_NEWSFEED_FOLLOW="/index.php/api/employee/follow";
    public static final String API_NEWSFEED_LIST="/index.php/api/employee/news-feed/all";
    public static final String API_NEWSFEED_SHARE="/index.php/api/employee/news-feed/share";
    public static final String API_NEWSFEED_DISABLE="/index.php/api/employee/news-feed/disable";
    public static final String API_NEWSFEED_DELETE="/index.php/api/employee/news-feed/destroy";
    public static final String API_NEWSFEED_VOTE_CHOOSE="/index.php/api/employee/news-feed/vote/click";
    
    /**
     * The merchants path is a prefix of the interested path on the next line.
     */
    public static final String API_HK_COOPERATIVE_MERCHANTS="/index.php/api/employee/cooperative/merchants";
    public static final String API_HK_COOPERATIVE_MERCHANTS_INTERESTED="/index.php/api/employee/cooperative/merchants/interested";
    /**
     * Holds the same reward-point/level string as API_REWARDS_LEVELPOINTS.
     */
    public static final String API_HK_REWARDS_LEVEL="/index.php/api/employee/reward-point/level";
    /**
     * skills/store writes. skills/index and skills/list read, and profile/skills/set is another
     * write path, so four skill paths coexist.
     */
    public static final String URL_HK_STORE_SKILLS="/index.php/api/employee/skills/store";
    public static final String API_HK_EDUCATION_LIST="/index.php/api/employee/education/list";
    /**
     * The invoice export, count and detail paths share e-wallet/payment/invoice and differ in
     * their final segment.
     */
    public static final String API_GET_SALARY_INVOICE                  = "/index.php/api/employee/e-wallet/payment/invoice/export";
    /**
     * The hotel schedule paths are confirmed, to-be-confirmed and confirmed/search. The confirmed
     * path is a string prefix of confirmed/search.
     */
    public static final String API_IS_AGREE_TO_JOIN_JOB_FROM_HOTEL  = "/index.php/api/employee/schedule/hotel/confirmed";
    /**
     * job/affirm/alert here and job/waiting/affirm/alert further down are distinct paths despite
     * similar names.
     */
    public static final String API_ADHOC_NEARBY_JOB = "/index.php/api/employee/job/affirm/alert";

    /**
     * full-time/resume/save. API_FULL_JOB_UPDATE_RESUME uses full-time/resumes/update, so this is
     * a separate write path.
     */
    public static final String UPDATE_RESUME = "/index.php/api/employee/full-time/resume/save";
    /**
     * job/list and job/detail are the plain job paths. The full-time variants insert full-time,
     * and URL_FULL_TIME_HOME_JOB_LIST uses full-time/jobs.
     */
    public static final String RETROFIT_HOLE_LIST = "/index.php/api/employee/job/list";
    public static final String RETROFIT_JOB_DETAIL = "/index.php/api/employee/job/detail";
    /**
     * The bursary paths split into apply (list, save, detail, last-applied, applied), draft (list,
     * detail, delete, save), option and file/upload. The nric-validation check sits under profile
     * instead.
     */
    public static final String API_BURSARY_APPLIED_DETAIL = "/index.php/api/employee/bursary/apply/detail";

    public static final String RETROFIT_JOB_SCHEDULE = "/index.php/api/employee/job/schedules/list";
    public static final String URL_CASH_PAY_INVOICE_PDF = "index.php/api/employee/job/cash-pay/invoice";
    /**
     * Server time sits at extra/time, beside extra/school and extra/industry/list under the same
     * extra prefix.
     */
    public static final String SERVER_TIME = "/index.php/api/employee/extra/time";
    public static final String API_DAILY_VIDEO_ALERT = "/index.php/api/employee/job/daily-video-alert";
    public static final String API_AUSTRALIA_PERTH_GET_SUPERCONFIG_DATA = "/index.php/api/employee/superconfig";
    /**
     * The tip-articles paths (list, categories, like/click, detail, comment/create, share) follow
     * the same shape as the news-feed post paths but under their own prefix.
     */
    public static final String API_HOME_JOBS_TIPS = "/index.php/api/employee/tip-articles";
    public static final String API_HOME_JOBT_TIOS_CATEGORY = "/index.php/api/employee/tip-articles/categories";
    public static final String API_HOME_JOBS_TIPS_LIKE = "/index.php/api/employee/tip-articles/like/click";
    public static final String API_HOME_JOBS_TIPS_DETAIL = "/index.php/api/employee/tip-articles/detail";
    public static final String API_HOME_JOBS_TIPS_COMMENT = "/index.php/api/employee/tip-articles/comment/create";
    public static final String API_HOME_JOBS_TIPS_SHARE = "/index.php/api/employee/tip-articles/share";

    /**
     * Area lookups come in three forms: area here, area/index and job/area. The first is a string
     * prefix of area/index.
     */
    public static final String API_GET_AREA_LIST                       = "/index.php/api/employee/area";
    /**
     * The experience path reads and profile/experience writes. They share only the last segment.
     */
    public static final String API_GET_PART_TIME_SKILL_LIST_THAILAND   = "/index.php/api/employee/experience";
    public static final String API_GET_PART_TIME_SUBMIT_SKILL_THAILAND = "/index.php/api/employee/profile/experience";

    /**
     * schedule/goods, schedule/check and the schedule/hotel paths all share the schedule segment.
     */
    public static final String API_SCHEDULE_GOODS_MALAY = "/index.php/api/employee/schedule/goods";
    public static final String API_GET_MALAY_AREA_LIST  = "/index.php/api/employee/area/index";
    public static final String API_GET_MALAY_AREA_LIST_14  = "/index.php/api/employee/job/area";
    /**
     * The status read uses statement/arouse and the submit uses statement, so the submit path is a
     * string prefix of the read path.
     */
    public static final String API_GET_MALAY_STATEMENT_STATUS = "/index.php/api/employee/statement/arouse";
    public static final String API_SUBMIT_MALAY_STATEMENT_STATUS = "/index.php/api/employee/statement";
    /**
     * profile/face-verify and upload/avatar/inspect are separate face-related paths, and
     * upload/work/avatar is a third.
     */
    public static final String URL_CLOCK_AVATAR_MALAY = "/index.php/api/employee/profile/face-verify";
    public static final String URL_CLOCK_IN_OR_OUT_MALAY = "/index.php/api/employee/schedule/check";
    /**
     * The invoice count and detail paths share e-wallet/payment/invoice with the export path
     * above.
     */
    public static final String API_PAYMENT_INVOICE_LIST = "/index.php/api/employee/e-wallet/payment/invoice/count";
    public static final String URL_MONTHLY_EARN_BILL = "/index.php/api/employee/e-wallet/payment/invoice/detail";
    /**
     * reminisce/earnings/month-pdf is the only path under reminisce.
     */
    public static final String URL_MONTHLY_BILL = "/index.php/api/employee/reminisce/earnings/month-pdf";
    public static final String URL_HELP_CENTER_SUBMIT = "/index.php/api/employee/issues/report";
    /**
     * salary-bill is a string prefix of salary-bill/month on the next line.
     */
    public static final String API_SALARY_BILL = "/index.php/api/employee/salary-bill";
    public static final String API_SALARY_BILL_MONTH_DETAIL = "/index.php/api/employee/salary-bill/month";
    /**
     * Deposit withdraw apply and detail share deposit/withdraw, while deposit/recharge and
     * deposit/record cover the other direction.
     */
    public static final String URL_APPLY_REFUND_PART_TIME_JOB_DEPOSIT = "/index.php/api/employee/deposit/withdraw/apply";
    public static final String URL_PART_TIME_JOB_DEPOSIT_DETAIL = "/index.php/api/employee/deposit/withdraw/detail";

    /**
     * attendance/index and attendance/sign-in share attendance. They are not related to
     * my/attendance/record.
     */
    public static final String API_GET_ATTENDANCE_LIST_AUSTRALIA_PERTH = "/index.php/api/employee/attendance/index";
    public static final String API_GET_ATTENDANCE_CHECK_AUSTRALIA_PERTH = "/index.php/api/employee/attendance/sign-in";
    /**
     * The basic, resume, bank, criminal, signature and contact paths each take the form
     * <name>/info. They are unrelated to the no-criminal-record path above.
     */
    public static final String API_EMPLOYEE_BASIC_INFO_AUSTRALIA_PERTH = "/index.php/api/employee/basic/info";
    public static final String API_EMPLOYEE_RESUME_INFO_AUSTRALIA_PERTH = "/index.php/api/employee/resume/info";
    public static final String API_EMPLOYEE_BANK_INFO_AUSTRALIA_PERTH = "/index.php/api/employee/bank/info";
    public static final String API_EMPLOYEE_CRIMINAL_INFO_AUSTRALIA_PERTH = "/index.php/api/employee/criminal/info";
    public static final String API_EMPLOYEE_SIGNATURE_INFO_AUSTRALIA_PERTH = "/index.php/api/employee/signature/info";
    public static final String API_EMPLOYEE_CONTACT_INFO_AUSTRALIA_PERTH = "/index.php/api/employee/contact/info";
    /**
     * The email code path shares auth with sms and captcha.
     */
    public static final String API_SEND_EMAIL = "/index.php/api/employee/auth/email/send/code";
    /**
     * This drafts_info path and API_PROFILE_DRAFT_INFO_BRITAIN's drafts/info differ only in the
     * separator before info, so they are two distinct paths.
     */
    public static final String API_PROFILE_DRAFT_INFO_AUSTRALIA_PERTH = "/index.php/api/employee/profile/drafts_info";

    /**
     * waiver/appeal/agreement does not start with the agreement prefix used by the get and agree
     * paths.
     */
    public static final String URL_WAIVER_APPEAL_TREMS = "/index.php/api/employee/waiver/appeal/agreement";
    public static final String URL_APPOINTMENT_GIRO = "/index.php/api/employee/giro/index";
    public static final String URL_APPLY_GIRO_WITHDRAW = "/index.php/api/employee/giro/apply";
    /**
     * counter/apply, counter/index and counter/scan share counter.
     */
    public static final String URL_APPLY_COUNTER_WITHDRAW = "/index.php/api/employee/counter/apply";
    public static final String URL_APPOINTMENT_COUNTER = "/index.php/api/employee/counter/index";

    /**
     * The notification list, read, batch/read and remove paths share notification.
     */
    public static final String RETROFIT_NOTIFICATION = "/index.php/api/employee/notification/list";
    public static final String API_READ_NOTIFY = "/index.php/api/employee/notification/read";
    public static final String URL_READ_ALL_NOTIFICATION = "/index.php/api/employee/notification/batch/read";
    public static final String API_REMOVE_NOTIFY = "/index.php/api/employee/notification/remove";
    public static final String URL_CASH_COUNT_END_DATE = "/index.php/api/employee/giro/lock-end-day";
    public static final String API_NOCV_DECLARATION = "/index.php/api/employee/ncov/save";
    public static final String URL_ACCOUNT_DEACTIVATION = "/index.php/api/employee/my/deactivation";
    /**
     * The advertise interested, detail and index paths share advertise. The index path is held by
     * two constants.
     */
    public static final String API_GET_ADVERTISE_INTERESTED = "/index.php/api/employee/advertise/interested";
    /**
     * rewards/rewardsList and rewards/detail share rewards. The memberRewards, reward-point and
     * new-rewards trees are separate.
     */
    public static final String API_REWARDS_LIST = "/index.php/api/employee/rewards/rewardsList";
    public static final String API_GET_HK_ADVERTISE_DETAIL = "/index.php/api/employee/advertise/detail";
    public static final String API_GET_HK_COOPERATE_MERCHANT_LIST = "/index.php/api/employee/advertise/index";
    public static final String API_FULL_JOB_CATEGORY = "/index.php/api/employee/full-time/category/list";
    public static final String API_PART_TIME_JOB_INCENTIVE_PROGRAMS = "/index.php/api/employee/part-time/job/incentive/program";
    public static final String API_PART_TIME_JOB_INCENTIVE_DATE = "/index.php/api/employee/part-time/job/incentive/date";
    public static final String API_PART_TIME_JOB_INCENTIVE_WEEK_COMPLETE = "/index.php/api/employee/part-time/job/incentive/week-complete";
    /**
     * The receive path adds receive to payment/week-complete-reward, so the list path is its
     * prefix.
     */
    public static final String API_PART_TIME_JOB_INCENTIVE_WEEK_REWARD_LIST = "/index.php/api/employee/payment/week-complete-reward";
    public static final String API_PART_TIME_JOB_INCENTIVE_RECEIVE_WEEK_REWARD = "/index.php/api/employee/payment/week-complete-reward/receive";
    public static final String API_PART_TIME_JOB_ISSUE_DETAIL    = "/index.php/api/employee/issues/report/detail";
    /**
     * agreement/get and agreement/agree are reused by the delicacy constants below. Three
     * constants hold the get path and two hold the agree path.
     */
    public static final String URL_AGREEMENT_STATE    = "/index.php/api/employee/agreement/get";
    public static final String URL_AGREEMENT_AGREE    = "/index.php/api/employee/agreement/agree";
    /**
     * The memberRewards constants mix a camel-cased segment with underscored final segments. Both
     * must stay exactly as written.
     */
    public static final String API_MY_REWARDS         = "/index.php/api/employee/memberRewards/my_rewards";
    public static final String API_RECEIVE_REWARDS    = "/index.php/api/employee/memberRewards/receive_rewards";
    public static final String API_REWARDS_CONVERT    = "/index.php/api/employee/memberRewards/convert_rewards";
    /**
     * Four reward-point paths follow: checkin, has-checkin, list and level. The list and level
     * paths are each also held by another constant.
     */
    public static final String URL_REWARDS_CHECK_IN = "/index.php/api/employee/reward-point/checkin";
    public static final String URL_REWARDS_IS_CHECK_IN = "/index.php/api/employee/reward-point/has-checkin";
    public static final String URL_REWARDS_GET_EARNED_POINTS = "/index.php/api/employee/reward-point/list";
    
    public static final String URL_PART_AVAILABITITY_ALERT = "/index.php/api/employee/availability/alert";
    public static final String API_REWARDS_DETAIL="/index.php/api/employee/rewards/detail";
    /**
     * vehicle/update writes and vehicle reads. The read path is a string prefix of the write path.
     */
    public static final String API_SUBMIT_TRANSPORT_MODE_BRITAIN = "/index.php/api/employee/vehicle/update";
    public static final String API_TRANSPORT_MODE_LIST_BRITAIN = "/index.php/api/employee/vehicle";
    /**
     * availability/date/delete clears dates, while availability/date/list reads them.
     */
    public static final String  URL_AVAILABILITY_DATE_CLEAN = "/index.php/api/employee/availability/date/delete";
    public static final String API_SUBMIT_CHALLENGE25_BRITAIN = "/index.php/api/employee/challenge";

    /**
     * Uses the recruiter segment instead of employee, like API_GET_COORDINATES and the recruiter
     * login, profile and staff paths near the end.
     */
    public static final String API_SEND_GROUP_MESSAGE = "/index.php/api/recruiter/im/batchsendmsg";
    /**
     * The voucher paths gain, info, conversion, more-location and scan use the member segment
     * instead of employee.
     */
    public static final String URL_GET_VOUCHER_LIST = "/index.php/api/member/voucher/gain";
    public static final String URL_GET_VOUCHER_DETAIL = "/index.php/api/member/voucher/info";

    public static final String API_GET_CREDIT_TRANSACTION_LIST = "/index.php/api/employee/member/credit";
    /**
     * recruiter/list and recruiter/employers sit under employee. They are not part of the separate
     * recruiter tree.
     */
    public static final String URL_GET_RECRUITER_LIST = "/index.php/api/employee/recruiter/list";

    /**
     * skills/index and the Netherlands skills/list are separate read paths.
     */
    public static final String URL_GET_EMPLOYEE_SKILLS_LIST = "/index.php/api/employee/skills/index";


    public static final String URL_CONVERSION_VOUCHER = "/index.php/api/member/voucher/conversion";

    public static final String URL_VOUCHER_MORE_LOCATION = "/index.php/api/member/voucher/more-location";

    /**
     * Holds the same advertise/index string as API_GET_HK_COOPERATE_MERCHANT_LIST.
     */
    public static final String URL_GET_AD_DATA = "/index.php/api/employee/advertise/index";
    public static final String API_BURSARY_OPTIONS = "/index.php/api/employee/bursary/option";
    public static final String API_BURSARY_MEMBER_ID_CARD_CHECK  = "/index.php/api/employee/profile/nric-validation";
    public static final String API_BURSARY_APPLIED_LIST          = "/index.php/api/employee/bursary/apply";
    public static final String API_BURSARY_APPLY_SAVE            = "/index.php/api/employee/bursary/apply/save";
    public static final String API_BURSARY_LAST_APPLIED          = "/index.php/api/employee/bursary/apply/last-applied";
    public static final String API_BURSARY_FILE_UPLOAD           = "/index.php/api/employee/bursary/file/upload";
    public static final String API_BURSARY_APPLIED               = "/index.php/api/employee/bursary/apply/applied";


    public static final String API_BURSARY_DRAFT_LIST            = "/index.php/api/employee/bursary/draft";
    public static final String API_BURSARY_DRAFT_DETAIL          = "/index.php/api/employee/bursary/draft/detail";
    public static final String API_BURSARY_DRAFT_DELETE          = "/index.php/api/employee/bursary/draft/delete";
    public static final String API_BURSARY_DRAFT_SAVE            = "/index.php/api/employee/bursary/draft/save";

    /**
     * employer/direction shares employer with employer/list and how/to/report.
     */
    public static final String API_GET_DIRECTION = "/index.php/api/employee/employer/direction";

    /**
     * The enquiry detail and post paths share giro/enquiry.
     */
    public static final String API_GET_GIRO_ENQUIRY_DETAIL = "/index.php/api/employee/giro/enquiry/detail";
    public static final String API_SUBMIT_GIRO_ENQUIRY = "/index.php/api/employee/giro/enquiry/post";


    /**
     * The home-cook paths end in destroy, post-detail, details and detail. Singular, plural and
     * hyphenated forms are all different paths.
     */
    public static final String URL_HOMECOOK_DELETE = "/index.php/api/employee/home-cook/destroy";
    public static final String URL_HOMECOOK_POST_DETAIL = "/index.php/api/employee/home-cook/post-detail";

    /**
     * The freelancer profile about path and the freelancer review path share freelancers.
     */
    public static final String URL_FREELANCER_PROFILE_ABOUT = "/index.php/api/employee/freelancers/profile/about";

    public static final String URL_FREELANCER_PROFILE_REVIEW_CREATE = "/index.php/api/employee/freelancers/review";



    /**
     * home-cook/details, plural, is a different path from home-cook/detail held by
     * URL_DELICACY_GET_HOME_COOK_DETAIL.
     */
    public static final String URL_POST_HOMECOOK_DETAIL = "/index.php/api/employee/home-cook/details";

    /**
     * The restaurant paths list, detail, review, register, appointment and review_list share
     * delicacy/merchant. The last uses an underscore.
     */
    public static final String URL_RESTAURANT_LIST            = "/index.php/api/employee/delicacy/merchant/list";
    public static final String URL_RESTAURANT_DETAIL          = "/index.php/api/employee/delicacy/merchant/detail";
    public static final String URL_RESTAURANT_REVIWE          = "/index.php/api/employee/delicacy/merchant/review";
    public static final String URL_RESTAURANT_SIGNUP          = "/index.php/api/employee/delicacy/merchant/register";
    public static final String URL_RESTAURANT_APPOINTMENT     = "/index.php/api/employee/delicacy/merchant/appointment";
    public static final String URL_RESTAURANT_ALL_REVIEW      = "/index.php/api/employee/delicacy/merchant/review_list";
    /**
     * The food hygiene status and home-cook agreement status constants both hold agreement/get,
     * the same string as URL_AGREEMENT_STATE.
     */
    public static final String URL_DELICACY_GET_HOME_COOK_AGREEMENT_STATUS = "/index.php/api/employee/agreement/get";
    public static final String URL_DELICACY_UPDATE_HOME_COOK_AGREEMENT_STATUS = "/index.php/api/employee/agreement/agree";
    public static final String URL_DELICACY_GET_FOOD_HYGIENE_STATUS = "/index.php/api/employee/agreement/get";
    /**
     * agreement/set/hygiene is the only agreement path with a set segment.
     */
    public static final String URL_DELICACY_UPLOAD_FOOD_HYGIENE = "/index.php/api/employee/agreement/set/hygiene";
    public static final String URL_DELICACY_GET_HOME_COOK_LIST = "/index.php/api/employee/home-cook/list";
    public static final String URL_DELICACY_GET_HOME_COOK_DETAIL = "/index.php/api/employee/home-cook/detail";
    public static final String URL_DELICACY_PAY_HOME_COOK = "/index.php/api/employee/home-cook/pay";
    public static final String URL_DELICACY_POST_HOME_COOK = "/index.php/api/employee/home-cook/seller/post";

    /**
     * The purchase paths split into activity/my/purchase for buying and activity/my/post/purchase
     * for selling. The two trees differ only by the post segment.
     */
    public static final String URL_DELICACY_MY_DELICACY_PURCHASE_LIST = "/index.php/api/employee/home-cook/activity/my/purchase";
    public static final String URL_DELICACY_MY_DELICACY_PURCHASE_LIST_DETAIL = "/index.php/api/employee/home-cook/activity/my/post/purchase/detail";
    public static final String URL_DELICACY_MY_DELICACY_PURCHASE_LIST_UPDATE_STATUS = "/index.php/api/employee/home-cook/activity/my/post/purchase/status";

    public static final String URL_DELICACY_MY_DELICACY_LIST = "/index.php/api/employee/home-cook/activity/my/post";
    public static final String URL_DELICACY_MY_DELICACY_PURCHASE_DETAIL = "/index.php/api/employee/home-cook/activity/my/purchase/detail";
    public static final String URL_DELICACY_MY_DELICACY_REVIEWS_LIST = "/index.php/api/employee/home-cook/recent/review-list";
    public static final String URL_DELICACY_MY_DELICACY_SUBMIT_REVIEW = "/index.php/api/employee/home-cook/reviews";
    public static final String URL_DELICACY_MY_DELICACY_POST_PURCHASE_LIST = "/index.php/api/employee/home-cook/activity/my/post/purchase";
    /**
     * Holds the same activity/my/purchase/detail string as
     * URL_DELICACY_MY_DELICACY_PURCHASE_DETAIL.
     */
    public static final String URL_DELICACY_INVOICE = "/index.php/api/employee/home-cook/activity/my/purchase/detail";


    /**
     * The queue order actions in-progress, cancel, collect, create/reviews, reviews/tag,
     * point-address/set and apply share queue/order.
     */
    public static final String URL_QUEUE_CHANGE_STATE = "/index.php/api/employee/queue/order/in-progress";
    public static final String URL_QUEUE_HOLDER_CANCEL = "/index.php/api/employee/queue/order/cancel";
    public static final String URL_QUEUE_COLLECT_MONEY = "/index.php/api/employee/queue/order/collect";
    public static final String URL_QUEUE_POST_REVIEW = "/index.php/api/employee/queue/order/create/reviews";
    public static final String URL_QUEUE_REVIEW_TAGS = "/index.php/api/employee/queue/order/reviews/tag";
    /**
     * part-time/job/red-packet is separate from the red-packet tree.
     */
    public static final String API_ADHOC_JOBS_REDPACKED = "/index.php/api/employee/part-time/job/red-packet";
    public static final String URL_QUEUE_UPLOAD_LOCATION = "/index.php/api/employee/queue/order/point-address/set";
    public static final String URL_QUEUE_APPLY = "/index.php/api/employee/queue/order/apply";


    /**
     * The runner and queue trajectories paths differ only in runner versus queue.
     */
    public static final String URL_RUNNER_GET_RUNNER_POST_STATUS = "/index.php/api/employee/runner/request/trajectories";
    public static final String URL_QUEUE_POST_GET_STATUS = "/index.php/api/employee/queue/request/trajectories";
    public static final String URL_QUEUE_CANCEL_REQUEST = "/index.php/api/employee/queue/request/cancel";
    public static final String URL_RUNNER_CANCEL_RUNNER_POST = "/index.php/api/employee/runner/request/cancel";
    public static final String URL_RUNNER_HOLDER_CHANGE_STATUS = "/index.php/api/employee/runner/order/in-progress";
    public static final String URL_RUNNER_HOLDER_COMPLETE = "/index.php/api/employee/runner/order/complete";
    public static final String URL_RUNNER_HOLDER_CANCEL = "/index.php/api/employee/runner/order/cancel";
    public static final String URL_RUNNER_REVIEW = "/index.php/api/employee/runner/request/evaluation";
    public static final String URL_RUNNER_REVIEW_LIST = "/index.php/api/employee/runner/order/reviews-list";
    /**
     * The queue reviews-list path repeats queue twice, giving queue/queue, unlike the runner
     * reviews-list path.
     */
    public static final String URL_QUEUE_REVIEW_LIST = "/index.php/api/employee/queue/queue/reviews-list";
    public static final String URL_RUNNER_APPLY = "/index.php/api/employee/runner/order/apply";
    public static final String URL_RUNNER_LIST = "/index.php/api/employee/runner/request/list";
    /**
     * queueRequestState, runnerRequestState and runnerAmount use camel-cased segments that must
     * stay as written.
     */
    public static final String URL_QUEUE_REQUEST = "/index.php/api/employee/queue/request/queueRequestState";
    public static final String URL_RUNNER_REQUEST_STATE = "/index.php/api/employee/runner/request/runnerRequestState";
    public static final String URL_RUNNER_AMOUNT = "/index.php/api/employee/runner/request/runnerAmount";
    /**
     * The address create, update, delete and list paths share address. The update path is also
     * held by API_SG_ADDRESS_SUBMIT.
     */
    public static final String URL_RUNNER_SAVE_ADDRESS = "/index.php/api/employee/address/create";
    public static final String URL_RUNNER_EDIT_COMMONLY_ADDRESS = "/index.php/api/employee/address/update";
    public static final String URL_RUNNER_DELETED_COMMONLY_ADDRESS = "/index.php/api/employee/address/delete";
    public static final String URL_RUNNER_GET_COMMONLY_ADDRESS = "/index.php/api/employee/address/list";
    /**
     * The task lists come from queue/order, queue/request, runner/order and runner/request, one
     * per role and service.
     */
    public static final String URL_MY_QUEUE_HOLDER = "/index.php/api/employee/queue/order/task/list";
    public static final String URL_MY_QUEUE_PUBLISHER = "/index.php/api/employee/queue/request/task/list";
    public static final String URL_MY_HOLDE_RUNNER = "/index.php/api/employee/runner/order/task/list";
    public static final String URL_MY_PUBLISH_RUNNER = "/index.php/api/employee/runner/request/task/list";
    /**
     * The detail paths use queuer/detail, customer/detail, task/detail and plain detail. Two of
     * these strings are also held by the yypay invoice constants.
     */
    public static final String URL_MY_QUEUE_HOLDE_DETAIL = "/index.php/api/employee/queue/order/queuer/detail";
    public static final String URL_MY_QUEUE_PUBLISH_DETAIL = "/index.php/api/employee/queue/request/customer/detail";
    public static final String URL_MY_HOLDER_DETAIL = "/index.php/api/employee/runner/order/task/detail";
    public static final String URL_MY_PUBLISH_DETAIL = "/index.php/api/employee/runner/request/detail";
    /**
     * The runner and queue copy paths differ only in runner versus queue.
     */
    public static final String URL_RUNNER_COPY = "/index.php/api/employee/runner/request/copy";
    public static final String URL_QUEUE_COPY = "/index.php/api/employee/queue/request/copy";
    public static final String URL_QUEUE_COMPLATE_DIGI_CODE = "/index.php/api/employee/queue/request/complete";
    public static final String URL_QUEUE_POST = "/index.php/api/employee/queue/request/post";
    /**
     * task/inprogress has no hyphen, unlike the order in-progress paths.
     */
    public static final String URL_RUNNERING_ORDER = "/index.php/api/employee/task/inprogress";
    public static final String URL_UPLOAD_RUNNER_LOCATION = "/index.php/api/employee/runner/order/point-address/set";
    /**
     * address-point/sync is a different path from the point-address/set paths for queue and
     * runner.
     */
    public static final String URL_UPLOAD_MEMBER_LOCATION = "/index.php/api/employee/address-point/sync";
    public static final String URL_RUNNER_PUBLISH_COMPLETE = "/index.php/api/employee/runner/request/complete";
    public static final String URL_UPLOAD_NRIC = "/index.php/api/employee/runner/member/upload/nric";
    public static final String URL_RUNNER_POST = "/index.php/api/employee/runner/request/create";
    /**
     * The runner and queue tags paths both end in tages, spelled the same way in each.
     */
    public static final String URL_POST_RUNNER_TAGS = "/index.php/api/employee/runner/request/tages";
    public static final String URL_POST_QUEUE_TAGS = "/index.php/api/employee/queue/request/tages";


    /**
     * The yypay transaction list and detail paths share transaction/yypay.
     */
    public static final String URL_NEW_YY_PAY_TRANSACTION_LIST = "/index.php/api/employee/transaction/yypay/list";
    public static final String URL_NEW_YY_PAY_TRANSACTION = "/index.php/api/employee/transaction/yypay/detail";
    /**
     * These two hold the same strings as URL_MY_PUBLISH_DETAIL and URL_MY_QUEUE_PUBLISH_DETAIL.
     */
    public static final String URL_NEW_YY_PAY_GET_RUNNER_POST_INVOICE = "/index.php/api/employee/runner/request/detail";
    public static final String URL_NEW_YY_PAY_GET_QUEUE_POST_INVOICE = "/index.php/api/employee/queue/request/customer/detail";
    /**
     * Holds the same create/charge string as URL_STRIPE_PAY_3D_BEFORE.
     */
    public static final String URL_NEW_YY_PAY_BANK_CARD_TOP_UP_TO_YY_PAY = "/index.php/api/employee/transaction/stripe/create/charge";
    public static final String URL_NEW_YY_PAY_GET_BALANCE_DATA = "/index.php/api/employee/balance/index";
    /**
     * The bankcard list, binding, default, edit and delete paths share yypay/bankcard.
     */
    public static final String URL_NEW_YY_PAY_GET_BANK_CARD_LIST = "/index.php/api/employee/yypay/bankcard/list";
    public static final String URL_NEW_YY_PAY_ADD_BANK_CARD = "/index.php/api/employee/yypay/bankcard/binding";
    public static final String URL_NEW_YY_PAY_SET_DEFAULT_BANK_CARD = "/index.php/api/employee/yypay/bankcard/default";
    public static final String URL_NEW_YY_PAY_EDIT_BANK_CARD = "/index.php/api/employee/yypay/bankcard/edit";
    public static final String URL_NEW_YY_PAY_DELETE_BANK_CARD = "/index.php/api/employee/yypay/bankcard/delete";
    public static final String URL_NEW_YY_PAY_E_WALLET_TOP_UP_TO_YY_PAY = "/index.php/api/employee/yypay/yyapyRecharge";
    /**
     * placeAHold and placeAHold/3d/success form a before-and-after pair, but under different
     * parent segments.
     */
    public static final String URL_STRIPE_BIND_3D_BEFORE = "/index.php/api/employee/stripe/card/placeAHold";
    /**
     * The scan and payment paths share yypay.
     */
    public static final String URL_SCAN_FROM_BUSINESS="/index.php/api/employee/yypay/scan";
    public static final String URL_PAYMENT_FROM_BUSINESS="/index.php/api/employee/yypay/payment";
    public static final String URL_STRIPE_BIND_3D = "/index.php/api/employee/stripe/placeAHold/3d/success";
    public static final String URL_STRIPE_PAY_3D_BEFORE = "/index.php/api/employee/transaction/stripe/create/charge";
    public static final String URL_STRIPE_PAY_3D = "/index.php/api/employee/transaction/stripe/charge/3d/success";
    /**
     * yypay/promote is under yypay, not new-promotion.
     */
    public static final String URL_REDEEM_PROMOTION_CODE = "/index.php/api/employee/yypay/promote";
    public static final String URL_GET_RECRUITER_EMPLOYER_LIST = "/index.php/api/employee/recruiter/employers";
     /*marketplace*/
    public static final String URL_FREELANCER_LIKE_FREELANCER_OR_PROJECT = "/index.php/api/employee/freelancers/like";
    /**
     * The freelancers category, skill, consent/agreement, list and search/clear paths share
     * freelancers.
     */
    public static final String URL_FREELANCER_CATEGORY_ALL = "/index.php/api/employee/freelancers/category";
    public static final String URL_FREELANCER_SKILLS = "/index.php/api/employee/freelancers/skill";
    public static final String URL_FREELANCER_AGREEMENT_TERMS = "/index.php/api/employee/freelancers/consent/agreement";

    public static final String URL_FREELANCER_LIST = "/index.php/api/employee/freelancers/list";
    public static final String URL_FREELANCER_DELETE_RECENT_SEARCH = "/index.php/api/employee/freelancers/search/clear";
    /**
     * The new-promotion member paths promotion/code and promotion/detail extend
     * new-promotion/member/promotion.
     */
    public static final String URL_MY_PROMOTION_CODE = "/index.php/api/employee/new-promotion/member/promotion/code";
    public static final String URL_MY_PROMITION_DETAIL = "/index.php/api/employee/new-promotion/member/promotion/detail";
    public static final String URL_PROMOTION_SUBMIT_REVIEW = "/index.php/api/employee/new-promotion/promotion/reviews/store";
    public static final String URL_PROMOTION_REVIEWED_DETAIL = "/index.php/api/employee/new-promotion/member/promotion/reviews/detail";
    /**
     * Holds new-rewards/search/keyword, one of several new-rewards paths in this block.
     */
    public static final String URL_PROMOTION_MY_REVIEWED_LIST = "/index.php/api/employee/new-rewards/search/keyword";
    public static final String URL_PROMOTION_REWARDS_TRANSACTION_DATA = "/index.php/api/employee/new-rewards/transaction/detail";
    public static final String URL_PROMOTION_REWARDS_MY_REVIEWED_LIST = "/index.php/api/employee/new-rewards/my";
    public static final String URL_GET_PROMOTION_HOME_DATA = "/index.php/api/employee/new-promotion/index";
    public static final String URL_PROMOTION_REWARDS_LIST = "/index.php/api/employee/new-rewards/list";
    public static final String URL_PROMOTION_REWARDS_PAY_POINT = "/index.php/api/employee/new-rewards/pay";
    public static final String URL_PROMOTION_SCAN_RESULT = "/index.php/api/employee/new-promotion/member/promotion/scan/result";
    public static final String URL_PROMOTION_REWARDS_CATEGORY_LIST = "/index.php/api/employee/new-rewards/category";
    public static final String URL_PROMOTION_REWARDS_INDEX = "/index.php/api/employee/new-rewards/index";
    public static final String URL_PROMOTION_REWARDS_DETAIL = "/index.php/api/employee/new-rewards/detail";
    public static final String URL_GET_FEATURED_PROMOTION_LIST = "/index.php/api/employee/new-promotion/features";
    /**
     * The refund view and apply paths share new-promotion/refund.
     */
    public static final String URL_PROMOTION_REFUND_VIEW = "/index.php/api/employee/new-promotion/refund/view";
    public static final String URL_PROMOTION_REFUND_SUBMIT = "/index.php/api/employee/new-promotion/refund/apply";
    /**
     * promotion/detail is a prefix of the redeemable, pay and reviews paths.
     */
    public static final String URL_REDEEMABLE_DEAL_LIST = "/index.php/api/employee/new-promotion/promotion/detail/redeemable";
    public static final String URL_PROMOTION_PAY_PROMOTION = "/index.php/api/employee/new-promotion/promotion/detail/pay";
    public static final String URL_PROMOTION_REVIEW_LIST = "/index.php/api/employee/new-promotion/promotion/detail/reviews";
    public static final String URL_GET_PROMOTION_DETAIL = "/index.php/api/employee/new-promotion/promotion/detail";
    public static final String URL_GET_PROMOTION_LIST = "/index.php/api/employee/new-promotion/promotions";
    public static final String URL_FREELANCER_SEARCH_DATA = "/index.php/api/employee/freelancers/search";
    public static final String URL_PROMOTION_HOT_SEARCH = "/index.php/api/employee/new-promotion/hot-searchs";
    /**
     * The freelancers project list, detail, create, edit and delete paths share that prefix.
     */
    public static final String URL_FREELANCER_PROJECT_LIST = "/index.php/api/employee/freelancers/project/list";
    public static final String URL_FREELANCER_PROJECT_DETAIL = "/index.php/api/employee/freelancers/project/detail";
    public static final String URL_FREELANCER_PROJECT_ADD = "/index.php/api/employee/freelancers/project/create";
    public static final String URL_FREELANCER_PROJECT_EDIT = "/index.php/api/employee/freelancers/project/edit";
    public static final String URL_FREELANCER_PROJECT_DEL = "/index.php/api/employee/freelancers/project/delete";
    public static final String URL_FREELANCER_PROFILE_REVIEWS = "/index.php/api/employee/freelancers/profile/reviews";
    public static final String URL_FREELANCER_PROFILE_BASIC = "/index.php/api/employee/freelancers/profile/basic";
    /**
     * expected/job/create shares its prefix with the delete and update paths below.
     */
    public static final String API_FULL_JOB_ADD_RESUME_EXPECTED_JOB = "/index.php/api/employee/full-time/resumes/expected/job/create";
    /**
     * The certification save and list paths share freelancers/profile/certification.
     */
    public static final String URL_FREELANCER_CERTIFICATES_SAVE = "/index.php/api/employee/freelancers/profile/certification/save";
    public static final String URL_FREELANCER_CERTIFICATES_LIST = "/index.php/api/employee/freelancers/profile/certification/list";
    public static final String URL_FREELANCER_CATEGORY_EDIT = "/index.php/api/employee/freelancers/profile/category/edit";
    public static final String URL_FREELANCER_SKILL_EDIT = "/index.php/api/employee/freelancers/profile/skill/edit";
    public static final String URL_FREELANCER_LIKE_LIST = "index.php/api/employee/freelancers/profile/like";
    public static final String URL_FREELANCER_INDEX = "/index.php/api/employee/freelancers/index";

    /**
     * yypay-employer detail, list and subset differ from yypay/employer/index by one hyphen.
     */
    public static final String API_NEARBY_MERCHANT_DETAIL = "/index.php/api/employee/yypay/yypay-employer/detail";

    public static final String API_NEARBY_MERCHANT_LIST = "/index.php/api/employee/yypay/yypay-employer/list";

    public static final String API_NEARBY_MERCHANT_INDEX = "/index.php/api/employee/yypay/employer/index";
    /**
     * delicacy/category/list is separate from the food category paths.
     */
    public static final String URL_DELICACY_GET_FOOD_CATEGORY_LIST = "/index.php/api/employee/delicacy/category/list";

    public static final String API_NEARBY_MERCHANT_SUB_LIST = "/index.php/api/employee/yypay/yypay-employer/subset";

    /**
     * The train video, category and video/detail paths share train.
     */
    public static final String API_TRAIN_VIDEO_LIST = "/index.php/api/employee/train/video";

    public static final String API_TRAIN_VIDEO_CATEGORY = "/index.php/api/employee/train/category";

    public static final String API_TRAIN_VIDEO_DETAIL = "/index.php/api/employee/train/video/detail";

    /**
     * interviews/status is plural and separate from the interview accept and reject paths.
     */
    public static final String API_FULL_JOB_CHANGE_INTERVIEW_STATUS = "/index.php/api/employee/full-time/interviews/status";

    /**
     * The password set and valid paths share payment/password.
     */
    public static final String API_SET_PAYMENT_PSD = "/index.php/api/employee/payment/password/set";

    public static final String API_VALID_PAYMENT_PSD = "/index.php/api/employee/payment/password/valid";

    /**
     * payment/config reads and payment/setting writes.
     */
    public static final String API_PRINT_PAYMEENT_GET = "/index.php/api/employee/payment/config";

    public static final String API_PRINT_PAYMEENT_SET = "/index.php/api/employee/payment/setting";

    /**
     * The referal path is part of the part-time/job/incentive group.
     */
    public static final String API_PART_TIME_JOB_NEW_FRIENDS = "/index.php/api/employee/part-time/job/incentive/referal";



    /**
     * The filter index, store and reset paths share full-time/filter.
     */
    public static final String URL_FULL_GET_FILTER = "/index.php/api/employee/full-time/filter/index";
    public static final String URL_FULL_FILTER_STORE = "/index.php/api/employee/full-time/filter/store";
    public static final String URL_FULL_RESET_FILTER = "/index.php/api/employee/full-time/filter/reset";
    /**
     * job/saved and job/saved/list are separate paths.
     */
    public static final String URL_FULL_TIME_Saved_JOB_LIST = "/index.php/api/employee/full-time/job/saved";
    public static final String URL_FULL_TIME_APPLIED_JOB_LIST = "/index.php/api/employee/full-time/job/applies";
    public static final String URL_FULL_TIME_CATEGORY_LIST = "/index.php/api/employee/full-time/categories";
    public static final String URL_FULL_TIME_BANNER_HOME = "/index.php/api/employee/full-time/banner";
    /**
     * full-time/jobs and full-time/job/list are different paths.
     */
    public static final String URL_FULL_TIME_HOME_JOB_LIST = "/index.php/api/employee/full-time/jobs";
    public static final String URL_FULL_TIME_JOB_DETAIL = "/index.php/api/employee/full-time/job/detail";
    public static final String URL_FULL_TIME_APPLY_JOB = "/index.php/api/employee/full-time/job/apply";
    /**
     * resume/fragmentary is the only fragmentary path.
     */
    public static final String URL_FULL_TIME_IS_SHOW_RESUME_DIALOG = "/index.php/api/employee/full-time/resume/fragmentary";
    public static final String URL_FULL_TIME_SAVE_JOB = "/index.php/api/employee/full-time/save/job/store";
    public static final String URL_FULL_TIME_NOT_INTERESTED_JOB = "/index.php/api/employee/full-time/job/not/interested";
    public static final String URL_FULL_TIME_LOCATION_LIST = "/index.php/api/employee/full_time/stations";
    /**
     * The expected job delete and update paths share full-time/resumes/expected/job.
     */
    public static final String API_FULL_JOB_EXPECT_DEL = "/index.php/api/employee/full-time/resumes/expected/job/delete";
    public static final String API_FULL_JOB_EXPECT_EDIT = "/index.php/api/employee/full-time/resumes/expected/job/update";
    public static final String API_FULL_JOB_ADD_EDUCATION = "/index.php/api/employee/full-time/resumes/education/create";
    public static final String API_FULL_JOB_ADD_WORK_EXPERIENCE = "/index.php/api/employee/full-time/resumes/work/experience/create";
    public static final String API_FULL_JOB_APPLIED_LIST = "/index.php/api/employee/full-time/job/applies";
    public static final String API_FULL_JOB_APPLY_JOB = "/index.php/api/employee/full-time/job/apply";
    /**
     * demand/resumes stands alone under full-time.
     */
    public static final String API_FULL_JOB_CHANGE_INVITE_RESUME_STATUS = "/index.php/api/employee/full-time/demand/resumes";
    /**
     * company/saved/list and company/saved are both defined.
     */
    public static final String API_FULL_JOB_COLLECTED_COMPANY = "/index.php/api/employee/full-time/company/saved/list";
    public static final String API_FULL_JOB_COLLECTED_JOB = "/index.php/api/employee/full-time/job/saved/list";
    public static final String API_FULL_JOB_COMPANY_DETAIL = "/index.php/api/employee/full-time/company/detail";
    public static final String API_FULL_JOB_COMPANY_SEARCH = "/index.php/api/employee/full-time/company/search";
    /**
     * shielding/company is a prefix of shielding/company/status.
     */
    public static final String API_FULL_JOB_COMPANY_SHIELD_LIST = "/index.php/api/employee/full-time/shielding/company";
    public static final String API_FULL_JOB_COMPANY_SHIELD_SET = "/index.php/api/employee/full-time/shielding/company/status";
    /**
     * message/dialog, message/unread and message all share full-time/message.
     */
    public static final String API_FULL_JOB_DIALOG_LIST = "/index.php/api/employee/full-time/message/dialog";
    public static final String API_FULL_JOB_EDUCATION_DEL = "/index.php/api/employee/full-time/resumes/education/delete";
    public static final String API_FULL_JOB_EDUCATION_EDIT = "/index.php/api/employee/full-time/resumes/education/update";
    public static final String API_FULL_JOB_EDUCATION_LEVELS = "/index.php/api/employee/full-time/education/levels";
    public static final String API_FULL_JOB_EXPERIENCE_DEL = "/index.php/api/employee/full-time/resumes/work/experience/delete";
    public static final String API_FULL_JOB_EXPERIENCE_EDIT = "/index.php/api/employee/full-time/resumes/work/experience/update";
    public static final String API_FULL_JOB_GET_ADDRESS_LIST = "/index.php/api/employee/full-time/address/list";
    public static final String API_FULL_JOB_GET_INDUSTRY_LIST = "/index.php/api/employee/full-time/industry/list";
    /**
     * interviews/detail and interviews are plural and separate from the singular interview paths.
     */
    public static final String API_FULL_JOB_INTERVIEW_DETAIL = "/index.php/api/employee/full-time/interviews/detail";
    public static final String API_FULL_JOB_INTERVIEW_LIST = "/index.php/api/employee/full-time/interviews";
    public static final String API_FULL_JOB_JOB_DETAIL = "/index.php/api/employee/full-time/job/detail";
    public static final String API_FULL_JOB_JOB_LIST = "/index.php/api/employee/full-time/job/list";
    public static final String API_FULL_JOB_LANGUAGE_LIST = "/index.php/api/employee/full-time/language";
    public static final String API_FULL_JOB_NATIONALITY_LIST = "/index.php/api/employee/full-time/nationality/list";
    public static final String API_FULL_JOB_REPORT_JOB_TYPE = "/index.php/api/employee/full-time/category/feedback";
    /**
     * The resumes/file delete and rename paths and resumes/upload share full-time/resumes.
     */
    public static final String API_FULL_JOB_RESUME_ATTACH_DELETE = "/index.php/api/employee/full-time/resumes/file/delete";
    public static final String API_FULL_JOB_RESUME_ATTACH_RENAME = "/index.php/api/employee/full-time/resumes/file/rename";
    public static final String API_FULL_JOB_RESUME_ATTACH_UPLOAD = "/index.php/api/employee/full-time/resumes/upload";
    public static final String API_FULL_JOB_RESUME_BIO = "/index.php/api/employee/full-time/resumes/bio";
    public static final String API_FULL_JOB_RESUME_DETAIL = "/index.php/api/employee/full-time/resumes/detail";
    /**
     * resumes/publicity differs from API_YY_RESUME_PUBLICY's resume/publicity only by the plural.
     */
    public static final String API_FULL_JOB_RESUME_PUBLICITY = "/index.php/api/employee/full-time/resumes/publicity";
    public static final String API_FULL_JOB_SAVE_COMPANY = "/index.php/api/employee/full-time/company/saved";
    public static final String API_FULL_JOB_SAVE_JOB = "/index.php/api/employee/full-time/job/saved";
    /**
     * resumes/job-status is hyphenated.
     */
    public static final String API_FULL_JOB_SET_JOB_STATUS = "/index.php/api/employee/full-time/resumes/job-status";
    public static final String API_FULL_JOB_UNREAD_MESSAGE = "/index.php/api/employee/full-time/message/unread";
    public static final String API_FULL_JOB_UPDATE_RESUME = "/index.php/api/employee/full-time/resumes/update";
    public static final String API_FULL_JOB_VERIFICATION_RESUME = "/index.php/api/employee/full-time/resumes/verification";
    public static final String API_FULL_JOB_VIEWED_JOB = "/index.php/api/employee/full-time/viewed/job/list";

    /**
     * The company paths detail, news, reviews, follow, support and available/jobs have no
     * full-time prefix.
     */
    public static final String  URL_FULL_COMPANY_DETAIL = "/index.php/api/employee/company/detail";
    public static final String  URL_FULL_COMPANY_NEWS = "/index.php/api/employee/company/news";
    public static final String  URL_FULL_COMPANY_REVIEWS = "/index.php/api/employee/company/reviews/index";
    public static final String  URL_FULL_COMPANY_REVIEW_POST = "/index.php/api/employee/company/reviews/store";
    public static final String  URL_FULL_COMPANY_FOLLOW = "/index.php/api/employee/company/follow";
    public static final String  URL_FULL_COMPANY_NEWS_LIKE = "/index.php/api/employee/company/news/support";
    public static final String  URL_FULL_COMPANY_JOBS = "/index.php/api/employee/company/available/jobs";
    /**
     * resume/logs sits under resume.
     */
    public static final String  URL_FULL_RESUME_LOGS = "/index.php/api/employee/resume/logs";
    /**
     * document/index and document/detail share document.
     */
    public static final String URL_GET_YYCP_DOCUMENTS_AUSTRALIA_PERTH_LIST = "/index.php/api/employee/document/index";
    public static final String URL_GET_YYCP_DOCUMENTS_AUSTRALIA_PERTH_DETAIL = "/index.php/api/employee/document/detail";

    /**
     * Both constants hold the same promortion/merchant/promotion/list string.
     */
    public static final String URL_PART_TIME_JOB_DETAIL_PROMOTION_LIST = "/index.php/api/employee/promortion/merchant/promotion/list";
    public static final String URL_MERCHANT_PROMOTION_LIST = "/index.php/api/employee/promortion/merchant/promotion/list";
    /**
     * new-promotion/member/promotion is a prefix of the code and detail paths.
     */
    public static final String URL_GET_MY_PROMOTION_LIST = "/index.php/api/employee/new-promotion/member/promotion";
    public static final String URL_PROMOTION_MERCHANT_DETAIL = "/index.php/api/employee/promortion/merchant/detail";
    /**
     * The usersPromotions, promotionsCate and promotionsBanner paths each use a camel-cased
     * segment.
     */
    public static final String URL_GET_PROMOTION_CODE = "/index.php/api/employee/usersPromotions/get_promotions";
    public static final String URL_GET_PROMOTION_CATEGORY = "/index.php/api/employee/promotionsCate/cate_list";
    public static final String URL_GET_PROMOTION_BANNER = "/index.php/api/employee/promotionsBanner/banner_list";

    /**
     * my/subscribe/employer reads and subscribe/employer/save writes.
     */
    public static final String URL_EMPLOYER_SUBSCRIBED = "/index.php/api/employee/my/subscribe/employer";
    public static final String URL_EMPLOUER_SUBSCRIBE_SAVE = "/index.php/api/employee/subscribe/employer/save";

    /**
     * The payment index and history all, paid and processing paths share payment.
     */
    public static final String API_NEW_EWALLET_PAYMENT_INDEX = "/index.php/api/employee/payment/index";
    public static final String API_NEW_EALLET_HISTORY_ALL       = "/index.php/api/employee/payment/history/all";
    public static final String API_NEW_EALLET_HISTORY_PAID      = "/index.php/api/employee/payment/history/paid";
    public static final String API_NEW_EALLET_HISTORY_PROCESS  = "/index.php/api/employee/payment/history/processing";
    /**
     * The recharge credit and 3d/success paths share recharge/credit.
     */
    public static final String URL_SALARY_TOPUP    = "/index.php/api/employee/stripe/recharge/credit";
    public static final String URL_SALARY_TOPUP_3D = "/index.php/api/employee/stripe/recharge/credit/3d/success";
    public static final String URL_TRANSACTION_HISTORY_LIST = "/index.php/api/employee/transaction/wallet/list";
    public static final String URL_TRANSACTION_HISTORY_DETAIL = "/index.php/api/employee/transaction/detail";
    /**
     * The deposit recharge and record paths share deposit.
     */
    public static final String API_EWALLET_RECHARGE_DEPOSIT     = "/index.php/api/employee/deposit/recharge";
    public static final String API_EWALLET_DEPOSIT_HISOTRY      = "/index.php/api/employee/deposit/record";
    public static final String URL_TRANSACTION_HISTORY_V8_DETAIL = "/index.php/api/employee/transaction/wallet/detail";


    /**
     * The resume submit, preview, detail, list, template/list and upload/file paths share resume.
     */
    public static final String URL_SUBMIT_RESUME_DATA = "/index.php/api/employee/resume/submit";
    public static final String URL_RESUME_PREVIEW_DATA = "/index.php/api/employee/resume/preview";
    public static final String URL_RESUME_DETAIL = "/index.php/api/employee/resume/detail";
    public static final String URL_RESUME_My_DESIGN_LIST = "/index.php/api/employee/resume/list";
    public static final String URL_RESUME_TEMPLATE_LIST = "/index.php/api/employee/resume/template/list";

    public static final String URL_RESUME_UPLOAD_PHOTO = "/index.php/api/employee/resume/upload/file";


    /**
     * auth/captcha is under auth.
     */
    public static final String API_GET_AUTH_CAPTCHA = "/index.php/api/employee/auth/captcha";


    /*食物配送模块*/
    public static final String API_FOOD_CATEGOTY_ALL = "/index.php/api/employee/food/category/list";
    /**
     * food/category/list and food/category differ, and the second is a string prefix of the first.
     */
    public static final String API_FOOD_CATEGORY_BANNER = "/index.php/api/employee/food/category";

    /**
     * These two hold the same food/store/list string.
     */
    public static final String API_FOOD_MERCHANTS_LIST = "/index.php/api/employee/food/store/list";
    public static final String API_FOOD_HOME_RECOMMENT = "/index.php/api/employee/food/store/list";
    public static final String API_FOOD_RECOMMENT_LIST = "/index.php/api/employee/food/store/recommend";
    public static final String API_FOOD_SEARCH_OPTION = "/index.php/api/employee/food/store/search/category";
    public static final String API_FOOS_SEARCH_RESULT = "/index.php/api/employee/food/store/search";
    public static final String API_FOOD_ORDER_PROMOTIONS = "/index.php/api/employee/food/promotion";
    /*购物车*/
    public static final String API_FOOD_MERCHANT_DETAIL = "/index.php/api/employee/food/store/details";
    /**
     * The food store review and details paths share food/store.
     */
    public static final String API_FOOD_MERCHANT_REVIEWS = "/index.php/api/employee/food/store/review";
    public static final String API_FOOD_MERCHANT_ORDER_FOOD = "/index.php/api/employee/food/goods/list";
    public static final String API_FOOD_MERCHANT_SKU_DETAIL = "/index.php/api/employee/food/goods/info";
    /**
     * The cart all, settle, place, create, update, info, clear and count paths share food/cart.
     */
    public static final String API_FOOD_MERCHANT_HOME_CART = "/index.php/api/employee/food/cart/all";
    public static final String API_FOOD_MERCHANT_CART_SETTLE = "/index.php/api/employee/food/cart/settle";
    public static final String API_FOOD_MERCHANT_CART_PLACE = "/index.php/api/employee/food/cart/place";
    public static final String API_FOOD_MERCHANT_ADD_CART = "/index.php/api/employee/food/cart/create";
    public static final String API_FOOD_MERCHANT_UPDATE_CART = "/index.php/api/employee/food/cart/update";
    public static final String API_FOOD_MERCHANT_CART_INFO= "/index.php/api/employee/food/cart/info";
    public static final String API_FOOD_MERCHANT_CLEAR_CART= "/index.php/api/employee/food/cart/clear";
    /**
     * The food address update, list, create and delete paths share food/address.
     */
    public static final String API_FOOD_DELIVER_ADDRESS_UPDATE = "/index.php/api/employee/food/address/update";

    public static final String API_FOOD_HOME_CART_COUNT = "/index.php/api/employee/food/cart/count";

    public static final String API_FOOD_DELIVER_ADDRESS_LIST = "/index.php/api/employee/food/address/list";
    public static final String API_FOOD_DELIVER_ADDRESS_ADD = "/index.php/api/employee/food/address/create";
    public static final String API_FOOD_DELIVER_ADDRESS_DEL = "/index.php/api/employee/food/address/delete";
    /**
     * The order payment, detail, cancel, again, review, process and withdraw paths share
     * food/order.
     */
    public static final String API_FOOD_ORDER_PAYMENT = "/index.php/api/employee/food/order/payment";

    public static final String API_FOOD_ORDER_DETAIL = "/index.php/api/employee/food/order/detail";
    public static final String API_FOOD_ORDER_CANCEL = "/index.php/api/employee/food/order/cancel";
    public static final String API_FOOD_ORDER_LIST = "/index.php/api/employee/food/order";
    /**
     * The food payment and 3d/success paths pair up.
     */
    public static final String API_FOOD_BANK_PAYMENT = "/index.php/api/employee/food/stripe/payment";
    public static final String API_FOOD_BANK_PAUMENT_3D = "/index.php/api/employee/food/stripe/3d/success";
    /**
     * bank/list is under bank.
     */
    public static final String URL_GET_BANK_LIST    = "/index.php/api/employee/bank/list";
    public static final String API_FOOD_ORDER_AGAIN = "/index.php/api/employee/food/order/again";

    /**
     * red-packet/prize/detail is in the red-packet tree.
     */
    public static final String API_RED_PACKET_DETAIL = "/index.php/api/employee/red-packet/prize/detail";

    public static final String API_FOOD_ORDER_REVIEW = "/index.php/api/employee/food/order/review";
    public static final String API_FOOD_ORDER_PROCESS = "/index.php/api/employee/food/order/process";
    public static final String API_FOOD_ORDER_CALCEL_WITHDRAW= "/index.php/api/employee/food/order/withdraw";
    /**
     * order/unpaid is a string prefix of order/unpaid/list.
     */
    public static final String API_PAYMENT_PENDING_LIST = "/index.php/api/employee/food/order/unpaid/list";
    public static final String API_PAYMENT_PENDING_ORDER = "/index.php/api/employee/food/order/unpaid";

    /**
     * waiting/apply/detail extends waiting/apply.
     */
    public static final String API_GET_WAITING_JOB_TO_APPLIED_STATUS = "/index.php/api/employee/waiting/apply/detail";
    /**
     * The singular interview accept, reject, list and detail paths share full-time/interview.
     */
    public static final String API_INTERVIEW_ACCEPT             = "/index.php/api/employee/full-time/interview/accept";
    public static final String API_INTERVIEW_REJECT             = "/index.php/api/employee/full-time/interview/reject";
    public static final String API_INTERVIEW_LIST               = "/index.php/api/employee/full-time/interview/list";
    public static final String API_INTERVIEW_DETAIL             = "/index.php/api/employee/full-time/interview/detail";
    /**
     * check-in-out/scan sits under job.
     */
    public static final String API_SCAN_SIGN = "/index.php/api/employee/job/check-in-out/scan";
    public static final String API_IS_AGREE_TO_APPLIED = "/index.php/api/employee/waiting/apply";
    public static final String API_ADHOC_WAITING_NEARBY_JOB = "/index.php/api/employee/job/waiting/affirm/alert";
    /**
     * to-be-confirmed is one of the schedule/hotel paths.
     */
    public static final String API_ADHOC_ADD_STAFF_TO_JOB_HOTEL = "/index.php/api/employee/schedule/hotel/to-be-confirmed";
    public static final String URL_ADD_STAFF_TO_JOB_FROM_HOTEL_STATUS = "/index.php/api/employee/schedule/hotel/confirmed/search";
    /**
     * queue/request/list is under queue/request.
     */
    public static final String URL_ALL_QUEUE_LIST = "/index.php/api/employee/queue/request/list";

    /**
     * The certificate store, index, detail, update and destroy paths share
     * full-time/resume/certificate.
     */
    public static final String URL_FULL_CERTIFICATE_ADD = "/index.php/api/employee/full-time/resume/certificate/store";
    public static final String URL_FULL_CERTIFICATE_LIST = "/index.php/api/employee/full-time/resume/certificate/index";
    public static final String URL_FULL_CERTIFICATE_GET = "/index.php/api/employee/full-time/resume/certificate/detail";
    public static final String URL_FULL_CERTIFICATE_EDIT = "/index.php/api/employee/full-time/resume/certificate/update";
    public static final String URL_FULL_CERTIFICATE_DEL = "/index.php/api/employee/full-time/resume/certificate/destroy";


    /**
     * profile/introduction is one of the profile paths.
     */
    public static final String API_UPLOAD_INTRODUCTION_BRITAIN = "/index.php/api/employee/profile/introduction";

    /**
     * utr/tip is the only utr path.
     */
    public static final String API_GET_UTR_STATUS = "/index.php/api/employee/utr/tip";

    public static final String API_COUNTER_PAY = "/index.php/api/employee/counter/scan";
    /**
     * pet/video is the only pet path.
     */
    public static final String API_GAME_PET_VIDEO = "/index.php/api/employee/pet/video";
    /**
     * recruiter/active-jobs/coordinates is in the recruiter tree.
     */
    public static final String API_GET_COORDINATES = "/index.php/api/recruiter/active-jobs/coordinates";
    public static final String API_HK_REWARDS_POINT_HISTORY = "/index.php/api/employee/reward-point/list";
    public static final String API_INVITE_FRIEND_REWARDS_TIP = "/index.php/api/employee/invite/tip";
    public static final String API_MONTHLY_TAX_LIST = "/api/employee/e-wallet/payment/tax";
    public static final String API_NATIONALITY_LIET_BRITAIN = "/index.php/api/employee/nationalities";
    /**
     * notice-alert is a single segment.
     */
    public static final String API_NL_HOME_ALERT = "/index.php/api/employee/notice-alert";
    public static final String API_NOTIFY_ACCEPT_JOB = "/index.php/api/employee/availability/show";
    /**
     * not/interested/jobs and its recover path are separate from full-time job/not/interested.
     */
    public static final String API_NOT_INTERESTED_JOBS = "/index.php/api/employee/not/interested/jobs";
    public static final String API_NOT_INTERESTED_JOBS_RECOVER = "/index.php/api/employee/not/interested/jobs/recover";
    public static final String API_PERSONAL_BLACK = "/index.php/api/employee/black";
    public static final String API_PROFILE_DRAFT_INFO_BRITAIN = "/index.php/api/employee/profile/drafts/info";
    /**
     * The recruiter auth login and profile info paths are in the recruiter tree.
     */
    public static final String API_RECRUITER_LOGIN = "/index.php/api/recruiter/auth/login";
    public static final String API_RECRUITER_PROFILE = "/index.php/api/recruiter/profile/info";
    public static final String API_REWARDS_LEVELPOINTS = "/index.php/api/employee/reward-point/level";
    public static final String API_SG_ADDRESS_SUBMIT = "/index.php/api/employee/address/update";
    public static final String API_SUBMIT_PART_TIME_JOB_ISSUE = "/index.php/api/employee/issues/report";
    /**
     * The work/experiences create, delete, update and detail paths share that prefix.
     */
    public static final String API_UAE_CREATE_WORK_EXPERIENCE = "/index.php/api/employee/work/experiences/create";
    public static final String API_UAE_DELETE_WORK_EXPERIENCE = "/index.php/api/employee/work/experiences/delete";
    public static final String API_UAE_EDIT_WORK_EXPERIENCE = "/index.php/api/employee/work/experiences/update";
    public static final String API_UAE_GET_WORK_EXPERIENCE_DETAIL = "/index.php/api/employee/work/experiences/detail";
    /**
     * auth/logout is under auth.
     */
    public static final String API_USER_LOGOUT = "/index.php/api/employee/auth/logout";
    public static final String API_VIEW_DOCUMENT_BRITAIN = "/index.php/api/employee/job/view/document";
    /**
     * invites is a prefix of invites/incentive.
     */
    public static final String API_YY_PAY_REFERRAL_LIST = "/index.php/api/employee/invites";
    public static final String API_YY_RESUME = "/index.php/api/employee/full-time/resume/pdf";
    public static final String API_YY_RESUME_PUBLICY = "/index.php/api/employee/full-time/resume/publicity";
    /**
     * These two hold the same invites/incentive string.
     */
    public static final String URL_COMPLETE_1ST_JOB_LIST = "/index.php/api/employee/invites/incentive";
    public static final String URL_COMPLETE_1ST_JOB_LIST_HK = "/index.php/api/employee/invites/incentive";
    public static final String URL_FACE_AVATAR_INSPECT = "index.php/api/employee/upload/avatar/inspect";
    public static final String URL_GET_EMPLOYEE_SKILLS_LIST_NETHERLANDS = "/index.php/api/employee/skills/list";
    public static final String URL_GET_VOUCHER_REDEMPTION_LIST = "/index.php/api/member/voucher/scan";
    /**
     * jobs/confirm is plural and job/verification is singular.
     */
    public static final String URL_IS_COME_JOB = "/index.php/api/employee/part-time/jobs/confirm";
    public static final String URL_JOB_START_3_HOURS = "/index.php/api/employee/part-time/job/verification";
    /**
     * upload/work/avatar is under upload.
     */
    public static final String URL_PART_TIME_WORK_AVATAR = "/index.php/api/employee/upload/work/avatar";
    /**
     * The promotion pay and 3d/success paths pair up.
     */
    public static final String URL_PROMOTION_BANK_PAYMENT = "/index.php/api/employee/new-promotion/promotion/stripe/pay";
    public static final String URL_PROMOTION_BANK_PAYMENT_3D = "/index.php/api/employee/new-promotion/promotion/stripe/3d/success";
    /**
     * The recruiter staff detail, list and edit paths share recruiter/staff.
     */
    public static final String URL_RECRUITER_GET_STAFF_DETAIL = "/index.php/api/recruiter/staff/info/detail";
    public static final String URL_RECRUITER_GET_STAFF_LIST = "/index.php/api/recruiter/staff/list";
    public static final String URL_RECRUITER_MODIFY_STAFF_DETAIL = "/index.php/api/recruiter/staff/info/edit";
    /**
     * evaluate/rate is the only evaluate path.
     */
    public static final String URL_SUBMIT_EVALUATION = "/index.php/api/employee/evaluate/rate";
    public static final String URL_SUBMIT_SELECTED_SKILLS = "/index.php/api/employee/profile/skills/set";
    /**
     * cancel/account is separate from my/deactivation.
     */
    public static final String URL_UNREGISTER_ACCOUNT = "/index.php/api/employee/cancel/account";
    
}
