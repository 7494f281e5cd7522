/*
 * Shows a news item's icon, title and description, and shares it to one of seven targets picked by
 * button. A button click tags the news with its target and merges the first stored ad template and
 * the user id into it. It then posts the news as JSON to one of two endpoints chosen by channel,
 * and the reply reaches mUIHandler as message 1. A valid reply replaces news and runs share(),
 * which may download the icon (message 2) before sharenews() hands a UMWeb or a plain intent to
 * the chosen target. A separate start-up request sets shareway (message 3); news, sharewhere and
 * shareway are the state these asynchronous steps share.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.dialog.PayDialog;
import com.evdetor.andorid.eyingxiao.entity.AdTemplate;
import com.evdetor.andorid.eyingxiao.entity.News;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.evdetor.andorid.eyingxiao.entity.adinfo;
import com.evdetor.andorid.eyingxiao.util.Base64Coder;
import com.evdetor.andorid.eyingxiao.util.Bimp;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.ScreenUtils;
import com.evdetor.andorid.eyingxiao.util.ShareUtil;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.changeskin.SkinManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class ShareNewsActivity extends BaseActivity {
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy, so other
	 * screens can reach it; null when none is showing.
	 */
	public static ShareNewsActivity mShareNewsA = null;
	private boolean Isfloat;
	private TextView pagername,title, explain, preview,submit;
	private ImageView leftimg, ico;
	private LinearLayout button_wx, button_pyq, button_qq, button_qzone,
			button_wb, button_lj, button_more;
	private ArrayList<adinfo> top = new ArrayList<adinfo>();
	private ArrayList<adinfo> bottom = new ArrayList<adinfo>();
	private LinearLayout title_ico;
	private News news;
	/**
	 * type is the intent's "type" extra, 0 by default; sharetyep becomes 1 only for type 1, and
	 * shareSelect then shares without posting first.
	 */
	private int tab,sharetyep = 0,type = 0;
	/**
	 * Set true for type 1 or after a successful server reply; only then does the submit button
	 * call Gotoback.
	 */
	private boolean isshare;
	private ClipboardManager myClipboard;
	/**
	 * Reply markers tested in messages 1 and 3. Each is the JSON encoding of a bare word, so the
	 * handlers also test the unencoded "error" that the onError callbacks send.
	 */
	private String ERROR = JsonUtil.ObjToJson("error");//返回错误
	private String UNREGISTERED = JsonUtil.ObjToJson("unregistered");//试用期已结束
	private String NOSHARE = JsonUtil.ObjToJson("noshare");//账号被禁用
	private String NOLOGIN = JsonUtil.ObjToJson("nologin");//该账号已在其他地方登录
	/**
	 * shareway is 1 (Umeng share API) until the message 3 reply is exactly "0" (ShareUtil
	 * intents). sharewhere is the target code 1 to 7 set by the clicked button and read later by
	 * sharenews and umShareListener2.
	 */
	private int shareway = 1,sharewhere;//分享方式
	private boolean prepare = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_news);    	
		SkinManager.getInstance().register(this);
		mShareNewsA = this;
		themes();
		// The request starts before the views exist and its reply is handled later on the main
		// thread, so shareway stays 1 if a share happens before it arrives.
		Getway();
		// Built before any click can reach sharenews, which needs it when shareway is 0.
		shareUtil = new ShareUtil(this);
		InitView();
		// Listeners are attached after InitView because they need the views it looks up.
		SetOncilck();
	}
	private ImageView img;
	private WindowManager windowManager;

	/**
	 * Builds a full-screen image overlay through getParams; tapping the image removes it from the
	 * window manager.
	 */
	public void show() {
		windowManager = getWindowManager();
		img = new ImageView(this);
		getParams(img, R.mipmap.a2);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				windowManager.removeView(arg0);
			}
		});
	}

	/**
	 * Adds img as its own window, screen-sized and anchored top-left. The window type depends on
	 * whether the package holds SYSTEM_ALERT_WINDOW: TYPE_PHONE when granted, otherwise
	 * TYPE_TOAST. windowManager must already be set, as show() does.
	 */
	public void getParams(ImageView img, int imageid) {
		img.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT));
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setImageResource(imageid);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		String packname = getPackageName();
		PackageManager pm = getPackageManager();
		boolean permission = (PackageManager.PERMISSION_GRANTED == pm
				.checkPermission("android.permission.SYSTEM_ALERT_WINDOW",
						packname));
		if (permission) {
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
		} else {
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
		}
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = ScreenUtils.getScreenWidth(this);
		params.height = ScreenUtils.getScreenHeight(this);
		windowManager.addView(img, params);
	}
	private void loadNews() {
		// type 1 marks the news as already shared: isshare and sharetyep are set and submit gets
		// its theme colour at once. Any other type only reads the news extra.
		type = getIntent().getIntExtra("type", 0);
		switch (type) {
		case 1:
			news = (News) getIntent().getSerializableExtra("news");
			sharetyep = 1;
			isshare = true;
			// theme 0 gives the pink drawable and 1 the blue one; any other value leaves the
			// background unchanged.
			int theme = SharedPreferencesUtil.getInt(ShareNewsActivity.this, "theme", 1);
			if (theme == 0) {
				submit.setBackgroundResource(R.drawable.software_pink);
			} else if (theme == 1) {
				submit.setBackgroundResource(R.drawable.software_blue);
			}			
			break;
		case 0:
		default:
			news = (News) getIntent().getSerializableExtra("news");
			break;
		}
		tab = getIntent().getIntExtra("tab", 1);

		RequestOptions options = new RequestOptions();
		options.placeholder(R.mipmap.loadimg2);
		// With no news or no icon, the request still goes to this.ico, with an empty string as its
		// source.
		String ico = ""; 
		if(news != null && news.getIco() != null){
			ico = news.getIco();
			Glide.with(this).load(ico).apply(options).into(this.ico);
		} else {
			Glide.with(this).load(ico).apply(options).into(this.ico);
		}		
		// Null fields fall back to a fixed no-title text and an empty description, so the views
		// never receive null.
		if (news != null) {
			title.setText(news.getTitle() != null ? news.getTitle() : "无标题");
			explain.setText(news.getDesc() != null ? news.getDesc() : "");
		} else{
			title.setText("无标题");
			explain.setText("");
		}
	}
	@Override
	public void InitView() {
		pagername = (TextView) findViewById(R.id.pagername);
		leftimg = (ImageView) findViewById(R.id.leftimg);
		ico = (ImageView) findViewById(R.id.ico);
		title = (TextView) findViewById(R.id.title);
		explain = (TextView) findViewById(R.id.explain);
		preview = (TextView) findViewById(R.id.preview);

		button_wx = (LinearLayout) findViewById(R.id.button_wx);
		button_pyq = (LinearLayout) findViewById(R.id.button_pyq);
		button_qq = (LinearLayout) findViewById(R.id.button_qq);
		button_qzone = (LinearLayout) findViewById(R.id.button_qzone);
		button_wb = (LinearLayout) findViewById(R.id.button_wb);
		button_lj = (LinearLayout) findViewById(R.id.button_lj);
		button_more = (LinearLayout) findViewById(R.id.button_more);
		// submit must be found before loadNews runs, because type 1 sets its background there.
		submit =  (TextView) findViewById(R.id.submit);		
		title_ico = (LinearLayout) findViewById(R.id.title_ico);
		pagername.setText("发布分享广告");
		leftimg.setImageResource(R.mipmap.gobreak);
		loadNews();
	}

	/**
	 * Closes this screen and any live Articledetails and NewsContentActivity instances, then asks
	 * the Result screen, if alive, to reload.
	 */
	public void goResult() {
		finish();
		if (Articledetails.instance != null) {
			Articledetails.instance.finish();
		}
		if (NewsContentActivity.newsContentActivity != null) {
			NewsContentActivity.newsContentActivity.finish();
		}
		if (Result.result != null) {
			Result.result.LoadData();
		}
	}

	/**
	 * For type 0 the article screen that led here is closed too; for type 1 only this screen
	 * closes.
	 */
	public void Gotoback(){
		if(type == 0){
			if (Articledetails.instance != null) {
				Articledetails.instance.finish();
			}			
		}
		finish();		
	}
	@SuppressWarnings("HandlerLeak")
	private Handler mUIHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1://分享广告
				if(msg.obj != null){
					String _string = (String)msg.obj;
					// An empty, encoded-error or bare-error reply gives a busy toast. The
					// unregistered, noshare and nologin markers each open a dialog or toast; any
					// other text must parse as a News.
					if("".equals(_string) || ERROR.equals(_string) || "error".equals(_string)){
						ToastShow("现在有点忙，过会儿再试试");
						loadingDialog.dismiss();
					} else if(UNREGISTERED.equals(_string)){
						new PayDialog(ShareNewsActivity.this, "您的试用期已结束，欢迎升级正式版本。让强大的易推广伴您开启商业胜利之旅！","aa","aa", ShareNewsActivity.this ,2, 1).show();
					}else if(NOSHARE.equals(_string)){
						ToastShow("您的账号被禁用，请联系管理员！");
					}else if (NOLOGIN.equals(_string)){
						new CommonDialog(ShareNewsActivity.this, "取消",  "退出并登录", "您的账号在其他手机登录，请退出当前账号并重新登录", 3).show();
					}else{
						try {
							// The server's News replaces the local one, so share() uses the
							// server's share link, icon and userstype.
							news =(News) JsonUtil.JsonToObj(_string,News.class);
							share();
						} catch (Exception e) {
							e.printStackTrace();
							ToastShow("现在有点忙，过会儿再试试");
						}
					}
				}
				// Runs for every message 1 whatever the branch, so the dialog opened in Sharenews
				// is closed even after a dialog or toast branch.
				loadingDialog.dismiss();
				break;
			case 2://获取shareico图片
				if(msg.obj!=null){
					// The downloaded icon becomes the share thumbnail.
					File file = (File)msg.obj;
					UMImage image = new UMImage(ShareNewsActivity.this, file);
					sharenews(image,file);
				}
				break;
			case 3://获取分享方式
				if(msg.obj!=null){
					String _string = (String)msg.obj;
					// Only an exact "1" or "0" changes shareway; errors and any other text keep
					// the current value.
					if(!"".equals(_string) && !ERROR.equals(_string) && !"error".equals(_string)){
						if(_string.equals("1")){
							shareway = 1;
						}else if(_string.equals("0")){
							shareway = 0;
						}
					}
				}
				break;
			}
		}
	};
@Override
	public void SetOncilck() {
		 View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.leftimg:
					finish();
					break;
				case R.id.preview:
					// Finishes any existing article screen first so only the one started here
					// remains, then closes this screen.
					if(news!=null && !news.equals("")){	
						if (Articledetails.instance != null) {
							Articledetails.instance.finish();
						}
						Intent intent_details = new Intent(ShareNewsActivity.this,Articledetails.class);	
						Bundle b_details = new Bundle();
						b_details.putSerializable("news", news);
						Log.e("分享地址：",news.getShare_link());
						intent_details.putExtra("From", 1);
						intent_details.putExtra("ctype", 14);	
						intent_details.putExtra("num", 1);
						intent_details.putExtras(b_details);
						startActivity(intent_details);
						finish();
					}
					break;
				case R.id.submit://提交分享
					if (isshare) {
						Gotoback();
					}
					break;
				case R.id.title_ico://查看分享出来的新闻详情
					if(news!=null && !news.equals("")){
						if (Articledetails.instance != null) {
							Articledetails.instance.finish();
						}
						Intent intent_details = new Intent(ShareNewsActivity.this,Articledetails.class);	
						Bundle b_details = new Bundle();
						b_details.putSerializable("news", news);
						Log.e("分享地址：",news.getShare_link());
						intent_details.putExtra("From", 1);
						intent_details.putExtra("ctype", 14);	
						intent_details.putExtra("num", 1);
						// Same launch as preview, plus a "web" flag.
						intent_details.putExtra("flag", "web");
						intent_details.putExtras(b_details);
						startActivity(intent_details);
						finish();
					}
					break;
				case R.id.button_wx:
					// Each share button stores its target code in sharewhere and a label in
					// shareadd before the post; the code is read again once the reply returns.
					sharewhere = 1;
					news.setShareadd("微信");
					ToSharen();
					break;
				case R.id.button_pyq:
					sharewhere = 2;
					news.setShareadd("微信朋友圈");
					ToSharen();
					break;
				case R.id.button_qq:
					sharewhere = 3;
					news.setShareadd("QQ");
					ToSharen();
					break;
				case R.id.button_qzone:
					sharewhere = 4;
					news.setShareadd("QQ空间");
					ToSharen();
					break;
				case R.id.button_wb:
					sharewhere = 5;
					news.setShareadd("新浪微博");
					ToSharen();
					break;
				case R.id.button_lj:
					sharewhere = 6;
					news.setShareadd("复制链接");
					ToSharen();
					break;
				case R.id.button_more:
					sharewhere = 7;
					news.setShareadd("其他分享");
					ToSharen();
					break;
				}				
			}
		};
		leftimg.setOnClickListener(onClickListener);
		button_wx.setOnClickListener(onClickListener);
		button_pyq.setOnClickListener(onClickListener);
		button_qq.setOnClickListener(onClickListener);
		button_qzone.setOnClickListener(onClickListener);
		button_wb.setOnClickListener(onClickListener);
		button_lj.setOnClickListener(onClickListener);
		button_more.setOnClickListener(onClickListener);
		submit.setOnClickListener(onClickListener);
		title_ico.setOnClickListener(onClickListener);
		preview.setOnClickListener(onClickListener);
	}
	//先添加广告的默认模板，再提交分享
	private void ToSharen(){
		AdddefaultAd();
		// Channels 6 and 14 post to the employrankingn endpoint and every other channel to
		// sharenewsn; shareSelect makes the same choice.
		if (news.getChannel() == 6 || news.getChannel() == 14) {
			Sharenews("http://www.marketing.example/marketingapi/employrankingn",JsonUtil.ObjToJson(news));
		} else {
			Sharenews("http://www.marketing.example/marketingapi/sharenewsn",JsonUtil.ObjToJson(news));
		}		
	}
	
	/**
	 * Only the first stored AdTemplate is used. With one, the HTML fields are set and top and
	 * bottom are replaced by its parsed JSON. Without one, the HTML fields keep their values and
	 * the lists keep whatever the last call left, which is empty lists at first.
	 */
	private void AdddefaultAd(){

		List<AdTemplate> mList = Daoutil.getadTemplateManager().QueryAll(AdTemplate.class);
		if(mList != null && mList.size()>0){
			//存在默认模板，则设置模板信息和添加广告信息
			news.setTop_ad_html(mList.get(0).getTop_html());
			news.setDown_ad_html(mList.get(0).getDow_html());			
		}
		// u_id is set only when a user is logged in; otherwise the news keeps its current value.
		if(user != null){
			news.setU_id(user.getId());			
		}
		if(mList != null && mList.size()>0){
			top = JsonUtil.JsonToObj(mList.get(0).getTop_content(),new TypeToken<ArrayList<adinfo>>(){}.getType());
			bottom = JsonUtil.JsonToObj(mList.get(0).getBotton_content(),new TypeToken<ArrayList<adinfo>>(){}.getType());
		}
		news.setTop_ad(top);
		news.setDown_ad(bottom);
	}
	
	private void Sharenews(String url,String json){
		// Shown here and dismissed in message 1, which both callbacks post.
		loadingDialog.show();	
		// The stored astrict flag, "0" if never saved, is sent alongside the news JSON.
		String astrict = SharedPreferencesUtil.getString(this, "astrict", "0");
		OkGo.post(url)     // 请求方式和请求url
				.params("json", json)
				.params("astrict",astrict)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String data, Call call, Response response) {
						// data为获取的服务器返回值
						Log.d("*****分享 ***",data.toString());
						Message _message = mUIHandler.obtainMessage(1);
						_message.obj = data;
						_message.sendToTarget();
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						Message _message = mUIHandler.obtainMessage(1);
						// A bare "error" marks a failed request; message 1 treats it like the
						// encoded error reply.
						_message.obj = "error";
						_message.sendToTarget();
					}
				});

	}
	//获取分享方式
	private void Getway(){
		OkGo.post("http://www.marketing.example/marketingapi/findmond")     // 请求方式和请求url
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String data, Call call, Response response) {
						// data为获取的服务器返回值
						Log.d("*****分享方式 ***",data.toString());
						Message _message = mUIHandler.obtainMessage(3);
						_message.obj = data;
						_message.sendToTarget();
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						Message _message = mUIHandler.obtainMessage(3);
						_message.obj = "error";
						_message.sendToTarget();
					}
				});
	}
	
	/**
	 * With sharetyep 1 the current news is shared straight away. Otherwise it is posted first,
	 * with the endpoint chosen by channel as in ToSharen.
	 */
	private void shareSelect(){
		if(sharetyep == 1){
			share();
		}else{
			if (news.getChannel() == 6 || news.getChannel() == 14) {
				Sharenews("http://www.marketing.example/marketingapi/employrankingn",JsonUtil.ObjToJson(news));
			} else {
				Sharenews("http://www.marketing.example/marketingapi/sharenewsn",JsonUtil.ObjToJson(news));
			}	
		}
	}
	
	//分享新闻
	private void share(){
		isshare = true;
		int theme = SharedPreferencesUtil.getInt(ShareNewsActivity.this, "theme", 1);
		if (theme == 0) {
			submit.setBackgroundResource(R.drawable.software_pink);
		} else if (theme == 1) {
			submit.setBackgroundResource(R.drawable.software_blue);
		}
		// When the server reports userstype 0 and the stored user has type 1, the local user is
		// downgraded to 0, saved and announced with a "user" broadcast. user must be non-null
		// whenever userstype is 0.
		if(news.getUserstype()!=null){
			if(news.getUserstype() == 0){
				if(user.getType() == 1){
					user.setType(0);
					Daoutil.getUserInstance().updateObject(user);
					Intent inte = new Intent("user");
					sendBroadcast(inte);
				}
			}
		}		
	    if(news.getIco()!=null && !"".equals(news.getIco())){
	    	// Icons without an http prefix get "http:" prepended, so a value starting with two
	    	// slashes becomes a full http address. A null or empty icon shares with no thumbnail.
	    	if(news.getIco().startsWith("http")){
	    		loadmg(news.getIco());
	    	}else{
	    		String nico = "http:" + news.getIco();
	    		loadmg(nico);
	    	}
			
		}else{
			sharenews(null, null);	
		}
	}
	private ShareUtil shareUtil;

	private void loadmg(String url) {
		// Each download is written to the same abc/abc.png under external storage, replacing the
		// previous icon.
		File ff = new File(Environment.getExternalStorageDirectory(), "abc");
		OkGo.get(url)
				.execute(new FileCallback(ff.getPath(), "abc.png") {

					@Override
					public void onSuccess(File file, Call call, Response response) {
						// file 即为文件数据，文件保存在指定目录
						Uri.fromFile(file);
						Message _message = mUIHandler.obtainMessage(2);
						_message.obj = file;
						_message.sendToTarget();
					}
					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						// A failed download still shares, just without a thumbnail.
						loadingDialog.dismiss();
						sharenews(null, null);
					}
				});
	}
	/**
	 * Scans every installed package and compares names ignoring case; returns false when nothing
	 * matches or the list is empty.
	 */
	public boolean isAvilible(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
				return true;
		}
		return false;
	}

	private void sharenews(UMImage image,File f){
		// Counts the share attempt in Umeng analytics before building the UMWeb from share link,
		// title and description.
		MobclickAgent.onEvent(this, "sharenews");
		UMWeb web = new UMWeb(news.getShare_link());
		web.setTitle(news.getTitle());// 标题
		web.setDescription(news.getDesc());// 描述
		if(image!=null){
			web.setThumb(image);
		}		
		// Targets 1 and 2 follow shareway: 1 uses ShareAction with umShareListener2, and 0 uses
		// ShareUtil with an explicit activity component. Targets 3 to 5 always use ShareAction.
		// Each app-based target first checks that its package is installed and otherwise shows an
		// install toast.
		switch (sharewhere) {
		case 1://微信
			if(isAvilible(this, "com.tencent.mm")){
				if (shareway ==1){
					new ShareAction(ShareNewsActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(umShareListener2).share();
				}else if(shareway == 0){
					shareUtil.shareUrl("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI",
							news.getTitle()+news.getShare_link(), //分享的文本内容
							news.getTitle(),//标题
							null);//分享的网路图片
				}				
			}else{
				ToastShow("您没有安装微信，请先安装微信");	
			}			
			break;
		case 2://朋友圈	
			if(isAvilible(this, "com.tencent.mm")){
				if (shareway ==1){
					new ShareAction(ShareNewsActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(umShareListener2).share();
				}else if(shareway == 0){
					// Passes the downloaded file f, which is null when the news has no icon or the
					// download failed.
					shareUtil.shareImgToWXCircle(news.getTitle()+news.getShare_link(), "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", f, news.getShare_link());
				}
			}else{
				ToastShow("您没有安装微信，请先安装微信");
			}
			break;
		case 3://Qq
				// Either of the two package names counts as installed.
				if(isAvilible(this, "com.tencent.qqlite") || isAvilible(this, "com.tencent.mobileqq")){
					new ShareAction(ShareNewsActivity.this).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(umShareListener2).share();
				}else{
					ToastShow("您没有安装QQ，请先安装QQ");
				}
				break;
		case 4:	//QQ空间		
			if(isAvilible(this, "com.tencent.qqlite") || isAvilible(this, "com.tencent.mobileqq")){
				new ShareAction(ShareNewsActivity.this).setPlatform(SHARE_MEDIA.QZONE).withMedia(web).setCallback(umShareListener2).share();			
			}else{
				ToastShow("您没有安装QQ，请先安装QQ");
			}
			break;
		case 5://新浪微博			
			if(isAvilible(this, "com.sina.weibo")){
				new ShareAction(ShareNewsActivity.this).setPlatform(SHARE_MEDIA.SINA).withMedia(web).setCallback(umShareListener2).share();
			}else{
				ToastShow("您没有安装微博，请先安装微博");
			}
			break;
		case 6://复制链接
			// Copies only the share link. It also clears Make.edittext when that screen is alive,
			// as a successful share does.
			myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData myClip;
			myClip = ClipData.newPlainText("text", news.getShare_link());
			myClipboard.setPrimaryClip(myClip);
			ToastShow("已复制成功");
			if(Make.edittext != null){
				Make.edittext.setText(""); 	
			}
			break;
		case 7://其他分享
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			// Title and link are joined with no separator.
			shareIntent.putExtra(Intent.EXTRA_TEXT, news.getTitle()+news.getShare_link());
			shareIntent.setType("text/plain");
			startActivity(Intent.createChooser(shareIntent, "分享到"));
			break;
		}
	}

	/**
	 * Listener for the first share attempt; only its onError differs from umShareListener. For
	 * targets 1 and 2 it retries once without the thumbnail, and the retry uses umShareListener,
	 * so a second failure just shows a toast.
	 */
	private UMShareListener umShareListener2 = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat","platform"+platform);
			Toast.makeText(ShareNewsActivity.this," 分享成功啦", Toast.LENGTH_SHORT).show();
			if(Make.edittext != null){
				Make.edittext.setText(""); 
			}		
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if(sharewhere == 1 || sharewhere == 2){
				UMWeb web = new UMWeb(news.getShare_link());
				web.setTitle(news.getTitle());// 标题
				web.setDescription(news.getDesc());// 描述
				switch (sharewhere) {
				case 1://微信
					if (shareway ==1){
						new ShareAction(ShareNewsActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(umShareListener).share();
					}
					break;
				case 2://朋友圈
					if (shareway ==1){
						new ShareAction(ShareNewsActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(umShareListener).share();
					}
					break;
				default:

					break;
				}
			}else{
				Toast.makeText(ShareNewsActivity.this," 分享失败啦", Toast.LENGTH_SHORT).show();
			}	
			if(t!=null){
				Log.d("throw","throw:"+t.getMessage());
			}
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			// Both listeners close the loading dialog on cancel.
			loadingDialog.dismiss();
			Toast.makeText(ShareNewsActivity.this," 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
	private int shareok = 0;
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat","platform"+platform);
			Toast.makeText(ShareNewsActivity.this," 分享成功啦", Toast.LENGTH_SHORT).show();
			if(Make.edittext != null){
				Make.edittext.setText(""); 
			}
			
		}
		@Override	 
		public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(ShareNewsActivity.this," 分享失败啦", Toast.LENGTH_SHORT).show();
			if(t!=null){
				Log.d("throw","throw:"+t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			loadingDialog.dismiss();
			Toast.makeText(ShareNewsActivity.this," 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Logs out locally: removes every stored user row, resets the JPush alias to "0", clears user
	 * and broadcasts "user" so listening screens can refresh.
	 */
	public void Toactivate(){//注销登录
		Daoutil.getUserInstance().deleteAll(Users.class);
		JPushInterface.setAlias(ShareNewsActivity.this,"0", tagAliasCallback);				
		user = null;	
		Intent inte = new Intent("user");
		sendBroadcast(inte);		
	}
	
	public void tologin(){
		Intent in = new Intent(ShareNewsActivity.this, LoginActivity.class);
		startActivity(in);
	}
	private int type2_ = 0;
	/**
	 * Returns null for a null bitmap. Otherwise the bitmap from Bimp.comp is written as JPEG at
	 * quality 100 and encoded as Base64 lines.
	 */
	private String setbitmap(Bitmap bit){
		String bitmap = null;
			if(bit != null){
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				Bitmap bitmap_ = Bimp.comp(bit);
				bitmap_.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] b = stream.toByteArray();
				bitmap =  new String(Base64Coder.encodeLines(b));
			}
		return bitmap;
	}
	/**
	 * Any failure while reading the image is logged with the uri and yields null.
	 */
	private Bitmap getBitmapFromUri(Uri uri)   
	{   
		Bitmap bm = null;  
		try   
		{   
			bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);  			  
		}   
		catch (Exception e)   
		{   
			Log.e("[Android]", e.getMessage());   
			Log.e("[Android]", "目录为："+uri);   
			e.printStackTrace();   
		}  		  
		return bm;   
	} 
	TagAliasCallback tagAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int i, String s, Set<String> set) {
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so Umeng can time the visit.
		MobclickAgent.onResume(this);//统计时长 Mobclick.onResume()
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to Umeng's share API, which needs them for platforms that report back
		// through onActivityResult before the listeners fire.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	public void toPaySucceed(){//付款成功
		Intent in = new Intent(ShareNewsActivity.this, PaySucceedActivity.class);
		startActivity(in);
	}
	public void GoToactivate(){//手动激活
		Intent in = new Intent(ShareNewsActivity.this, ActivateActivity.class);
		startActivity(in);
	}
	public void Toexplain(){
		Intent in = new Intent(ShareNewsActivity.this, ExplainActivity.class);
		startActivity(in);
	}
	@Override
	protected void onDestroy() {
		// Clears the static handle first so other screens stop reaching this instance while it is
		// torn down.
		mShareNewsA = null;
		super.onDestroy();
		SkinManager.getInstance().unregister(this);
	}
}
