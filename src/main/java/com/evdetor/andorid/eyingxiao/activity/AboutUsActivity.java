/*
 * Shows an about page with contact details and a version check, and can download and install an
 * update. onCreate binds views and click handlers, then LoadData posts the seller info request;
 * network callbacks post messages to mUIHandler, which does all UI work on the main thread by
 * message code. The update button runs GetVersion, which compares the server version with the
 * installed one and may open a FinishselectDialog. downLoadApk and openFile share the version and
 * downloadmanager fields, so version must be loaded before a download starts and downloadmanager
 * created before openFile runs.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.controller.DownLoadManager;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.dialog.FinishselectDialog;
import com.evdetor.andorid.eyingxiao.entity.SellerSet;
import com.evdetor.andorid.eyingxiao.entity.Version;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AboutUsActivity extends BaseActivity {

    private TextView pagername,text1,text2,text3,wx_text,qq_text,tel_text,versions;
    private ImageView leftimg;
    private String wx,qq,tel;
    /**
     * Set only when the wx row is tapped; nothing else reads it.
     */
    ClipboardManager myClipboard;
    private LinearLayout update,web_bt,wx_bt,qq_bt,tel_bt,data;
    /**
     * Replaced by the parsed server response in handler case 1; getdatatolist scans it for the
     * contact entry.
     */
    private List<SellerSet> list= new ArrayList<>();
    private SellerSet ss;
    /**
     * Filled by handler case 2 and read later by downLoadApk for the download URL, so a download
     * needs a prior successful version check.
     */
    private Version version;
    private DownLoadManager downloadmanager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Paired with the unregister in onDestroy.
        SkinManager.getInstance().register(this);//多样化

        // Order matters: views must be bound before SetOncilck attaches listeners, and LoadData's
        // reply writes into the text views bound here.
        themes();
        InitView();
        SetOncilck();
        LoadData();

    }
    @Override
    public void InitView() {
        pagername=(TextView)findViewById(R.id.pagername);
        text1=(TextView)findViewById(R.id.text1);
        text2=(TextView)findViewById(R.id.text2);
        text3=(TextView)findViewById(R.id.text3);
        wx_text=(TextView)findViewById(R.id.wx_text);
        qq_text=(TextView)findViewById(R.id.qq_text);
        tel_text=(TextView)findViewById(R.id.tel_text);
        versions=(TextView)findViewById(R.id.versions);
        leftimg=(ImageView)findViewById(R.id.leftimg);
        web_bt=(LinearLayout)findViewById(R.id.web);
        wx_bt=(LinearLayout)findViewById(R.id.wx);
        qq_bt=(LinearLayout)findViewById(R.id.qq);
        tel_bt=(LinearLayout)findViewById(R.id.tel);
        update=(LinearLayout)findViewById(R.id.update);
        data=(LinearLayout)findViewById(R.id.data);
        pagername.setText("关于我们");
        // Default "yes" hides the data row; "no" shows it; any other stored value leaves the
        // layout's own visibility.
        String show = SharedPreferencesUtil.getString(this, "show", "yes");
        if (show.equals("yes")){
            data.setVisibility(View.GONE);
        }else if(show.equals("no")){
            data.setVisibility(View.VISIBLE);
        }

        versions.setText("V"+getVersionName());
        leftimg.setImageResource(R.mipmap.gobreak);
        // Two separate span objects are needed where a text gets two ranges, because setting the
        // same span object again on one builder moves it instead of adding a second range.
        ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(this,R.color.theme2));
        ForegroundColorSpan redSpan2 = new ForegroundColorSpan(ContextCompat.getColor(this,R.color.theme2));
        SpannableStringBuilder builder1 = new SpannableStringBuilder(text1.getText().toString());
        SpannableStringBuilder builder2 = new SpannableStringBuilder(text2.getText().toString());
        SpannableStringBuilder builder3 = new SpannableStringBuilder(text3.getText().toString());
        // Offsets are fixed character positions in the layout strings; if those strings become
        // shorter than the end index, setSpan throws, so the numbers must change with the text.
        builder1.setSpan(redSpan, 31, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder2.setSpan(redSpan, 37, 43, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder2.setSpan(redSpan2, 48, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder3.setSpan(redSpan, 17, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder3.setSpan(redSpan2, 75, 82, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text1.setText(builder1);
        text2.setText(builder2);
        text3.setText(builder3);

    }

    @Override
    public void SetOncilck() {
        // One listener serves all six clickable views and chooses the action by view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.leftimg:
                        finish();
                        break;
                    case R.id.web:
                        new CommonDialog(AboutUsActivity.this, "不了，谢谢", "立即前往", "欢迎您访问“易推广”官网http://www.promo-site.example,是否立即前往？", 11).show();
                        break;
                    case R.id.wx:
                        // The wx value is only filled after LoadData succeeds; before that the
                        // copied text is null.
                        myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData myClip = ClipData.newPlainText("text", wx);
                        myClipboard.setPrimaryClip(myClip);
                        new CommonDialog(AboutUsActivity.this, "取消", "打开微信", "已经为您复制微信号“" + wx + "”到粘贴板，打开微信添加朋友即可粘贴", 12).show();
                        break;
                    case R.id.qq:
                        // Checks that the package is installed first, so the chat URI is only
                        // fired when an app can handle it; otherwise a toast is shown.
                        if (checkApkExist(AboutUsActivity.this,"com.tencent.mobileqq")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000000&version=1"));//uin是发送过去的qq号码
                            startActivity(intent);
                        }else{
                            Toast.makeText(AboutUsActivity.this, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.tel:
                        // Opens the dialer with the number prefilled; ACTION_DIAL places no call
                        // by itself.
                        totel(tel);
                        break;
                    case R.id.update:
                        GetVersion();
                        break;

                }
            }
        };
        leftimg.setOnClickListener(listener);
        web_bt.setOnClickListener(listener);
        wx_bt.setOnClickListener(listener);
        qq_bt.setOnClickListener(listener);
        tel_bt.setOnClickListener(listener);
        update.setOnClickListener(listener);
    }

    public  void toweb() {
        Uri uri = Uri.parse("http://www.promo-site.example");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Launches the chat app's launcher activity by explicit component; if it is absent,
     * startActivity throws ActivityNotFoundException and a toast is shown instead.
     */
    public  void towx(){
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);

        }catch (ActivityNotFoundException e){
            Toast.makeText(this, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
        }
    }

    public  void toqq(){
        try {
            // getLaunchIntentForPackage returns null when the package is missing, so that case may
            // not reach the ActivityNotFoundException branch.
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            startActivity(intent);

        }catch (ActivityNotFoundException e){
            Toast.makeText(this, "检查到您手机没有安装QQ，请安装后使用该功能", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a tel: URI from the given number, e.g. "4001234567" becomes tel:4001234567.
     */
    public  void totel(String tel){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + tel);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void LoadData() {
        // The dialog shown here is dismissed in handler case 1, which both callbacks post, so it
        // closes on success and on failure.
        loadingDialog.show();
        String uid=null;
        // Without a logged-in user, uid stays null and is sent that way.
        if(user!=null){
            uid=user.getId();
        }
        OkGo.post("http://www.marketing-api.example/marketingapi/findsellersetin").params("uid",uid).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Callbacks only hand the raw text to the handler; parsing and view updates happen
                // there.
                Message msg = mUIHandler.obtainMessage(1);
                msg.obj = s;
                msg.sendToTarget();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Message msg = mUIHandler.obtainMessage(1);
                // The literal "error" marks failure; case 1 treats it like an empty reply and
                // shows the busy toast.
                msg.obj = "error";
                msg.sendToTarget();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mUIHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        String s = (String) msg.obj;
                        // Empty text, the base class ERROR value and "error" all count as failure.
                        if (!"".equals(s)&&!ERROR.equals(s)&&!"error".equals(s)){
                            list = JsonUtil.JsonToObj(s,
                                    new TypeToken<List<SellerSet>>() {
                                    }.getType());
                            getdatatolist();
                        }else{
                            ToastShow("现在有点忙，过会儿再试试");
                        }
                    }
                    // Runs for every code-1 message, even when msg.obj is null.
                    loadingDialog.dismiss();
                    break;
                case 2:
                    if (msg.obj != null) {
                        String mse = (String) msg.obj;
                        // The version reply also rejects the literal "null". Failures here stay
                        // silent, with no toast.
                        if(!mse.equals("")&&!mse.equals("error")&&!mse.equals("null")&&!mse.equals(ERROR)) {
                            version = JsonUtil.JsonToObj(mse,
                                    Version.class);
                            // Both version strings are parsed as decimals and compared
                            // numerically, e.g. installed "1.5" and server "1.6" give 1.5 < 1.6,
                            // so the update dialog opens; equal or higher installed values show
                            // the up-to-date toast.
                            Double apk_version = Double.valueOf(version.getVersion());
                            Double android_apk = Double.valueOf(getVersionName());
                            if ((android_apk < apk_version)) {
                                String num = version.getVersion();
                                String content = version.getDescs();
                                new FinishselectDialog(AboutUsActivity.this,content, num, 2).show();
                            } else {
                                ToastShow("当前版本已经是最新版本");
                            }
                        }
                    }
                    break;
                case 3:
                    Toast.makeText(getApplicationContext(), "SD卡不可用", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(getApplicationContext(), "下载新版本失败,请重新下载!", Toast.LENGTH_SHORT).show();

                    break;
                default:
                    break;
            }
        }
    };

    public void GetVersion(){
        // type 0 is sent as a fixed request parameter; the reply goes to handler case 2.
        OkGo.post("http://www.marketing-api.example/marketingapi/findversion").params("type",0).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.d("*****版本***",s.toString());
                Message msg = mUIHandler.obtainMessage(2);
                msg.obj = s;
                msg.sendToTarget();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Message msg = mUIHandler.obtainMessage(2);
                msg.obj = "error";
                msg.sendToTarget();
            }
        });
    }

    /**
     * Every entry whose order id is 0 overwrites wx, tel, qq and the three labels, so when several
     * match, the last one in the list wins. With no match, the fields and labels keep their
     * earlier values.
     */
    private void getdatatolist() {
        if(list!=null&&list.size()>0){
            for(int i=0;i<list.size();i++){
                if(list.get(i).getOrderId()==0){
                    ss = list.get(i);
                    wx=ss.getWx();
                    tel=ss.getSellerTel();
                    qq=ss.getSellerQQ();
                    wx_text.setText("客服微信: "+wx);
                    qq_text.setText("客服QQ: "+qq);
                    tel_text.setText("客服电话: "+tel);
                }
            }
        }
    }

    /**
     * Reads versionName of this app's own package; used for the V label and for the numeric
     * comparison in handler case 2.
     */
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionName;
    }

    /**
     * Needs the version field from an earlier version check for the URL. Missing storage posts
     * code 3 and nothing is downloaded.
     */
    public void downLoadApk() {
        // 首先判断是否存在SD卡
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            Message msg = mUIHandler.obtainMessage(3);
            msg.obj = 2;
            msg.sendToTarget();
        } else {
            // The progress dialog is created before the download starts so it can be dismissed
            // here on an exception and later in openFile.
            downloadmanager = new DownLoadManager(this);
            downloadmanager.show();
            try {
                DownLoadManager.getFileFromServer(version.getUrl(), 2);
            } catch (Exception e) {
                e.printStackTrace();
                downloadmanager.dismiss();
                // A failure thrown while starting the download shows the same toast as a signature
                // mismatch.
                Message msg = mUIHandler.obtainMessage(4);
                msg.obj = 3;
                msg.sendToTarget();
            }
        }
    }

    /**
     * Closes the progress dialog first, then installs only if the APK passes hasSameSignature;
     * otherwise code 4 shows the failure toast and no installer opens.
     */
    public void openFile(File file) {
        downloadmanager.dismiss();
        if (!hasSameSignature(file)) {
            Message msg = mUIHandler.obtainMessage(4);
            msg.obj = 3;
            msg.sendToTarget();
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK lets the installer start in its own task; the MIME type makes the system route
        // the file URI to the package installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        Uri data = Uri.fromFile(file);
        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(data, type);
        startActivity(intent);
    }

    /**
     * Accepts the file only when it exists as a regular file, parses as an APK with at least one
     * signature, declares this app's package name, and carries exactly the same set of signatures
     * as the installed app. Any failed check returns false.
     */
    private boolean hasSameSignature(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Compared as sets, so order and duplicates do not matter; e.g. installed {A, B} and
            // archive {B, A} match, while {A} and {A, B} do not.
            return new HashSet<>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Session tracking calls are paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the registration from onCreate so the skin manager no longer holds this
        // activity after it is destroyed.
        SkinManager.getInstance().unregister(this);
    }
}
