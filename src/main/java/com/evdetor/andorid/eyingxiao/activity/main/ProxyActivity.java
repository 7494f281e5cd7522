/*
 * Shows an agent sign-up page with two tabs: one shows a promotional image and an open button that
 * starts AlipayActivity, the other loads paid packages from the server and lets the user pick one
 * and pay with Alipay or WeChat. OkGo callbacks and the Alipay worker thread post messages to
 * mUIHandler, whose what codes route each reply back through one switch. Picking a package fills
 * the shared fields pocket and cid, and the pay rows set the static pay flag; the open2 click
 * reads all three to choose and send an order request. The first package's zfmr value decides
 * which payment method the pay1 row stands for.
 */
package com.evdetor.andorid.eyingxiao.activity.main;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.AlipayActivity;
import com.evdetor.andorid.eyingxiao.activity.AwardActivity;
import com.evdetor.andorid.eyingxiao.activity.BaseActivity;
import com.evdetor.andorid.eyingxiao.activity.LoginActivity;
import com.evdetor.andorid.eyingxiao.activity.PaySucceedActivity;
import com.evdetor.andorid.eyingxiao.alipay.PayResult;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.entity.Combo;
import com.evdetor.andorid.eyingxiao.fragment.MyListView;
import com.evdetor.andorid.eyingxiao.util.GlideLoadUtils;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.ScreenUtils;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxyActivity extends BaseActivity {
	
	private RelativeLayout pay1,pay2;
	/**
	 * Chosen payment method: 0 sends the Alipay order request and 1 the WeChat one; being static,
	 * it keeps its value across instances of this activity.
	 */
	public static int pay=0;
	private ImageView gouxuan1,gouxuan2;
	private ScrollView daili_scroll,zhifu_scroll;
	private ImageView zhifubaoimg,wechatimg;
	private TextView zhifubaotext,wechattext;
	private ImageView leftimg,rightimg6;
	TextView open,open2,daili_button,zhuanye_button;
	private TextView pagername;
	LinearLayout houtai;
	private ImageView proxy_img;
	private String imgurl="http://www.shop.example/marketingapi/upload/zf/kaitongdaili.png";
	
	boolean go_in=false;
	/**
	 * Price of the selected package as text, written by item clicks, by getView for the row whose
	 * type is 1, and by the list reply for row 0; saved to preferences before paying and passed to
	 * the success screen.
	 */
	public static String pocket;
	/**
	 * Id of the selected package, sent as the cid parameter of both order requests.
	 */
	private String cid;
	private List<Combo> clist=new ArrayList<>();
	private MyListView grid;
	/**
	 * Copied from the first package's zfmr; 1 keeps pay1 as Alipay and pay2 as WeChat, any other
	 * value swaps their icons, labels and meaning.
	 */
	private int showtype=0;
	/**
	 * Null until a list reply is parsed; grid has no adapter before then, so its item clicks only
	 * start once this is set.
	 */
	MyGridAdapter myGridAdapter;
	IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proxy);

		SkinManager.getInstance().register(this);
		// themes looks up linheader, so it needs setContentView to have run; InitView must come
		// before SetOncilck because the listeners are attached to the views it assigns.
		themes();
		api= WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		InitView();
		SetOncilck();
	}
	
	/**
	 * On API 19 and up, makes the status bar translucent and pushes the linheader found inside the
	 * given view down by the status bar height so it is not drawn under the bar. The header keeps
	 * its height, but its params are replaced with LinearLayout params, so its parent is expected
	 * to be a LinearLayout.
	 */
	public void themes(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//透明状态栏
			Window win = getWindow();
			win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			int bits2=ScreenUtils.getStatusHeight(this);

			RelativeLayout linheader=(RelativeLayout) view.findViewById(R.id.linheader);
			if (linheader!=null){
				int hh=linheader.getLayoutParams().height;
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hh);
				// Top margin equals the status bar height in pixels, e.g. a 72 px bar moves the
				// header 72 px down.
				lp.topMargin=bits2;
				linheader.setLayoutParams(lp);
			}
		}
	}
	@Override
	public void themes() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//透明状态栏
			Window win = getWindow();
			win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			int bits2=ScreenUtils.getStatusHeight(this);

			RelativeLayout linheader=(RelativeLayout) findViewById(R.id.linheader);
			if (linheader!=null){
				int hh=linheader.getLayoutParams().height;
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hh);
				lp.topMargin=bits2;
				linheader.setLayoutParams(lp);
			}
		}
	}
	@Override
	public void InitView() {
		leftimg=(ImageView) findViewById(R.id.leftimg);
		leftimg.setImageResource(R.mipmap.gobreak);
		open=(TextView) findViewById(R.id.open);
		open2=(TextView) findViewById(R.id.open2);
		pagername=(TextView) findViewById(R.id.pagername);
		leftimg=(ImageView) findViewById(R.id.leftimg);
		proxy_img=(ImageView) findViewById(R.id.proxy_img);
		houtai=(LinearLayout)findViewById(R.id.houtai);
		rightimg6=(ImageView) findViewById(R.id.rightimg6);
		gouxuan1=(ImageView) findViewById(R.id.gouxuan1);
		gouxuan2=(ImageView) findViewById(R.id.gouxuan2);
		grid=(MyListView)findViewById(R.id.grid);
		zhifubaoimg=(ImageView) findViewById(R.id.zhifubaoimg);
		wechatimg=(ImageView) findViewById(R.id.wechatimg);
		zhifubaotext=(TextView) findViewById(R.id.zhifubaotext);
		wechattext=(TextView) findViewById(R.id.wechattext);
		daili_button=(TextView) findViewById(R.id.daili_button);
		zhuanye_button=(TextView) findViewById(R.id.zhuanye_button);
		daili_scroll=(ScrollView) findViewById(R.id.daili_scroll);
		zhifu_scroll=(ScrollView) findViewById(R.id.zhifu_scroll);
		pay1=(RelativeLayout)findViewById(R.id.pay1);
		pay2=(RelativeLayout)findViewById(R.id.pay2);

		pagername.setText("代理商");
		// Both caches are skipped so the poster is fetched again each time the page opens; the
		// loading dialog shown before the request is dismissed in both listener callbacks, and
		// returning false lets Glide still put the image or error into proxy_img.
		RequestOptions options = new RequestOptions();
		options.diskCacheStrategy(DiskCacheStrategy.NONE);
		options.skipMemoryCache(true);
		loadingDialog.show();
		Glide.with(this).load(imgurl).apply(options).listener(new RequestListener<Drawable>() {
			@Override
			public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
				loadingDialog.dismiss();
				return false;
			}

			@Override
			public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
				loadingDialog.dismiss();
				return false;
			}
		}).into(proxy_img);
		rightimg6.setImageResource(R.mipmap.houtai2);
		// The poster spans the screen width with wrap_content height, capped at eight screen
		// widths, e.g. 1080 px wide allows up to 8640 px tall.
		int sw = ScreenUtils.getScreenWidth(this);
		ViewGroup.LayoutParams lp = proxy_img.getLayoutParams();
		lp.width = sw;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		proxy_img.setLayoutParams(lp);
		proxy_img.setMaxWidth(sw);
		proxy_img.setMaxHeight(sw * 8);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Marks row i as selected, then sets pocket: users of type 1 pay zmoney when it is
				// non-null and nonzero, everyone else pays xmoney. Example: zmoney 0.0 and xmoney
				// 199.0 give pocket "199.0".
				myGridAdapter.click(i);
				if (user!=null&&user.getType()==1){
					if (clist.get(i).getZmoney()!=null&&clist.get(i).getZmoney()!=0.0)
						pocket=""+clist.get(i).getZmoney();
					else
						pocket=""+clist.get(i).getXmoney();
				}else {
					pocket=""+clist.get(i).getXmoney();
				}
				cid=clist.get(i).getId();
			}
		});
		// A logged-in user whose dl equals 1 starts with the open button hidden.
		if (getLoginUser()!=null&&getLoginUser().getDl()==1){
			open.setVisibility(View.GONE);
		}
	}

	@Override
	public void SetOncilck() {
		View.OnClickListener onClick=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// With showtype 1 this row is Alipay (pay 0), otherwise WeChat (pay 1); the
				// matching label is stored under paytype and the check mark moves to gouxuan1.
				case (R.id.pay1):
					if (showtype==1){
						pay=0;
						SharedPreferencesUtil.putString(ProxyActivity.this,"paytype","支付宝");
					}else {
						pay=1;
						SharedPreferencesUtil.putString(ProxyActivity.this,"paytype","微信");
					}
					gouxuan1.setImageResource(R.mipmap.zhifu_gouxuan);
					gouxuan2.setImageResource(R.mipmap.zhifu_weixuan);
					break;
				// Mirror of pay1: with showtype 1 this row is WeChat, otherwise Alipay, and the
				// check mark moves to gouxuan2.
				case (R.id.pay2):
					if (showtype==1){
						pay=1;
						SharedPreferencesUtil.putString(ProxyActivity.this,"paytype","微信");
					}else {
						pay=0;
						SharedPreferencesUtil.putString(ProxyActivity.this,"paytype","支付宝");
					}
					gouxuan1.setImageResource(R.mipmap.zhifu_weixuan);
					gouxuan2.setImageResource(R.mipmap.zhifu_gouxuan);
					break;
				case R.id.leftimg:
					ProxyActivity.this.finish();
					break;
				// Opens AwardActivity only for a logged-in user with dl equal to 1; other
				// logged-in users get a toast and logged-out users a login dialog.
				case R.id.rightimg6:
					if (getLoginUser()!=null){
						if (getLoginUser().getDl()==1){
							Intent intent = new Intent(ProxyActivity.this, AwardActivity.class);
							startActivity(intent);
						} else {ToastShow("开通代理后才可以使用此功能");}
					}else {
						CommonDialog commonDialog=new CommonDialog(ProxyActivity.this, "再看看", "去登录", "请登录", 45);
						commonDialog.show();
					}
					break;
				case R.id.daili_button:
					daili_button.setTextColor(ContextCompat.getColor(ProxyActivity.this,R.color.button_red));
					zhuanye_button.setTextColor(ContextCompat.getColor(ProxyActivity.this,R.color.text));
					zhifu_scroll.setVisibility(View.GONE);
					daili_scroll.setVisibility(View.VISIBLE);
					open.setVisibility(View.VISIBLE);
					open2.setVisibility(View.GONE);
					break;
				// Shows the payment tab and open2 and requests the package list again each time
				// this tab is chosen, so the list and selection are rebuilt from the server.
				case R.id.zhuanye_button:
					daili_button.setTextColor(ContextCompat.getColor(ProxyActivity.this,R.color.text));
					zhuanye_button.setTextColor(ContextCompat.getColor(ProxyActivity.this,R.color.button_red));
					zhifu_scroll.setVisibility(View.VISIBLE);
					daili_scroll.setVisibility(View.GONE);
					open.setVisibility(View.GONE);
					open2.setVisibility(View.VISIBLE);
					LoadData2();
					break;
				case R.id.open:
					toAlipay();
					break;
				case R.id.open2:
					// The dialog is shown first; the logged-out branch dismisses it here, and the
					// order branches leave it to mUIHandler cases 2 and 3. pocket and c_type "0"
					// are saved before the request is sent.
					loadingDialog.show();
					if(getLoginUser()!=null){
						SharedPreferencesUtil.putString(ProxyActivity.this, "pocket", pocket);
						SharedPreferencesUtil.putString(ProxyActivity.this, "c_type", "0");
						if (pay==0){
							alipay(user.getId(),cid);
						}else if (pay==1){
							wxpay(user.getId(),cid);
						}
					}else{
						loadingDialog.dismiss();
						CommonDialog commonDialog=new CommonDialog(ProxyActivity.this, "再看看", "去登录", "登录后才可以支付", 45);
						commonDialog.show();


					}
					break;

				default:
					break;
				}
			}
		};
		leftimg.setOnClickListener(onClick);
		houtai.setOnClickListener(onClick);
		open.setOnClickListener(onClick);
		open2.setOnClickListener(onClick);
		rightimg6.setOnClickListener(onClick);
		daili_button.setOnClickListener(onClick);
		zhuanye_button.setOnClickListener(onClick);
		pay1.setOnClickListener(onClick);
		pay2.setOnClickListener(onClick);
	}
	public void toAlipay(){
		Intent intent = new Intent(ProxyActivity.this,AlipayActivity.class);
		ProxyActivity.this.startActivity(intent);
	}
	public void tologin(){
		Intent in = new Intent(ProxyActivity.this, LoginActivity.class);
		startActivity(in);
	}
	/**
	 * Lists clist as selectable packages; the selection lives in each Combo's type field (1 means
	 * selected), which getView reads to draw the check mark.
	 */
	class MyGridAdapter extends BaseAdapter {
		public int selectid;

		@Override
		public int getCount() {
			return clist.size();
		}

		@Override
		public Object getItem(int position) {
			return clist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflated rows keep their looked-up views in a ViewHolder tag, so recycled rows skip
			// findViewById.
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ProxyActivity.this).inflate(R.layout.comitem1, null);
				holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
				holder.old = (TextView) convertView.findViewById(R.id.old);
				holder.now = (TextView) convertView.findViewById(R.id.now);
				holder.oldlayout= (LinearLayout)convertView.findViewById(R.id.oldlayout);
				holder.gouxuan= (ImageView) convertView.findViewById(R.id.gouxuan);
				holder.bg= (RelativeLayout) convertView.findViewById(R.id.bg);
				holder.name= (TextView) convertView.findViewById(R.id.name);
				holder.fname= (TextView) convertView.findViewById(R.id.fname);
				holder.xufei=(TextView)convertView.findViewById(R.id.xufei);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Combo cb=clist.get(position);
			if (cb!=null){
				if (cb.getFname()!=null&&!"".equals(cb.getFname())) {
					holder.fname.setVisibility(View.VISIBLE);
					holder.fname.setText(cb.getFname());
				}else {
					holder.fname.setVisibility(View.GONE);
				}
				if (cb.getIco()!=null&&!"".equals(cb.getIco())){
					holder.img1.setVisibility(View.VISIBLE);
					GlideLoadUtils.getInstance().glideLoad(ProxyActivity.this,cb.getIco(),holder.img1);
				}else {
					holder.img1.setVisibility(View.INVISIBLE);
				}
				// Drawing the selected row also rewrites pocket and cid with the same price rule
				// as an item click, so the values sent for payment follow the row shown as
				// checked.
				if (cb.getType()==1){
					if (user!=null&&user.getType()==1&&cb.getZmoney()!=null&&cb.getZmoney()!=0.0)
						ProxyActivity.pocket=""+cb.getZmoney();
					else
						ProxyActivity.pocket=""+cb.getXmoney();
					cid=cb.getId();
					holder.gouxuan.setBackgroundResource(R.mipmap.zhifu_gouxuan);
				}else {
					holder.gouxuan.setBackgroundResource(R.mipmap.zhifu_weixuan);
				}
				// The original price is drawn struck through.
				holder.old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.name.setText(cb.getCname());
				// For type 1 users, xufei shows the zhe discount when nonzero; a nonzero zmoney
				// becomes the current price with money always shown as the original, otherwise
				// xmoney is shown and the original line appears only when money is non-empty.
				if (user!=null&&user.getType()==1){
					if (cb.getZhe()!=null&&cb.getZhe()!=0.0){
						holder.xufei.setVisibility(View.VISIBLE);
						holder.xufei.setText("续费享"+cb.getZhe().toString()+"折");
					}else {
						holder.xufei.setVisibility(View.GONE);
					}
					if (cb.getZmoney()!=null&&cb.getZmoney()!=0.0){
						holder.now.setText("￥"+cb.getZmoney());
						holder.oldlayout.setVisibility(View.VISIBLE);
						holder.old.setText("原价:￥"+cb.getMoney());
					}else {
						holder.now.setText("￥"+cb.getXmoney());
						if (cb.getMoney()!=null&&!"".equals(cb.getMoney())) {
							holder.oldlayout.setVisibility(View.VISIBLE);
							holder.old.setText("原价:￥"+cb.getMoney());
						}else {
							holder.oldlayout.setVisibility(View.GONE);
						}

					}
				}else {
					holder.now.setText("￥"+cb.getXmoney());
					if (cb.getMoney()!=null&&!"".equals(cb.getMoney())) {
						holder.oldlayout.setVisibility(View.VISIBLE);
						holder.old.setText("原价:￥"+cb.getMoney());
					}else {
						holder.oldlayout.setVisibility(View.GONE);
					}
				}

			}
			return convertView;
		}

		/**
		 * Clears type on every row, sets row p to 1 and redraws; p must be a valid index into
		 * clist.
		 */
		public void click(int p) {
			selectid=p;
			for (int i = 0; i < clist.size(); i++) {
				clist.get(i).setType(0);
			}
			clist.get(p).setType(1);
			notifyDataSetChanged();
		}

		class ViewHolder {
			private ImageView img1;
			private TextView old,now,name,fname;
			private LinearLayout oldlayout;
			private ImageView gouxuan;
			private RelativeLayout bg;
			private TextView xufei;
		}

	}
	/**
	 * Posts ctype 0 and hands either the body or the marker "error" to mUIHandler as message 1,
	 * where parsing and view updates happen.
	 */
	public void LoadData2() {
		OkGo.<String>post("http://www.shop.example/marketingapi/find_combo")
				.params("ctype", 0)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Log.d("*****VIP套餐列表***",s.toString());
						Message msg = mUIHandler.obtainMessage(1);
						msg.obj=s;
						msg.sendToTarget();
					}
					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						Message msg = mUIHandler.obtainMessage(1);
						msg.obj="error";
						msg.sendToTarget();
					}
				});
	}
	/**
	 * Asks the server for an Alipay order for user uid and package cid; the body or "error" goes
	 * to mUIHandler as message 2.
	 */
	void alipay(String uid,String cid){
		OkGo.<String>post("http://www.shop.example/marketingapi/ALiPay/getaliorder")
				.params("uid", uid)
				.params("cid", cid)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Log.d("*****支付宝**",s.toString());
						Message msg = mUIHandler.obtainMessage(2);
						msg.obj=s;
						msg.sendToTarget();
					}
					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						Message msg = mUIHandler.obtainMessage(2);
						msg.obj="error";
						msg.sendToTarget();
					}
				});
	}
	/**
	 * Asks the server for a WeChat prepay order for user uid and package cid; the body or "error"
	 * goes to mUIHandler as message 3.
	 */
	void wxpay(String uid,String cid){
		OkGo.<String>post("http://www.shop.example/marketingapi/WXPay/pay_before")
				.params("uid", uid)
				.params("cid", cid)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						Log.d("*****微信支付***",s.toString());
						Message msg = mUIHandler.obtainMessage(3);
						msg.obj=s;
						msg.sendToTarget();
					}
					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						Message msg = mUIHandler.obtainMessage(3);
						msg.obj="error";
						msg.sendToTarget();
					}
				});
	}
	// 1: combo list, 2: Alipay order, 3: WeChat order, 4: Alipay result
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					if (msg.obj!=null) {
						String s = (String) msg.obj;
						// Empty text, ERROR, the "error" marker and "[]" all end with a busy
						// toast, which keeps an empty list away from the clist.get(0) reads below.
						if ("".equals(s) || ERROR.equals(s)|| "error".equals(s)|| "[]".equals(s)) {
							ToastShow("现在有点忙，过会儿再试试");
						} else {
							// Replaces clist with the parsed list; row 0 then supplies the default
							// pocket, cid and showtype before a new adapter is attached.
							clist = JsonUtil.JsonToObj(s, new TypeToken<List<Combo>>() {
							}.getType());
							if (user!=null&&user.getType()==1&&clist.get(0).getZmoney()!=null&&clist.get(0).getZmoney()!=0.0)
								pocket=""+clist.get(0).getZmoney();
							else
								pocket=""+clist.get(0).getXmoney();
							cid=clist.get(0).getId();
							showtype=clist.get(0).getZfmr();
							// showtype 1 defaults pay to Alipay with the layout unchanged; any
							// other value defaults to WeChat and relabels the first row as WeChat
							// and the second as Alipay.
							if (showtype==1){
								pay=0;
							}else {
								pay=1;
								zhifubaoimg.setImageResource(R.mipmap.wenxin_zhifu);
								wechatimg.setImageResource(R.mipmap.goumai_zhifubao);
								zhifubaotext.setText("微信支付");
								wechattext.setText("支付宝");
							}
							myGridAdapter = new MyGridAdapter();
							grid.setAdapter(myGridAdapter);
						}
					}
					break;
				case 2:
					if (msg.obj!=null) {
						String s = (String) msg.obj;
						if ("".equals(s) || ERROR.equals(s)|| "error".equals(s)) {
							loadingDialog.dismiss();
							ToastShow("支付失败");
						} else {
							try {
								// The body is a JSON string holding the order info, which is
								// handed to alipay(String) to run the SDK off this thread.
								String rinfo=JsonUtil.JsonToObj(s,String.class);
								loadingDialog.dismiss();
								alipay(rinfo);
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					}
					break;
				case 3:
					if (msg.obj!=null) {
						String s = (String) msg.obj;
						if ("".equals(s) || ERROR.equals(s)|| "error".equals(s)) {
							loadingDialog.dismiss();
							ToastShow("支付失败");
						} else {
							try {
								// Copies seven fields of the server's signed reply into a PayReq
								// for the WeChat SDK; a missing key throws JSONException, so
								// sendReq is skipped and the dialog stays up.
								JSONObject obj = new JSONObject(s);
								PayReq req = new PayReq();
								req.appId = obj.getString("appid");
								req.partnerId = obj.getString("partnerid");
								req.prepayId = obj.getString("prepayid");
								req.packageValue = obj.getString("package");
								req.nonceStr = obj.getString("noncestr");
								req.timeStamp = obj.getString("timestamp");
								req.sign = obj.getString("sign");
								api.sendReq(req);
								loadingDialog.dismiss();
							}catch (JSONException e){
								e.printStackTrace();
							}
						}
					}
					break;
				case 4:
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					if (TextUtils.equals(resultStatus, "9000")) {
						String paytype="";
						if (pay == 0) {
							paytype="支付宝";
							SharedPreferencesUtil.putString(ProxyActivity.this,"paytype",paytype);
						} else if (pay == 1) {
							paytype="微信";
							SharedPreferencesUtil.putString(ProxyActivity.this,"paytype",paytype);
						}
						Intent in = new Intent(ProxyActivity.this, PaySucceedActivity.class);
						SharedPreferencesUtil.putString(ProxyActivity.this, "pocket",pocket );
							in.putExtra("paytype", paytype);
							in.putExtra("pocket", pocket);
						startActivity(in);
						loadingDialog.dismiss();
						Toast.makeText(ProxyActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						Toast.makeText(ProxyActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						loadingDialog.dismiss();
						if (loadingDialog != null && loadingDialog.isShowing())
							loadingDialog.dismiss();
					}
					break;
				}
		}
	};

	/**
	 * payV2 blocks while the payment runs, so it is called on a new thread and its result map is
	 * posted back to mUIHandler as message 4.
	 */
	private void alipay(String rinfo) {
		final String orderInfo = rinfo;   // 订单信息
		Runnable payRunnable = new Runnable() {  //这里是子线程
			@Override
			public void run() {
				PayTask alipay = new PayTask(ProxyActivity.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);

				Message msg = new Message();
				msg.what = 4;
				msg.obj = result;
				mUIHandler.sendMessage(msg);   //UI主线程
			}
		};
		Thread payThread = new Thread(payRunnable);   //把runnable作用在一个子线程
		payThread.start();//启动子线程
	}
}
