/*
 * Drives the title screen. When the ps_mode string resource is false, it only forwards to the
 * contents MainActivity and finishes. Otherwise onCreate reads string resources into one
 * TestConfig that AdLayoutHelper also holds, picks a layout and orientation, and places the
 * configured ad views in the top and bottom slots. onWindowFocusChanged sizes the ad and tab rows
 * once per instance from measured heights. onResume rebinds buttons and starts ad loading, and
 * onPause stops it again. The back key opens a web dialog instead of leaving, and saveDeviceToken
 * writes the push token into a query and sends it to the service chosen by its class name.
 */
package net.dalterel.pstemp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.maru.mrd.IconCell;

import net.nend.android.NendAdIconView;
import net.nend.android.NendAdView;
import net.dalterel.pstemp.framework.TrackingApp;
import net.dalterel.satantest.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdManager;
import unnamed.ApiClient;
import unnamed.InstallationService;
import unnamed.ObjectService;
import unnamed.PushService;
import unnamed.InstallationSaver;
import unnamed.UserSaveCallback;
import unnamed.RoleSaveCallback;
import unnamed.PushSaveCallback;
import unnamed.InstallationSaveCallback;
import unnamed.FileSaveCallback;
import unnamed.ObjectSaveCallback;
import unnamed.RoleService;
import unnamed.UserService;
import unnamed.IconLoader;
import unnamed.ServiceLocator;
import unnamed.NendIconManager;
import unnamed.ServiceType;
import unnamed.TitleCheckCallback;
import unnamed.TitleWallClickListener;
import unnamed.SplashHideTask;
import unnamed.TitleWebViewClient;
import unnamed.TitleDialogWebViewClient;
import unnamed.ExitClickListener;
import unnamed.CancelClickListener;
import unnamed.SingleResultHandler;
import unnamed.TestConfig;
import unnamed.AdLayoutHelper;
import unnamed.StartPlayClickListener;
import unnamed.StartMiniActivityClickListener;
import unnamed.TrackerType;
import unnamed.AppUtils;
import unnamed.DateFormats;
import unnamed.FileService;

public class TitleActivity extends Activity {

    /**
     * Stays null when ps_mode is false, because onCreate returns through the forwarding branch
     * first; onDestroy checks for that case.
     */
    private TestConfig designConfig;
    /**
     * Tag of the ad view placed in this slot, such as "ast_ic" or "nend_banner". onResume and
     * onPause compare it to choose which ad manager to start or stop. It stays "" when the chosen
     * layout matches none of the known ones.
     */
    private String topAdName = "";
    private String bottomAdName = "";

    private Button startBtn;
    private Button dalterelBtn;

    private LinearLayout motifLayout;
    private LinearLayout adTopLayout;
    private LinearLayout adBottomLayout;


    private Button mailTab;
    private Button shareTab;
    private Button reviewTab;
    private Button recomTab;
    private Button othersTab;

    private LinearLayout tabLayout;
    /**
     * Read from the same resource as designConfig.adLiquidHeight. It is unboxed in
     * onWindowFocusChanged, which only runs after the ps-mode branch has set it.
     */
    private Boolean liquidHeight;

    /**
     * Created only when an ast icon layout is placed in a slot. The "ast_ic" name checks in
     * onResume and onPause keep calls from reaching it while it is null.
     */
    private IconLoader<Integer> astIconManager;

    /**
     * Created only when the nend icon layout is placed; the four nendIcon views below are
     * registered with it in that same branch.
     */
    private NendIconManager nendIconManager;

    private NendAdIconView nendIcon1;
    private NendAdIconView nendIcon2;
    private NendAdIconView nendIcon3;
    private NendAdIconView nendIcon4;


    /**
     * Both dialogs inflate web_view but are separate instances, so the back-key page and a pushed
     * URL never share a WebView.
     */
    private Dialog cutinDialog;
    private Dialog richUrlDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // オブジェクトサービス初期化
        String senderId = getString(R.string.package_domain).equals("net.dalterel") ? getString(R.string.sender_id_dalterel) : getString(R.string.sender_id_laspro);
        // senderId, chosen above by whether package_domain equals "net.dalterel", is used only by
        // register below. Both calls run before the ps_mode branch, so registration also happens
        // when this activity merely forwards.
        ServiceLocator.initialize(
                this,
                getString(R.string.key_application),
                getString(R.string.key_client)
        );

        // GCM・インストレーション登録
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.register(senderId, new TitleCheckCallback(this, apiClient));

        // A false ps_mode turns this activity into a launcher. MainActivity is looked up by name,
        // so this class has no compile-time reference to it, and finish removes the title screen
        // from the back stack.
        if(!Boolean.parseBoolean(getString(R.string.ps_mode))){
            Class<?> mainClass = null;
            try {
                mainClass = Class.forName("net.dalterel.pstemp.contents.MainActivity");
            } catch (ClassNotFoundException ignored) {
            }
            startActivity(new Intent(this, mainClass));
            finish();
        } else {

        // Everything from here runs only in ps mode. In the other branch every field stays null or
        // at its initial value.
        designConfig = new TestConfig();

        {
            final String designTypeText = getResources().getString(R.string.design_type);
                // Any design_type containing "land" sets landscape, but only "land_1" also sets
                // layoutType 10. The exact values port_1 to port_3 map to 1 to 3, and any other
                // value leaves layoutType untouched.
                if (designTypeText.matches(".*land.*")) {
                    designConfig.landscape = true;
                if(designTypeText.equals("land_1")){
                    designConfig.layoutType = 10;
                }}
                else

                {
                    if (designTypeText.equals("port_1")) {
                        designConfig.layoutType = 1;
                    } else if (designTypeText.equals("port_2")) {
                        designConfig.layoutType = 2;
                    } else if (designTypeText.equals("port_3")) {
                        designConfig.layoutType = 3;
                    }
                }
        }

        String top_title = getString(R.string.title_ad_top);
        String bottom_title = getString(R.string.title_ad_bottom);

        // Each slot string maps "icon" to 1, "banner" to 2 and "wv" to 3, and any other text
        // leaves the field as TestConfig set it. The same mapping repeats for the play and result
        // slots.
        if(top_title.equals("icon")){designConfig.titleTopAdType = 1;} else if(top_title.equals("banner")){designConfig.titleTopAdType = 2;} else if(top_title.equals("wv")){designConfig.titleTopAdType = 3;}
        if(bottom_title.equals("icon")){designConfig.titleBottomAdType = 1;} else if(bottom_title.equals("banner")){designConfig.titleBottomAdType = 2;} else if(bottom_title.equals("wv")){designConfig.titleBottomAdType = 3;}
        String top_play = getString(R.string.play_ad_top);
        String bottom_play = getString(R.string.play_ad_bottom);

        if(top_play.equals("icon")){designConfig.playTopAdType = 1;} else if(top_play.equals("banner")){designConfig.playTopAdType = 2;} else if(top_play.equals("wv")){designConfig.playTopAdType = 3;}
        if(bottom_play.equals("icon")){designConfig.playBottomAdType = 1;} else if(bottom_play.equals("banner")){designConfig.playBottomAdType = 2;} else if(bottom_play.equals("wv")){designConfig.playBottomAdType = 3;}
        String bottom_result =getString(R.string.result_ad_bottom);
        if(bottom_result.equals("icon")){designConfig.resultBottomAdType = 1;} else if(bottom_result.equals("banner")){designConfig.resultBottomAdType = 2;} else if(bottom_result.equals("wv")){designConfig.resultBottomAdType = 3;}

        // Each call passes the slot's type and the three resource ids naming that slot's network
        // per type. The last argument numbers the slots in call order: 0 title top, 1 title
        // bottom, 2 play top, 3 play bottom, 4 result bottom.
        designConfig.setAdProvider(this, designConfig.titleTopAdType, R.string.title_ad_top_icon_type, R.string.title_ad_top_banner_type, R.string.title_ad_top_wv_type, 0);
        designConfig.setAdProvider(this, designConfig.titleBottomAdType, R.string.title_ad_bottom_icon_type, R.string.title_ad_bottom_banner_type, R.string.title_ad_bottom_wv_type, 1);
        designConfig.setAdProvider(this, designConfig.playTopAdType, R.string.play_ad_top_icon_type, R.string.play_ad_top_banner_type, R.string.play_ad_top_wv_type, 2);
        designConfig.setAdProvider(this, designConfig.playBottomAdType, R.string.play_ad_bottom_icon_type, R.string.play_ad_bottom_banner_type, R.string.play_ad_bottom_wv_type, 3);
        designConfig.setAdProvider(this, designConfig.resultBottomAdType, R.string.result_ad_bottom_icon_type, R.string.result_ad_bottom_banner_type, R.string.result_ad_bottom_wv_type, 4);

            if(Boolean.parseBoolean(getString(R.string.debug_mode))){
                designConfig.debugMode = true;

            }

        designConfig.adLiquidHeight =  Boolean.parseBoolean(getString(R.string.ad_liquid_height));

        designConfig.dalterelUrl =   this.getString(R.string.url_dalterel);
        designConfig.chatiiUrl = this.getString(R.string.url_chatii);
        designConfig.dalterelTestsUrl =    this.getString(R.string.url_dalterel_tests);
        designConfig.marketUrl = "market://details?id=" + getString(R.string.package_domain) + "." + getString(R.string.package_app_name);

        designConfig.shareText = "「" + getString(R.string.app_name) + "」" + "https://play.google.com/store/apps/details?id=" + getString(R.string.package_domain) + "." + getString(R.string.package_app_name);
        // mail_dalterel_subject must be a format string whose first placeholder takes app_name.
        designConfig.mailSubject = String.format(getString(R.string.mail_dalterel_subject), getString(R.string.app_name));

        designConfig.questionNumberFormat = getString(R.string.q_no_txt_head) + getString(R.string.q_no_txt_foot);
        // Published statically so code holding only AdLayoutHelper reaches this same object.
        // Fields written elsewhere, such as titleSizedCount or playState, are therefore shared
        // across screens.
        AdLayoutHelper.config = designConfig;

        liquidHeight = Boolean.parseBoolean(getString(R.string.ad_liquid_height));


        // The orientation is requested before the content view is set. A layoutType outside 1, 2,
        // 3 and 10 only logs, and no title layout is inflated.
        switch (designConfig.layoutType) {
            case 1:

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setContentView(R.layout.port_1_activity_title);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setContentView(R.layout.port_2_activity_title);
                break;
            case 3:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setContentView(R.layout.port_3_activity_title);
                break;
            case 10:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setContentView(R.layout.land_1_activity_title);
                break;
            default:
                Log.d(getClass().getName(), "setContent失敗");
        }

        // These ids are looked up in whichever title layout the switch inflated.
        startBtn = (Button)findViewById(R.id.title_start_btn);
        dalterelBtn = (Button)findViewById(R.id.title_dalterel_btn);
        motifLayout = (LinearLayout)findViewById(R.id.title_motif_lay);

        // Only port_1 has a mail tab. bg_vertical_line swaps its start and dalterel button
        // backgrounds for the port_1 drawables.
        if(designConfig.layoutType == 1){

            mailTab = (Button)findViewById(R.id.mail_tab);

            if(Boolean.parseBoolean(getString(R.string.bg_vertical_line))){
            startBtn.setBackgroundResource(R.drawable.port_1_btn_start);
            dalterelBtn.setBackgroundResource(R.drawable.port_1_btn_dalterel);}
            }

                adTopLayout=(LinearLayout)findViewById(R.id.title_ad_top_lay);
                adBottomLayout=(LinearLayout)findViewById(R.id.title_ad_bottom_lay);

                //TAB（Content画面）などの行あるとき
                if (!designConfig.landscape) {

                    // Tabs exist only in portrait layouts; in landscape these fields stay null.
                    // That is why later tab code sits behind landscape checks or, for recomTab, a
                    // null check.
                    tabLayout =(LinearLayout)findViewById(R.id.title_tab_lay);

                    shareTab = (Button)findViewById(R.id.share_tab);
                    reviewTab = (Button)findViewById(R.id.review_tab);
                    recomTab = (Button)findViewById(R.id.recom_tab);
                    othersTab = (Button)findViewById(R.id.others_tab);


                    }

                    // Only the three portrait layouts post SplashHideTask, to run 2000 ms later on
                    // this thread's looper; landscape never schedules it.
                    if(designConfig.layoutType == 1 || designConfig.layoutType == 2 || designConfig.layoutType == 3){
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new SplashHideTask(this), 2000);
                    }

                // Each helper returns a layout resource id. The chain below compares it with every
                // known ad layout, and an id that matches none leaves that slot empty.
                int topAd = AdLayoutHelper.findTopAdLayout(this, designConfig);
                int bottomAd = AdLayoutHelper.findBottomAdLayout(this, designConfig);
                Log.d(getClass().getName(),"top_id" + topAd);
                Log.d(getClass().getName(),"bottom_id" + bottomAd + "type=" + designConfig.titleBottomAdType + "comp=" + designConfig.titleBottomAdNetwork);

        // One view is inflated per ad layout and added to at most one slot. If both slots pick the
        // same layout, the else-if gives it to the top slot only, and bottomAdName stays "".
        if (topAd == R.layout.ad_ast_icon || bottomAd == R.layout.ad_ast_icon) {

            LinearLayout astLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.ad_ast_icon, null);

            if(topAd == R.layout.ad_ast_icon){
                topAdName = "ast_ic";
                Log.d(getClass().getName(),"top_id=ast_ic" );
                adTopLayout.addView(astLayout);}
            else if(bottomAd == R.layout.ad_ast_icon){
                bottomAdName = "ast_ic";
                Log.d(getClass().getName(),"bottom_id=ast_ic");
                adBottomLayout.addView(astLayout);}

            if (astIconManager == null) {
                astIconManager = new IconLoader<Integer>(getString(R.string.ast_icon_id), this);
                ((IconCell) findViewById(R.id.myCell1)).a(astIconManager);
                ((IconCell) findViewById(R.id.myCell2)).a(astIconManager);
                ((IconCell) findViewById(R.id.myCell3)).a(astIconManager);
                ((IconCell) findViewById(R.id.myCell4)).a(astIconManager);
                ((IconCell) findViewById(R.id.myCell1)).a();
                ((IconCell) findViewById(R.id.myCell2)).a();
                ((IconCell) findViewById(R.id.myCell3)).a();
                ((IconCell) findViewById(R.id.myCell4)).a();
                // ast_refresh_rate must parse as an int, or Integer.parseInt throws
                // NumberFormatException here in onCreate.
                astIconManager.setRefreshInterval(Integer.parseInt(getString(R.string.ast_refresh_rate)));
            }
        }

        if(topAd == R.layout.ad_nend_icon  || bottomAd == R.layout.ad_nend_icon){

            LinearLayout proAdLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.ad_nend_icon, null);

            if(topAd == R.layout.ad_nend_icon){
                topAdName = "nend_ic";
                Log.d(getClass().getName(),"top_id=ast_ic" );
                adTopLayout.addView(proAdLayout);}
            else if(bottomAd == R.layout.ad_nend_icon){
                bottomAdName = "nend_ic";
                Log.d(getClass().getName(),"bottom_id=ast_ic");
                adBottomLayout.addView(proAdLayout);}

            // These ids exist only once ad_nend_icon has been added to a slot, so the lookup has
            // to follow addView.
            nendIcon1 = (NendAdIconView) findViewById(R.id.nend_icon1);
            nendIcon2 = (NendAdIconView) findViewById(R.id.nend_icon2);
            nendIcon3 = (NendAdIconView) findViewById(R.id.nend_icon3);
            nendIcon4 = (NendAdIconView) findViewById(R.id.nend_icon4);

            String apiKey = getString(R.string.nend_icon_api_key);
            int spotId = Integer.parseInt(getString(R.string.nend_icon_sid));
            // The manager gets the application context rather than this activity. The spot id must
            // be an integer string.
            nendIconManager = new NendIconManager(getApplicationContext(), spotId, apiKey);
            nendIconManager.addIconView(nendIcon1);
            nendIconManager.addIconView(nendIcon2);
            nendIconManager.addIconView(nendIcon3);
            nendIconManager.addIconView(nendIcon4);

        }

            // Like the two banner branches below, this only places the view; nothing here starts a
            // load for it.
            if(topAd == R.layout.ad_imobile_icon  || bottomAd == R.layout.ad_imobile_icon){

                RelativeLayout imobileLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.ad_imobile_icon, null);

                if(topAd == R.layout.ad_imobile_icon){
                    topAdName = "imobile_ic";
                    Log.d(getClass().getName(),"top_id=imobile_ic" );
                    adTopLayout.addView(imobileLayout);}
                else if(bottomAd == R.layout.ad_imobile_icon){
                    bottomAdName = "imobile_ic";
                    Log.d(getClass().getName(),"bottom_id=imobile_ic");
                    adBottomLayout.addView(imobileLayout);}
            }

            if(topAd == R.layout.ad_nend_banner  || bottomAd == R.layout.ad_nend_banner){

                NendAdView proAdView = (NendAdView) getLayoutInflater().inflate(R.layout.ad_nend_banner, null);

                if(topAd == R.layout.ad_nend_banner){
                    topAdName = "nend_banner";
                    Log.d(getClass().getName(),"top_id=nend_banner" );
                    adTopLayout.addView(proAdView);}
                else if(bottomAd == R.layout.ad_nend_banner){
                    bottomAdName = "nend_banner";
                    Log.d(getClass().getName(),"bottom_id=nend_banner");
                    adBottomLayout.addView(proAdView);}
            }

            if(topAd == R.layout.ad_imobile_banner  || bottomAd == R.layout.ad_imobile_banner){

                RelativeLayout imobileBanLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.ad_imobile_banner, null);

                if(topAd == R.layout.ad_imobile_banner){
                    topAdName = "imobile_banner";
                    Log.d(getClass().getName(),"top_id=imobile_banner" );
                    adTopLayout.addView(imobileBanLayout);}
                else if(bottomAd == R.layout.ad_imobile_banner){
                    bottomAdName = "imobile_banner";
                    Log.d(getClass().getName(),"bottom_id=imobile_banner");
                    adBottomLayout.addView(imobileBanLayout);}
            }

            // The AdMob view is placed now, but its ad request is built and loaded in onResume.
            if(topAd == R.layout.ad_admob_banner  || bottomAd == R.layout.ad_admob_banner){

                RelativeLayout admobLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.ad_admob_banner, null);

                if(topAd == R.layout.ad_admob_banner){
                    topAdName = "admob_banner";
                    Log.d(getClass().getName(),"top_id=admob_banner" );
                    adTopLayout.addView(admobLayout);}
                else if(bottomAd == R.layout.ad_admob_banner){
                    bottomAdName = "admob_banner";
                    Log.d(getClass().getName(),"bottom_id=admob_banner");
                    adBottomLayout.addView(admobLayout);}
            }

            // The else branch needs no test: the top slot failed its check, so only the bottom
            // slot can have matched.
            if(topAd == R.layout.ad_wv_banner  || bottomAd == R.layout.ad_wv_banner){

                WebView wvLayout = (WebView) getLayoutInflater().inflate(R.layout.ad_wv_banner, null);
                Log.d(getClass().getName(),"setAdView : WV 通過");

                if(topAd == R.layout.ad_wv_banner){
                    topAdName = "wv_banner";
                    adTopLayout.addView(wvLayout);}
                else {
                    bottomAdName = "wv_banner";
                    adBottomLayout.addView(wvLayout);}

                wvLayout.loadUrl(getString(R.string.url_wv_ad));
                wvLayout.getSettings().setJavaScriptEnabled(true);
                wvLayout.setWebViewClient(new TitleWebViewClient(this));

            }
        // The cut-in dialog is loaded now, so its page is already there when the back key shows
        // it.
        cutinDialog = new Dialog(this);
        cutinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cutinDialog.setContentView(R.layout.web_view);

        richUrlDialog = new Dialog(this);
        richUrlDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        richUrlDialog.setContentView(R.layout.web_view);

        // The WebView is found through the dialog because it lives in the dialog's web_view
        // layout, not in the activity's content view.
        WebView webView = (WebView) cutinDialog.findViewById(R.id.webview);
        setupWebDialog(cutinDialog, webView, this.getString(R.string.url_webview_cutin));

        // IMobile向けADMパッケージの設定を行います
        AdManager.init(this, getString(R.string.imobile_pid), getString(R.string.imobile_mid), getString(R.string.imobile_sid_wall));
        // start receives the same wall spot id that was just passed to init.
        AdManager.start(this.getString(R.string.imobile_sid_wall));

        // 横向きレイアウトではタブが無い
        if (this.recomTab != null) {
            // The recommendation tab is the only tab bound here; onResume binds the others.
            this.recomTab.setOnClickListener(new TitleWallClickListener(this));
        }
        }

    }

    /**
     * Returns the question text width in pixels, or 0 for an unknown layoutType. Layouts 1 and 2
     * subtract twice q_txt_margin from the display width: a 1080 px display with a 16 px margin
     * gives 1080 − 32 = 1048. Layout 3 subtracts the area padding and the text padding on both
     * sides. Layout 10 uses motifLayout's measured width, which is 0 until layout has run.
     */
    public final int getTextAreaWidth(){
        int width = 0;
        Point display = AppUtils.getDisplaySize(this);
        switch (designConfig.layoutType) {
            case 1:
                width = display.x - getResources().getDimensionPixelSize(R.dimen.q_txt_margin)*2;
                break;
            case 2:
                width = display.x - getResources().getDimensionPixelSize(R.dimen.q_txt_margin)*2;
                break;
            case 3:
                width = display.x - getResources().getDimensionPixelSize(R.dimen.port_3_txt_area_padding_h)*2 - getResources().getDimensionPixelSize(R.dimen.port_3_txt_padding)*2;
                break;
            case 10:
                width = motifLayout.getWidth() - getResources().getDimensionPixelSize(R.dimen.q_txt_margin)*2;
                break;
            default:
                Log.d(getClass().getName(), "getTextAreaWidth失敗");
        }

        Log.d(getClass().getName(),"window_width"+display.x);
        return width;
    }

    /**
     * Sizing happens here rather than in onCreate because views report real heights only after
     * layout, which has run by the time the window gains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // 破棄されるまで一度だけ実行
        if (designConfig.titleSizedCount == 0) {

        // titleSizedCount lives in the shared config and is reset in onDestroy. It is incremented
        // even when liquidHeight is false, so the check above also stops later focus changes.
        if(liquidHeight) {

            Point display = AppUtils.getDisplaySize(this);

            final float rowHeight;
            if(designConfig.landscape){
                // Integer division happens before the float store: a display height of 1080 gives
                // 270, and 1081 also gives 270.
                rowHeight = display.y / 4;
            }
            else {
                // The tab row is switched to WRAP_CONTENT, but the heights read below come from
                // the current layout pass. port_1 measures the tab_with_txt row; the other
                // portrait layouts measure the whole tab layout.
                tabLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                if (designConfig.layoutType == 1) {
                    Log.d(getClass().getName(), "tab_with_text height" + findViewById(R.id.tab_with_txt).getHeight());
                    rowHeight = findViewById(R.id.tab_with_txt).getHeight();
                } else {
                    rowHeight = tabLayout.getHeight();
                }
            }

            // Stored in the shared config so other screens can reuse the measured row height.
            designConfig.tabRowHeight = (int) rowHeight;

            Log.d(getClass().getName(), "getRowHeight:" + rowHeight);

            final int intRowHeight = (int) (rowHeight);

            if(designConfig.landscape){
                // Landscape has no ad or tab rows to size, so only its bottom area gets the row
                // height.
                findViewById(R.id.title_bottom_lay_land_1).getLayoutParams().height = intRowHeight;
            }
            else {

                    // Multiplication comes before the integer division to limit truncation:
                    // ad_ratio 3, tab_ratio 2 and a row of 150 give 450 / 2 = 225. A tab_ratio of
                    // 0 throws ArithmeticException.
                    int adH = Integer.parseInt(getString(R.string.ad_ratio)) * intRowHeight / Integer.parseInt(getString(R.string.tab_ratio));
                    designConfig.adHeight = adH;

                    //ad
                    adTopLayout.getLayoutParams().height = adH;
                    // Both ad slots get the same height, whichever ad type each holds.
                    adBottomLayout.getLayoutParams().height = adH;

                    //tab
                    tabLayout.getLayoutParams().height = intRowHeight;

                    Log.d(getClass().getName(), "share_tabの高さ:" + shareTab.getHeight());

                    //share layout
                    shareTab.getLayoutParams().height = intRowHeight;
                    reviewTab.getLayoutParams().height = intRowHeight;
                    recomTab.getLayoutParams().height = intRowHeight;
                    othersTab.getLayoutParams().height = intRowHeight;

                    if(designConfig.layoutType == 1){
                        mailTab.getLayoutParams().height = intRowHeight;
                    }

                    // 12 dp in pixels, for example 36 at density 3. The nend icons get adH minus
                    // this, so 225 − 36 = 189.
                    int interval = AppUtils.dpToPx(getResources(), 12);

                    // The nend icon views only exist when an icon-type title slot has network 2,
                    // and this test matches that case before the views are resized.
                    if (designConfig.titleTopAdType == 1 && designConfig.titleTopAdNetwork == 2
                            || designConfig.titleBottomAdType == 1 && designConfig.titleBottomAdNetwork == 2) {
                        nendIcon1.getLayoutParams().height =  adH - interval;
                        nendIcon2.getLayoutParams().height =  adH - interval;
                        nendIcon3.getLayoutParams().height =  adH - interval;
                        nendIcon4.getLayoutParams().height =  adH - interval;

                    }
                }
            }

            // Without this increment, every later focus change, such as closing a dialog, would
            // run the sizing again.
            designConfig.titleSizedCount = designConfig.titleSizedCount + 1;
        }

    }

    /**
     * Runs on every return to the screen, so everything that other screens may have changed is
     * reset or rebound here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Log.d(getClass().getName(), "onResume :" +  "url=" + getIntent().getStringExtra ("com.nifty.RichUrl"));
        if(getIntent().getStringExtra("com.nifty.RichUrl") != null && !getIntent().getStringExtra("com.nifty.RichUrl").equals("")) {
            if (getIntent().getStringExtra("com.nifty.RichUrl").equals("http://cutin")) {
                WebView webView = (WebView) richUrlDialog.findViewById(R.id.webview);
                setupWebDialog(richUrlDialog, webView, this.getString(R.string.url_webview_cutin));
            } else {
                WebView webView = (WebView) richUrlDialog.findViewById(R.id.webview);
                setupWebDialog(richUrlDialog, webView, getIntent().getStringExtra("com.nifty.RichUrl"));
            }
            richUrlDialog.show();
            // getIntent keeps returning the same intent, so the extra is removed to stop later
            // resumes from reopening the dialog.
            getIntent().removeExtra("com.nifty.RichUrl");
        }

        // Resets the play-screen fields in the shared config, so returning from play starts from
        // the defaults.
        designConfig.playTopAdNetwork=0;//デフォルト戻す
        designConfig.playState=0;

        Log.d(getClass().getName(), "onResume :" + "top_ad=" + topAdName +"bottom_ad=" + bottomAdName);

            // These static references are reassigned on each resume, so they point at this
            // activity while it is in front.
            AdLayoutHelper.currentActivity = this;
            AdLayoutHelper.motifLayout = motifLayout;
            startBtn.setOnClickListener(new StartPlayClickListener());

        // Layout 3 sends the dalterel button to a mini activity. It computes the text width now,
        // which for layout 3 depends only on display size and dimensions.
        if(designConfig.layoutType != 3) {
            AdLayoutHelper.bindDalterelButton(this, dalterelBtn);
        }
            else {
                AdLayoutHelper.currentActivity = this;
                AdLayoutHelper.config.textAreaWidth = getTextAreaWidth();
                dalterelBtn.setOnClickListener(new StartMiniActivityClickListener());
            }
        // The tab fields are null in landscape, so these bindings are skipped there.
        if(!designConfig.landscape){
            AdLayoutHelper.bindShareButton(this, shareTab);
            AdLayoutHelper.bindReviewButton(this, reviewTab);
            AdLayoutHelper.bindOthersButton(this, othersTab);
        }

            if(designConfig.layoutType == 1){
                AdLayoutHelper.bindMailButton(this, mailTab);
            }

            // The name tags set in onCreate decide which managers to resume. These calls pair with
            // the pause calls in onPause.
            if(topAdName.equals("ast_ic") || bottomAdName.equals("ast_ic")){
                astIconManager.startLoading();
            }
            if(topAdName.equals("nend_ic") || bottomAdName.equals("nend_ic")) {
                nendIconManager.resume();
            }

            if(topAdName.equals("admob_banner") || bottomAdName.equals("admob_banner")) {
                //ADview
                AdView adView = (AdView) findViewById(R.id.adView);
                // A fresh request is built and loaded on every resume while an AdMob banner
                // occupies either slot.
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }

    }

    @Override
    protected void onPause(){
        // Stops exactly what onResume started, using the same name tags.
        super.onPause();

        if(topAdName.equals("ast_ic") || bottomAdName.equals("ast_ic")) {
            astIconManager.stopLoading();

        }
        if(topAdName.equals("nend_ic") || bottomAdName.equals("nend_ic")) {
            nendIconManager.pause();
        }
    }

    @Override
    protected void onDestroy() {

        // Resetting the shared counter lets the next TitleActivity instance size its rows once
        // more. The null check covers the forward-only path, where designConfig was never created.
        super.onDestroy();

        if(designConfig != null)
        designConfig.titleSizedCount = 0;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

    boolean ret = false;
    // Back shows the cut-in dialog and returns false without passing the event to super; every
    // other key takes the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
        cutinDialog.show();
    } else {
        ret = super.onKeyDown(keyCode, event);
    }
    return ret;

}

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_title, menu);
            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();

            //noinspection SimplifiableIfStatement
            if (id == R.id.action_settings) {
                // The settings item is reported as handled without doing anything; other items go
                // to the default handling.
                return true;
            }

            return super.onOptionsItemSelected(item);
        }

    /**
     * WebView付きダイアログのセットアップ
     *
     * @param dialog Dialog
     * @param webView WebView
     * @param url URL
     */
    private void setupWebDialog(Dialog dialog, WebView webView, String url) {

        // Loads the page and installs TitleDialogWebViewClient. The dialog's layout must contain
        // web_d_btn1 and web_d_btn2, which get exit and cancel listeners holding this dialog. A
        // call for richUrlDialog on each resume replaces its earlier listeners.
        webView.loadUrl(url);
        webView.setWebViewClient(new TitleDialogWebViewClient(this));

        Button btn1 = (Button) dialog.findViewById(R.id.web_d_btn1);
        Button btn2 = (Button) dialog.findViewById(R.id.web_d_btn2);
        btn1.setOnClickListener(new ExitClickListener(this, dialog));
        btn2.setOnClickListener(new CancelClickListener(this, dialog));
    }

    // デバイストークンをインストレーションに保存
    public static void saveDeviceToken(ApiClient apiClient) {

        // Static and given the ApiClient, so it needs no activity instance. The token is written
        // into the query's fields under "deviceToken", then the query is handed to a service by
        // its class name.
        InstallationSaver query = ApiClient.getQuery();
        String deviceToken = apiClient.getDeviceToken();
        try {
            Object value = deviceToken;
            JSONObject fields = query.fields;
            // Date, Location, List and Map values are wrapped as typed JSON. Anything else,
            // including a String token, is stored unchanged.
            if (value instanceof Date) {
                // org.json accepts the single-quoted text, so a Date becomes
                // {"__type":"Date","iso":<formatted date>}.
                JSONObject object = new JSONObject("{'__type':'Date'}");
                object.put("iso", DateFormats.getIsoDateFormat().format((Date) value));
                value = object;
            } else if (value instanceof Location) {
                JSONObject object = new JSONObject("{'__type':'GeoPoint'}");
                object.put("latitude", ((Location) value).getLatitude());
                object.put("longitude", ((Location) value).getLongitude());
                value = object;
            } else if (value instanceof List) {
                Gson gson = new Gson();
                value = new JSONArray(gson.toJson(value));
            } else if (value instanceof Map) {
                Gson gson = new Gson();
                value = new JSONObject(gson.toJson(value));
            }
            fields.put("deviceToken", value);
        } catch (JSONException e) {
            // Only the JSONException message is kept in the rethrown IllegalArgumentException.
            throw new IllegalArgumentException(e.getMessage());
        }

        // One handler wrapping apiClient is shared by whichever callback is chosen below.
        SingleResultHandler handler = new SingleResultHandler(apiClient);
        // user, role, push, installation and file each have their own service and callback. Any
        // other class name goes to ObjectService, which also receives the class name.
        if (query.className.equals("user")) {
            UserService service = (UserService) ServiceLocator.getService(ServiceType.USER);
            service.find(query.getSearchParams(), new UserSaveCallback(query, handler));
        } else if (query.className.equals("role")) {
            RoleService service = (RoleService) ServiceLocator.getService(ServiceType.ROLE);
            service.find(query.getSearchParams(), new RoleSaveCallback(query, handler));
        } else if (query.className.equals("push")) {
            PushService service = (PushService) ServiceLocator.getService(ServiceType.PUSH);
            service.find(query.getSearchParams(), new PushSaveCallback(query, handler));
        } else if (query.className.equals("installation")) {
            InstallationService service = (InstallationService) ServiceLocator.getService(ServiceType.INSTALLATION);
            service.find(query.getSearchParams(), new InstallationSaveCallback(query, handler));
        } else if (query.className.equals("file")) {
            FileService service = (FileService) ServiceLocator.getService(ServiceType.FILE);
            service.find(query.getSearchParams(), new FileSaveCallback(query, handler));
        } else {
            ObjectService service = (ObjectService) ServiceLocator.getService(ServiceType.OBJECT);
            service.find(query.className, query.getSearchParams(), new ObjectSaveCallback(query, handler));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Get tracker.
        TrackingApp t = (TrackingApp) getApplication();
        // The tracker comes from the application object, so getApplication must return a
        // TrackingApp or the cast throws.
        Tracker tracker = t.getTracker(TrackerType.APP_TRACKER);

        // Set screen name.
        tracker.setScreenName(getClass().getSimpleName() + "-" + getString(R.string.package_app_name));

        // Send a screen view.
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
