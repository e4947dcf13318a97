/*
 * Bootstraps the game's SDK stack. The constructor reads GameConfig and a local config file into
 * the platform ids, channel and debug flag; the file is chosen by an app id taken from preferences
 * or, failing that, from GameConfig. init then records version info and, in the main process only,
 * creates the ArticleContext singleton. It also wires this object in as that singleton's id
 * listener and as the HttpConfig and GameApp callback, and publishes the ids to CommonConfig.
 * initThirdPartSdk uses those ids to start TikTok, AppLog, the ad SDK with an OAID, one-key login,
 * GameProtect and APM. When onIdLoad delivers the device id, the device-dependent steps follow,
 * and addCommonParams adds ids and the SDK version to request parameters.
 */
package com.ss.union.sdk.article.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.bytedance.sdk.account.platform.onekey.g;
import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.TikTokOpenConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.ss.android.a.c;
import com.ss.union.game.sdk.GameSdk;
import com.ss.union.gamecommon.GameConfig;
import com.ss.union.gamecommon.app.GameApp;
import com.ss.union.gamecommon.applog.AppLogHelper;
import com.ss.union.gamecommon.net.NetConfig;
import com.ss.union.gamecommon.net.NetworkClient;
import com.ss.union.gamecommon.net.RequestParam;
import com.ss.union.gamecommon.util.AppContextHolder;
import com.ss.union.gamecommon.util.ConfigFileUtil;
import com.ss.union.gamecommon.util.HttpConfig;
import com.ss.union.gamecommon.util.LogUtils;
import com.ss.union.gamecommon.util.ProcessUtils;
import com.ss.union.gamecommon.util.StringUtils;
import com.ss.union.login.sdk.event.EventTracker;
import com.ss.union.sdk.ad.AdConfigHolder;
import com.ss.union.sdk.article.base.util.DimenUtil;
import com.ss.union.sdk.base.SdkContext;
import com.ss.union.sdk.common.CommonSdk;
import com.ss.union.sdk.common.config.CommonConfig;
import com.ss.union.sdk.detect.DeviceEnvChecker;
import com.ss.union.sdk.tools.EnvToolkit;
import com.ss.union.sdk.tools.LightGameLog;
import com.ss.union.vapp.AdVolumeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbsSdk
        implements ArticleContext.IdLoadListener,
        GameApp.Callback, CommonSdk {

    /**
     * Application-wide context taken in the constructor; it is used for preferences, AppLog, the
     * ad SDK, one-key login, GameProtect and APM, and getContext returns it.
     */
    private final Context appContext;
    /**
     * The appID value from the local config file, which may differ from appId; bindSdkCommon
     * publishes it to CommonConfig, and it is mirrored to preferences under local_appID when
     * non-empty.
     */
    private String localAppId;
    private int sdkId;
    /**
     * Stays -1 until init calls loadVersionInfo, and becomes 1 if the package lookup fails there.
     */
    private int versionCode = -1;
    private String versionName;
    /**
     * True only after TTAdSdk.init returned without an exception in initTtAdSdk; set back to false
     * when the ad setup throws.
     */
    private boolean ttAdInitialized = false;

    /**
     * Resolved by loadLocalConfig: the appID stored in statsPrefs wins, and GameConfig's app id is
     * used only when that entry is empty.
     */
    private String appId;
    private String channel;//渠道标识
    private boolean debugMode;//调试模式
    /**
     * Starts empty, is seeded from ArticleContext by initOaid, and may be replaced later by the
     * identifier callback; the ad SDK reads it through getDevOaid at call time, so later updates
     * are seen.
     */
    private String oaid = "";
    /**
     * May be null, in which case initOneKeyLogin skips its whole setup.
     */
    private com.bytedance.sdk.account.platform.onekey.e oneKeyConfig;

    /**
     * Preferences file game_applog_stats, read for appID and written with local_appID during
     * construction, so it must be assigned before loadLocalConfig runs.
     */
    protected final SharedPreferences statsPrefs;

    /**
     * Null until onIdLoad delivers the id from ArticleContext.
     */
    private String deviceId;

    //抖音平台的appid
    private String dyAppId;
    //穿山甲appid
    private String adAppId;
    //GameProtect、AppLog等使用的appid
    private String apAppId;
    //头条平台appid
    private String ttAppId;

    /**
     * Copied from GameConfig by loadLocalConfig and handed to the ArticleContext instance during
     * init.
     */
    private boolean sandboxEnabled;

    /**
     * Sets the app context (ConfigFileUtil reads through it), then runs loadLocalConfig so the
     * platform ids, channel and debug flag exist before init or initThirdPartSdk is called.
     */
    protected AbsSdk(Context context, GameConfig gameConfig) {
        appContext = context.getApplicationContext();
        statsPrefs = appContext.getSharedPreferences("game_applog_stats",
                Context.MODE_PRIVATE);
        oneKeyConfig = gameConfig.getOneKeyLoginConfig();
        LightGameLog.init();
        AppContextHolder.init(context);
        loadLocalConfig(gameConfig);
    }

    /**
     * 获取抖音平台的appid
     */
    public String getDyAppId() {
        return dyAppId;
    }

    /**
     * 渠道标识
     */
    public String getChannel() {
        return channel;
    }

    private String getTtAppId() {
        return ttAppId;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Assigned near the start of loadLocalConfig; initLoginSdk, initGameProtect and onIdLoad read
     * it later.
     */
    private GameConfig gameConfig;


    public GameConfig getGameConfig() {
        return gameConfig;
    }

    /**
     * Fills the fields inside one try block, so a failure partway leaves the fields after it unset
     * while earlier ones keep their values; the exception is only printed.
     */
    private void loadLocalConfig(GameConfig gameConfig) {
        try {
            this.sdkId = gameConfig.getSdkId();
            this.gameConfig = gameConfig;
            this.sandboxEnabled = gameConfig.isSandboxEnabled();
            this.channel = gameConfig.getChannel();
            debugMode = gameConfig.isDebug();
            if (debugMode) {
                LogUtils.setLogLevel(Log.VERBOSE);
            }
            // A stored appID takes priority: if preferences hold one id and GameConfig another,
            // the stored one is used, and an empty or missing entry falls back to GameConfig.
            appId = statsPrefs.getString("appID", "");
            if (StringUtils.isEmpty(appId)) {
                appId = gameConfig.getAppId();
            }
            //配置型参数文件
            String local = ConfigFileUtil.readAppConfig(appId);
            LightGameLog.info("LightGameLog", "local appid json：" + local);
            // Text that is not a JSON object throws here, and the catch leaves the five platform
            // ids null; a missing key instead yields an empty string through optString.
            JSONObject configData = new JSONObject(local);
            this.dyAppId = configData.optString("dy_appID");
            this.adAppId = configData.optString("ad_appID");
            this.apAppId = configData.optString("ap_appID");
            this.ttAppId = configData.optString("tt_appID");
            this.localAppId = configData.optString("appID");
            if (!TextUtils.isEmpty(localAppId)) {
                //SharedPreferences中也保存一份
                statsPrefs.edit().putString("local_appID", localAppId).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SharedPreferences getStatsPrefs() {
        return statsPrefs;
    }

    /**
     * Starts the third-party SDKs from the ids set by loadLocalConfig, so the constructor must
     * already have run; the GameConfig argument feeds AppLog and the ad SDK, while GameProtect and
     * initLoginSdk use the stored field.
     */
    public void initThirdPartSdk(GameConfig gameConfig) {
        LightGameLog.markThirdPartInitStart();
        //初始化抖音sdk
        try {
            // Has its own try block, so a TikTok failure is logged and the remaining SDKs still
            // start.
            TikTokOpenApiFactory.init(new TikTokOpenConfig(dyAppId));
        } catch (Exception e) {
            Log.e("AdsSdk", "TikTok init error : " + Log.getStackTraceString(e));
        }
        // The steps in this block run in order and share one catch, so an exception from any of
        // them skips every later step and markThirdPartInitDone. initTtAdSdk, initOneKeyLogin and
        // GameProtectHelper.init catch their own failures, which lets the sequence continue past
        // them.
        try {
            //接入AppLog
            AppLogHelper.init(appContext, apAppId,
                    gameConfig.getChannel(),
                    gameConfig.getAppLogConfig());

            //穿山甲广告
            initTtAdSdk(gameConfig);
            initAdsSdkCallbacks();
            initOneKeyLogin();
            //游戏保护
            initGameProtect();
            //崩溃监控
            initApmInsight();
            LightGameLog.markThirdPartInitDone();
        } catch (Exception e) {
            LightGameLog.info("LightGameLog",
                    "AdsSdk: init " + Log.getStackTraceString(e));
        }
        // Logged at error level whether or not the block above failed.
        Log.e("AdsSdk", "initThirdPartSDK: done !");
    }

    /**
     * Passes an anonymous implementation to c.a; its members return fixed values, except the
     * context lookup and the two network calls.
     */
    private void initAdsSdkCallbacks() {
        c.a(new com.ss.android.a_2() {
            @Override
            public Context b() {
                // Looked up through the GameSdk singleton on every call rather than taken from
                // appContext.
                return GameSdk.getInstance().getContext();
            }

            @Override
            public com.bytedance.sdk.account.b_2 f() {
                return null;
            }

            @Override
            public com.bytedance.sdk.account.c_2 c() {
                // A new instance is built on every call of c().
                return new com.bytedance.sdk.account.c_2() {
                    @Override
                    public int a(Context context, Throwable throwable) {
                        return 0;
                    }

                    @Override
                    public String a(int method, String url) throws Exception {
                        // The method code is ignored, and every request of this form is sent as a
                        // GET through NetworkClient.
                        return NetworkClient.getInstance().executeGet(url, null);
                    }

                    @Override
                    public String a(int method, String url,
                                    Map<String, String> params) throws Exception {
                        // Each map entry becomes one RequestParam, and a null or empty map gives
                        // an empty list, so the POST still goes out with no parameters; the method
                        // code is ignored here too.
                        List<RequestParam> postParams = new ArrayList<>();
                        if (params != null && !params.isEmpty()) {
                            for (Map.Entry<String, String> entry : params.entrySet()) {
                                postParams.add(new RequestParam(entry.getKey(),
                                        entry.getValue()));
                            }
                        }
                        return NetworkClient.getInstance().executePost(url, postParams);
                    }
                };
            }

            @Override
            public boolean e() {
                return false;
            }

            @Override
            public boolean d() {
                return true;
            }

            @Override
            public String a() {
                return "account-host.example";
            }
        });
    }

    /**
     * Wraps oneKeyConfig in a one-element g array for platform.b.c.a, then loads
     * OneKeyLoginConstants.CONFIG as JSON into the service when d.d.c returns one.
     */
    private void initOneKeyLogin() {
        if (oneKeyConfig == null) {
            LightGameLog.info("LightGameLog", "一键登录参数配置为null，跳过initOneKeyLoginConfig");
            return;
        }
        try {
            com.bytedance.sdk.account.platform.b.c.a(SdkContext.getContext(),
                    new g[]{new g(oneKeyConfig)});
            com.bytedance.sdk.account.platform.a.a_2 service =
                    com.bytedance.sdk.account.d.d.c(appContext);
            if (service != null) {
                // Inner try, so a bad CONFIG string loses only this step and is printed rather
                // than logged through LightGameLog.
                try {
                    service.a(new JSONObject(OneKeyLoginConstants.CONFIG));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            LightGameLog.info("LightGameLog",
                    "initOneKeyLoginConfig() exception:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Reports init events only in debug mode, in one batch ordered aweme_sdk, pangolin_sdk,
     * deep_conversion_sdk, parameter, permission; only the parameter event carries data (app_name
     * and channel). onIdLoad calls it, so it runs after the device id exists.
     */
    private void initLoginSdk() {
        if (!debugMode) {
            return;
        }
        try {
            HashMap<String, Object> initData = new HashMap<>(2);
            initData.put("app_name", gameConfig.getAppName());
            initData.put("channel", gameConfig.getChannel());
            JSONObject initParam = EventTracker.createEvent("init", "parameter", initData);
            JSONObject awemeSdk = EventTracker.createEvent("init", "aweme_sdk", null);
            JSONObject pangolinSdk = EventTracker.createEvent("init", "pangolin_sdk", null);
            JSONObject deepConversionSdk =
                    EventTracker.createEvent("init", "deep_conversion_sdk", null);
            JSONObject permission = EventTracker.createEvent("init", "permission", null);
            JSONArray initParams = new JSONArray();
            initParams.put(awemeSdk);
            initParams.put(pangolinSdk);
            initParams.put(deepConversionSdk);
            initParams.put(initParam);
            initParams.put(permission);
            EventTracker.report(initParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cached OAID from ArticleContext is used at once, and the identifier callback may later
     * overwrite both this field and that cache.
     */
    private void initOaid() {

        oaid = ArticleContext.getInstance().getOaid();
        // Start time for the cost figure that is logged when the OAID arrives.
        final long startTime = System.currentTimeMillis();
        int ret = com.bun.miitmdid.core.MdidSdkHelper.InitSdk(SdkContext.getContext(), true,
                new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                        // A null supplier leaves the seeded oaid unchanged.
                        if (idSupplier == null) {
                            return;
                        }
                        try {
                            oaid = idSupplier.getOAID();
                            LightGameLog.info("LightGameLog", "MdidSdkHelper" +
                                    "::getOAIDSuc: " + oaid + ",cost:" +
                                    (System.currentTimeMillis() - startTime));
                            ArticleContext.getInstance().setOaid(oaid);
                        } catch (Throwable throwable) {
                            LightGameLog.info("LightGameLog",
                                    "MdidSdkHelper::getOAID::fail," +
                                            throwable.getMessage());
                        }
                    }
                });
        // The return code is only logged; codes not listed here produce no log line, and none of
        // them stops initTtAdSdk.
        if (ret == com.bun.miitmdid.core.ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT) {
            LightGameLog.info("LightGameLog",
                    "MdidSdkHelper::InitSdk，不支持的设备");
        } else if (ret == com.bun.miitmdid.core.ErrorCode.INIT_ERROR_LOAD_CONFIGFILE) {
            LightGameLog.info("LightGameLog",
                    "MdidSdkHelper::InitSdk，加载配置文件出错");
        } else if (ret == com.bun.miitmdid.core.ErrorCode.INIT_ERROR_MANUFACTURER_NOSUPPORT) {
            LightGameLog.info("LightGameLog",
                    "MdidSdkHelper::InitSdk，不支持的设备厂商");
        } else if (ret == com.bun.miitmdid.core.ErrorCode.INIT_ERROR_RESULT_DELAY) {
            LightGameLog.info("LightGameLog",
                    "MdidSdkHelper::InitSdk，获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (ret == com.bun.miitmdid.core.ErrorCode.INIT_HELPER_CALL_ERROR) {
            LightGameLog.info("LightGameLog",
                    "MdidSdkHelper::InitSdk，反射调用出错");
        }
    }

    /**
     * The OAID lookup runs first so getDevOaid has a value; its failure is caught as Throwable and
     * only logged, so ad setup still runs.
     */
    private void initTtAdSdk(GameConfig gameConfig) {
        try {
            initOaid();
        } catch (Throwable throwable) {
            LightGameLog.info("LightGameLog",
                    "initTTAdSDK  initOaid," + throwable.getMessage());
            throwable.printStackTrace();
        }
        try {
            TTAdConfig.Builder builder = new TTAdConfig.Builder();
            builder.appId(adAppId)
                    .appName(gameConfig.getAppName())
                    .paid(gameConfig.isPaid())
                    .supportMultiProcess(gameConfig.isSupportMultiProcess())
                    .useTextureView(gameConfig.isUseTextureView())
                    .debug(gameConfig.isDebug())
                    .allowShowPageWhenScreenLock(gameConfig.isAllowShowPageWhenScreenLock())
                    .allowShowNotify(gameConfig.isAllowShowNotify())
                    .asyncInit(gameConfig.isAsyncInit())
                    .titleBarTheme(gameConfig.getTitleBarTheme());
            // Optional fields are set only when present, so empty data or keywords, or a null or
            // empty network-type array, leave the builder defaults in place.
            if (!StringUtils.isEmpty(gameConfig.getData())) {
                builder.data(gameConfig.getData());
            }
            if (!StringUtils.isEmpty(gameConfig.getKeywords())) {
                builder.keywords(gameConfig.getKeywords());
            }
            if (gameConfig.getDirectDownloadNetworkType() != null &&
                    gameConfig.getDirectDownloadNetworkType().length > 0) {
                builder.directDownloadNetworkType(gameConfig.getDirectDownloadNetworkType());
            }
            // Returns the field at call time, so an OAID delivered after init still reaches the ad
            // SDK.
            builder.customController(new TTCustomController() {
                @Override
                public String getDevOaid() {
                    return oaid;
                }
            });
            TTAdConfig config = builder.build();
            // The config is stored in AdConfigHolder before TTAdSdk.init, so it is kept even if
            // init then throws.
            AdConfigHolder.getInstance(appContext).setConfig(config);
            TTAdSdk.init(appContext, config);
            LightGameLog.markAdSdkInitDone();
            ttAdInitialized = true;
        } catch (Exception e) {
            ttAdInitialized = false;
            LightGameLog.info("LightGameLog",
                    "initTTAdSDK() exception:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Runs before the device id exists; onIdLoad later calls initWithDevice, whose init call
     * returns early once this one has succeeded.
     */
    private void initGameProtect() {
        GameProtectHelper.init(appContext, gameConfig, apAppId);
    }

    private void initApmInsight() {
        ApmInsightHelper.init(appContext, apAppId);
    }

    /**
     * Version info is loaded before the sub-process check, so it is set in every process, while
     * the rest runs only in the main process. ArticleContext must be created first, because the
     * listener, the sandbox flag, initContext and bindSdkCommon all go through
     * ArticleContext.getInstance().
     */
    public void init(Context context, GameConfig gameConfig) {
        loadVersionInfo(context);
        if (ProcessUtils.isSubProcess(context)) {
            //子进程中不做后续初始化
            return;
        }

        ArticleContext.setInstance(createSubSdk(sdkId));
        ArticleContext.getInstance().setIdLoadListener(this);
        ArticleContext.getInstance().setSandboxEnabled(sandboxEnabled);
        bindSdkCommon();
        DimenUtil.init(context.getApplicationContext());
        HttpConfig.setParamsCallback(this);
        //拒绝使用keepalive，详见VERSION_CODES.FROYO
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
        if (gameConfig.isAdVolumeEnabled()) {
            AdVolumeManager.enableAdVolume();
        }
        initContext(context);
        initVDeviceInfo(context);
        // 初始化检测环境的工具类
        EnvToolkit.init();
    }

    private void initVDeviceInfo(Context context) {
        try {
            AdVolumeManager.fetchGuestAdVolume(context);
        } catch (Throwable throwable) {
            LightGameLog.info("LightGameLog",
                    "initVDeviceInfo() Exception" + Log.getStackTraceString(throwable));
        }
    }

    /**
     * ArticleContext calls this once the device id is known. The id is stored first so getDeviceId
     * returns it; environment checks and the debug init events follow, and NetConfig gets the app
     * id before GameProtect is bound to the device.
     */
    @Override
    public void onIdLoad(String did) {
        setDeviceId(did);
        LightGameLog.warn("AdsSdk", "onIdLoad: did ==" + did);
        //初始化环境检测
        DeviceEnvChecker.getInstance().startCheck();
        initLoginSdk();

        NetConfig.setAppId(appId);
        //需要在applog did生成以后设置
        GameProtectHelper.initWithDevice(appContext, gameConfig, apAppId,
                com.bytedance.applog.a_2.h(), com.bytedance.applog.a_2.j());
    }

    /**
     * Publishes the ids resolved by loadLocalConfig to CommonConfig and sets this object as
     * GameApp's callback. It must run after ArticleContext.setInstance, since it stores the
     * current instance.
     */
    private void bindSdkCommon() {
        CommonConfig.setLocalAppId(localAppId);
        CommonConfig.setAppId(appId);
        CommonConfig.setChannel(channel);
        GameApp.setCallback(this);
        CommonConfig.setArticleContext(ArticleContext.getInstance());
    }

    /**
     * A missing package sets the name to "-1" and the code to 1; a null PackageInfo leaves both
     * unchanged, so the code stays -1 and the name null.
     */
    private void loadVersionInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                versionName = pi.versionName;
                versionCode = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "-1";
            versionCode = 1;
        }
    }

    /**
     * Overridable factory for the ArticleContext created in init; sdkId comes from GameConfig
     * through loadLocalConfig.
     */
    protected ArticleContext createSubSdk(int sdkId) {
        return new ArticleContext(this, sdkId);
    }

    @Override
    public String getName() {
        return "AbsSdk";
    }

    @Override
    public void initContext(Context context) {
        ArticleContext.getInstance().initContext(context);
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * onIdLoad also calls this; a later call replaces the stored id.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 头条平台的appid
     */
    public String getTtAppIdValue() {
        return getTtAppId();
    }


    /**
     * 本地配置文件中的 appID
     */
    public String getLocalAppId() {
        return localAppId;
    }

    /**
     * Appends to the caller's list without clearing it: each platform id only when non-empty, then
     * the SDK version, version name and type, and the package name when a context exists. For
     * example, with dyAppId set and ttAppId empty, the list gains client_key_douyin,
     * sdk_version=1657, sdk_version_name, sdk_type and package, but no client_key.
     */
    @Override
    public void addCommonParams(List<RequestParam> params, boolean authenticationUri) {
        String dyAppId = getDyAppId();
        if (!StringUtils.isEmpty(dyAppId)) {
            params.add(new RequestParam("client_key_douyin", dyAppId));
        }
        String ttAppId = getTtAppId();
        if (!StringUtils.isEmpty(ttAppId)) {
            params.add(new RequestParam("client_key", ttAppId));
        }
        int sdkVC = getSdkVersionCode();
        // getSdkVersionCode returns 1657 here, so this check passes unless a subclass returns zero
        // or less.
        if (sdkVC > 0) {
            params.add(new RequestParam("sdk_version", String.valueOf(sdkVC)));
        }
        params.add(new RequestParam("sdk_version_name", "1.6.5.7"));
        params.add(new RequestParam("sdk_type", "lg_sdk"));
        // Any failure while reading the package name is swallowed, so the other parameters are
        // still sent.
        try {
            Context context = getContext();
            if (context != null) {
                params.add(new RequestParam("package", context.getPackageName()));
            }
        } catch (Throwable ignore) {
        }
    }

    public String getApAppId() {
        return apAppId;
    }

    public int getSdkVersionCode() {
        return 1657;
    }
}
