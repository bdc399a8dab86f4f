/*
 * Resolves one provider instance for each cross-module service interface through ARouter and keeps
 * it in a public static field, so any module can call another without linking to its
 * implementation. Every field is filled by the static initializer, in declaration order, the first
 * time any member of this class is touched. ARouter must already be initialised at that moment,
 * because getInstance() throws otherwise; the failure then surfaces as an
 * ExceptionInInitializerError, and every later access to the class fails. These lookups match on
 * the interface type through navigation(Class), not on the path strings in ARouterPath.
 */
package com.calderio.router;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calderio.router.app.IAppService;
import com.calderio.router.app.ICountryPageJump;
import com.calderio.router.app.ITrackerService;
import com.calderio.router.app.callback.IVerificationCodeService;
import com.calderio.router.appAmerica.IAppAmericaService;
import com.calderio.router.appAustralia.IAppAustraliaService;
import com.calderio.router.appBritain.IAppBritainService;
import com.calderio.router.appCambodia.IAppCambodiaService;
import com.calderio.router.appCanada.IAppCanadaService;
import com.calderio.router.appFrance.IAppFranceService;
import com.calderio.router.appGermany.IAppGermanyService;
import com.calderio.router.appHK.IAppHKService;
import com.calderio.router.appIndonesia.IAppIndonesiaService;
import com.calderio.router.appItaly.IAppItalyService;
import com.calderio.router.appJapan.IAppJapanService;
import com.calderio.router.appKorea.IAppKoreaService;
import com.calderio.router.appMalay.IAppMalayService;
import com.calderio.router.appNetherlands.IAppNetherlandsService;
import com.calderio.router.appPhilippine.IAppPhilippineService;
import com.calderio.router.appSpain.IAppSpainService;
import com.calderio.router.appThailand.IAppThailandService;
import com.calderio.router.appUae.IAppUaeService;
import com.calderio.router.appVietnam.IAppVietnamService;
import com.calderio.router.foodComponent.IFoodComponent;
import com.calderio.router.fulltimeComponent.IFullTimeComponentService;
import com.calderio.router.fulltimeComponent.IOldFullTimeComponentService;
import com.calderio.router.imComponent.IMComponentService;
import com.calderio.router.newsfeedComponent.INewsFeedComponentService;
import com.calderio.router.parttimeComponent.IPartTimeComponentService;
import com.calderio.router.profileComponent.IProfileComponentService;
import com.calderio.router.promotionsComponent.IPromotionsComponentService;
import com.calderio.router.rewardsComponent.IRewardsComponentService;
import com.calderio.router.serverComponent.IServiceComponent;
import com.calderio.router.yyWalletComponent.IYYWalletComponentService;
import com.calderio.router.yypayNewComponent.IYYPayComponentService;

/**
 * The class has no methods and is never instantiated. Its fields are not final, so anything can
 * replace one at run time; until then each field keeps whatever was resolved at class
 * initialisation.
 */
public class YYRouterService {
    /**
     * navigation(Class) returns null when no module has registered an implementation of the
     * interface. A missing component therefore shows up as a null field, and the
     * NullPointerException comes at the first call through it rather than here.
     */
    public static IAppService appService = ARouter.getInstance().navigation(IAppService.class);
    public static ICountryPageJump countryPageService = ARouter.getInstance().navigation(ICountryPageJump.class);

    /**
     * ARouter calls init(Context) on a provider when it first creates it and then caches the
     * instance. This field and any other navigation call for the same interface therefore share
     * one object.
     */
    public static IVerificationCodeService verificationCodeService = ARouter.getInstance().navigation(IVerificationCodeService.class);

    /**
     * There is one field per regional app variant. A field is non-null only if that region's
     * module registered an implementation, because unregistered interfaces resolve to null.
     */
    public static IAppMalayService appMalayService = ARouter.getInstance().navigation(IAppMalayService.class);
    public static IAppThailandService appThailandService = ARouter.getInstance().navigation(IAppThailandService.class);
    public static IAppHKService appHKService = ARouter.getInstance().navigation(IAppHKService.class);
    public static IAppIndonesiaService appIndonesiaService = ARouter.getInstance().navigation(IAppIndonesiaService.class);
    public static IAppPhilippineService appPhilippineService = ARouter.getInstance().navigation(IAppPhilippineService.class);
    public static IAppAustraliaService appAustraliaService = ARouter.getInstance().navigation(IAppAustraliaService.class);
    public static IAppVietnamService appVietnamService = ARouter.getInstance().navigation(IAppVietnamService.class);
    public static IAppUaeService appUaeService = ARouter.getInstance().navigation(IAppUaeService.class);
    public static IAppCambodiaService appCambodiaService = ARouter.getInstance().navigation(IAppCambodiaService.class);
    public static IAppKoreaService appKoreaService = ARouter.getInstance().navigation(IAppKoreaService.class);
    public static IAppJapanService appJapanService = ARouter.getInstance().navigation(IAppJapanService.class);
    public static IAppCanadaService appCanadaService = ARouter.getInstance().navigation(IAppCanadaService.class);
    public static IAppGermanyService appGermanyService = ARouter.getInstance().navigation(IAppGermanyService.class);
    public static IAppAmericaService appAmericaService = ARouter.getInstance().navigation(IAppAmericaService.class);
    public static IAppBritainService appBritainService = ARouter.getInstance().navigation(IAppBritainService.class);
    public static IAppItalyService appItalyService = ARouter.getInstance().navigation(IAppItalyService.class);
    public static IAppFranceService appFranceService = ARouter.getInstance().navigation(IAppFranceService.class);
    public static IAppNetherlandsService appNetherlandsService = ARouter.getInstance().navigation(IAppNetherlandsService.class);
    public static IAppSpainService appSpainService = ARouter.getInstance().navigation(IAppSpainService.class);
    public static ITrackerService trackerService = ARouter.getInstance().navigation(ITrackerService.class);

    public static IProfileComponentService profileComponentService = ARouter.getInstance().navigation(IProfileComponentService.class);

    /**
     * Although the field is named salaryCardComponentService, its type is the wallet component
     * interface, and callers reach it only by this field name.
     */
    public static IYYWalletComponentService salaryCardComponentService = ARouter.getInstance().navigation(IYYWalletComponentService.class);

    public static INewsFeedComponentService newsFeedComponentService = ARouter.getInstance().navigation(INewsFeedComponentService.class);

    public static IRewardsComponentService rewardsComponentService = ARouter.getInstance().navigation(IRewardsComponentService.class);

    public static IServiceComponent serviceComponent = ARouter.getInstance().navigation(IServiceComponent.class);

    /**
     * These fields resolve after all the ones above. If a provider's init(Context) reads
     * YYRouterService while the class is still initialising, the same thread sees the fields not
     * yet assigned as null.
     */
    public static IFullTimeComponentService fullTimeComponentService =  ARouter.getInstance().navigation(IFullTimeComponentService.class);
    public static IOldFullTimeComponentService oldfullTimeComponentService =  ARouter.getInstance().navigation(IOldFullTimeComponentService.class);
    public static IPartTimeComponentService partTimeComponentService =  ARouter.getInstance().navigation(IPartTimeComponentService.class);
    public static IFoodComponent foodComponent =  ARouter.getInstance().navigation(IFoodComponent.class);
    public static IYYPayComponentService yyPayComponentService =  ARouter.getInstance().navigation(IYYPayComponentService.class);
    public static IMComponentService imComponentService =  ARouter.getInstance().navigation(IMComponentService.class);
    /**
     * All lookups run eagerly together, so each added field adds one more provider creation, with
     * its init call, to the first access of this class.
     */
    public static IPromotionsComponentService promotionsComponentService =  ARouter.getInstance().navigation(IPromotionsComponentService.class);
}
