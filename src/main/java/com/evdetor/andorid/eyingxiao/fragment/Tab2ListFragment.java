/*
 * Shows a ranked list of users, filled first from a local cache and then from a paged server
 * endpoint. Pull-down reloads page 1 and pull-up asks for the next page. Setup runs findViews,
 * then initListView, which starts the list load and a separate fetch of a profile-page URL prefix.
 * Network callbacks and background threads do not touch the list themselves; they post Messages to
 * mUIHandler with code 1 (cached users), 2 (a page body) or 3 (the URL prefix), and only that
 * handler changes userlist and notifies both adapters. Each good page is written to a second store
 * on a background thread, and later failed requests read the list back from there.
 */
package com.evdetor.andorid.eyingxiao.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.BaseActivity;
import com.evdetor.andorid.eyingxiao.activity.LoginActivity;
import com.evdetor.andorid.eyingxiao.activity.WebActivity2;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.dialog.LoadingDialog;
import com.evdetor.andorid.eyingxiao.entity.Data2;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.NetWorkUtils;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;
import com.evdetor.andorid.eyingxiao.widget.MyTextVeiw;
import com.evdetor.andorid.eyingxiao.widget.PullToRefreshView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class Tab2ListFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{
	private PullToRefreshView pull_goods_list;
	private ListView listView;
	/**
	 * Current page number, starting at 1: a page-1 reply replaces the list, any other page is
	 * appended.
	 */
	int index2 = 1;
	String ERROR = JsonUtil.ObjToJson("error");
	private Handler handler;
	private List<Users> userlist = new ArrayList<>();
	private LoadingDialog loadingDialog;
	private String loadTime2 = "";
	private MyBaseadapter adapter;
	private BGPaiHangAdapter adapter_new;
	/**
	 * Profile URL prefix from the server; stays null until a message 3 arrives, and a clicked
	 * user's id is appended to it.
	 */
	private String zmturel;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.page_tab_fragment_layout, container, false);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViews();
		initListView();
	}


	@SuppressLint("InflateParams")
	private void findViews(){
		pull_goods_list = (PullToRefreshView) getView().findViewById(R.id.pull_goods_list);
		pull_goods_list.setOnFooterRefreshListener(this);
		pull_goods_list.setOnHeaderRefreshListener(this);
		loadingDialog = new LoadingDialog(getActivity());
		// Bound to the main looper so requests can be posted with a delay from any thread,
		// including the cache-reading thread.
		handler = new Handler(Looper.getMainLooper());
		listView = (ListView) getView().findViewById(R.id.page_tab_listview);
		// Both adapters read the same userlist field, but only adapter_new is attached to the
		// ListView; every change still notifies both.
		adapter = new MyBaseadapter();
		adapter_new = new BGPaiHangAdapter();
		listView.setAdapter(adapter_new);
	}


	private void initListView() {
		// The list load and the URL-prefix fetch run independently, so a click can happen before
		// the prefix has arrived.
		load2();
		listViewSetOnItem();
		getuersurl();
	}

	private void listViewSetOnItem() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without a logged-in user a dialog is shown instead of opening the profile page.
				if (BaseActivity.user == null) {
					new CommonDialog(getActivity(), "再看看", "去登录", "登录即可发布推广，并可跟踪推广效果。", 23).show();
				} else {
					Intent intent = new Intent(getActivity(), WebActivity2.class);
					if (zmturel != null) {
						// The profile URL is the prefix plus the id of the user at the clicked
						// position; the built-in prefix is used when none has arrived yet.
						intent.putExtra("url", zmturel + userlist.get(position).getId());
					} else {
						intent.putExtra("url", "http://www.marketing.example/marketingapi/upload/zmt/index.html?uid=" + userlist.get(position).getId());
					}
					intent.putExtra("title", "个人主页");
					startActivity(intent);
				}
			}
		});
	}

	public void tologin() {
		Intent in = new Intent(getActivity(), LoginActivity.class);
		startActivity(in);
	}


	private void load2() {
		// Posted with zero delay, so it runs on a later pass of the main loop after setup. A list
		// that already has entries is refreshed and page 1 is requested; an empty one is filled
		// from the cache first.
		loadingDialog.show();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getCurTime();
				if (userlist != null && userlist.size() > 0) {
					adapter.notifyDataSetChanged();
					adapter_new.notifyDataSetChanged();
					loadTime2 = SharedPreferencesUtil.getString(getActivity(), "loadTime1", "");
					loadNews(1);
				} else {
					loaddatafoDb();
				}
				// Ends the refresh indicators as soon as the work is dispatched, not when its
				// result arrives.
				StopComplete();
			}
		}, 0);
	}

	private void loaddatafoDb() {
		// Reads the cache table off the main thread and decodes at most the first 30 rows: 45 rows
		// give 30 users, 12 rows give 12. The users go out as message 1; with no rows, page 1 is
		// requested from the network instead.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int size = 30;
				List<Users> cached = new ArrayList<>();
				List<Data2> datas = Daoutil.getdataManager().QueryAll(Data2.class);
				if (datas != null && datas.size() > 0) {
					if (datas.size() <= 30) {
						size = datas.size();
					}
					for (int i = 0; i < size; i++) {
						Data2 data = datas.get(i);
						Users ne = JsonUtil.JsonToObj(data.getAttribute(), Users.class);
						cached.add(ne);
					}
					Message msg = mUIHandler.obtainMessage(1);
					msg.obj = cached;
					msg.sendToTarget();
				} else {
					loadNews(1);
				}
			}
		}).start();
		// Runs right after the thread starts, so the dialog closes before the cache has been read.
		loadingDialog.dismiss();
	}

	/**
	 * The parameter shadows the index2 field: the request sends the argument, while message 2
	 * handling checks the field.
	 */
	private void loadNews(final int index2) {

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (getActivity() == null) return;
				String curds = getCurTime();

				// Today's date is stored before every request, so message 1 only triggers another
				// fetch when no request has been made yet today.
				SharedPreferencesUtil.putString(getActivity(), "loadTime2", curds);
				OkGo.<String>post("http://www.marketing.example/marketingapi/findusersnewssum")
						.params("index", index2)
						.execute(new StringCallback() {
							@Override
							public void onSuccess(String s, Call call, Response response) {
								// A reply body becomes message 2. On failure with a network
								// connection, the literal "error" is sent so the handler falls
								// back to the stored copy. When offline, a toast is shown and
								// refreshing ends with no message sent.
								Message msg = mUIHandler.obtainMessage(2);
								msg.obj = s;
								msg.sendToTarget();
							}

							@Override
							public void onError(Call call, Response response, Exception e) {
								super.onError(call, response, e);
								if (getActivity() == null) return;
								if (!NetWorkUtils.isNetworkConnected(getActivity())) {
									loadingDialog.dismiss();
									Toast.makeText(getActivity(), "没有网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
									StopComplete();
								} else {
									Message msg = mUIHandler.obtainMessage(2);
									msg.obj = "error";
									msg.sendToTarget();
								}
							}
						});

			}
		}, 300);
	}

	private void getuersurl() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				OkGo.<String>post("http://www.marketing.example/marketingapi/zmturl")
						.execute(new StringCallback() {
							@Override
							public void onSuccess(String s, Call call, Response response) {
								// Same pattern as loadNews, but as message 3 and without the date
								// bookkeeping.
								Message msg = mUIHandler.obtainMessage(3);
								msg.obj = s;
								msg.sendToTarget();
							}

							@Override
							public void onError(Call call, Response response, Exception e) {
								super.onError(call, response, e);
								if (getActivity() == null) return;
								if (!NetWorkUtils.isNetworkConnected(getActivity())) {
									loadingDialog.dismiss();
									Toast.makeText(getActivity(), "没有网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
									StopComplete();
								} else {
									Message msg = mUIHandler.obtainMessage(3);
									msg.obj = "error";
									msg.sendToTarget();
								}
							}
						});
			}
		}, 300);
	}

	/**
	 * Created in a field initializer, so it uses the looper of the thread that constructs the
	 * fragment; it returns early once the fragment is detached.
	 */
	private Handler mUIHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getActivity() == null) return;
			switch (msg.what) {
				case 1:
					// Appends the cached users, then fetches page 1 only if today's date differs
					// from the date stored for the last request.
					userlist.addAll((List<Users>) msg.obj);
					String curds = getCurTime();
					loadTime2 = SharedPreferencesUtil.getString(getActivity(), "loadTime2", "");
					if (!curds.equals(loadTime2)) {
						loadNews(1);
					}
					adapter.notifyDataSetChanged();
					adapter_new.notifyDataSetChanged();
					break;
				case 2:
					if (msg.obj != null) {
						String s = (String) msg.obj;
						// A body counts as usable only if it is non-empty and is neither the ERROR
						// constant nor the literal "error".
						if (!"".equals(s) && !ERROR.equals(s) && !"error".equals(s)) {

							if (index2 == 1) {
								userlist.clear();
								// The field is pointed at the newly parsed list; the adapters read
								// the field on every call, so they pick it up. The new contents
								// are then saved as the fallback copy.
								userlist = JsonUtil.JsonToObj(s, new TypeToken<List<Users>>() {
								}.getType());
								adapter.notifyDataSetChanged();
								adapter_new.notifyDataSetChanged();
								getDataToList(2);
							} else if (!"[]".equals(s)) {

								List<Users> userlist2 = JsonUtil.JsonToObj(s, new TypeToken<List<Users>>() {
								}.getType());
								userlist.addAll(userlist2);
								adapter.notifyDataSetChanged();
								adapter_new.notifyDataSetChanged();
								getDataToList(2);
							} else {
								// A "[]" reply for a later page means there is nothing more, so
								// the page number steps back: 60 users set index2 to 3, and an
								// empty reply returns it to 2.
								index2--;
							}

						} else {
							// On an unusable reply, the list is rebuilt from the snapshot that
							// getDataToList last saved; with an empty store the list is left as it
							// is.
							List<Data2> datas2 = Daoutil.getdataManager2().QueryAll(Data2.class);
							if (datas2 != null && datas2.size() > 0) {
								userlist.clear();
								for (int i = 0; i < datas2.size(); i++) {
									Data2 data2 = datas2.get(i);
									Users u = JsonUtil.JsonToObj(data2.getAttribute(), Users.class);
									userlist.add(u);
									adapter.notifyDataSetChanged();
									adapter_new.notifyDataSetChanged();
								}
							}
						}
					}
					// Every message 2 ends both refresh indicators and the dialog, whichever
					// branch ran.
					StopComplete();
					loadingDialog.dismiss();
					break;
				case 3:
					if (msg.obj != null) {
						String s = (String) msg.obj;
						if (!"".equals(s) && !ERROR.equals(s) && !"error".equals(s)) {
							// Removes every double quote, so a JSON string body becomes the plain
							// prefix.
							s = s.replace("\"", "");
							zmturel = s;
						}
					}
					loadingDialog.dismiss();
					break;

			}


		}
	};

	/**
	 * Ends both indicators regardless of which gesture started the refresh.
	 */
	public void StopComplete() {
		pull_goods_list.onFooterRefreshComplete();
		pull_goods_list.onHeaderRefreshComplete();

	}


	/**
	 * Formats today's date as yyyy-MM-dd in the default time zone; it serves as the once-per-day
	 * marker compared in message 1.
	 */
	public String getCurTime() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Date curDate = new Date(System.currentTimeMillis());//获取当前时间

		return sdf.format(curDate);
	}

	private void notifyAdpterdataChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Next page is the number of 30-row pages already held, rounded up, plus one: 0 users give
		// 1, 30 give (59/30)+1 = 2, and 31 give (60/30)+1 = 3.
		index2 = (userlist.size() + 29) / 30 + 1;
		loadNews(index2);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Page 1 always replaces the list in message 2 handling.
		index2 = 1;
		loadNews(index2);
	}

	private void getDataToList(final int type) {
		// Copied on the main thread so the background loop is not affected by later changes to
		// userlist.
		final List<Users> saved = new ArrayList<>(userlist);
		new Thread() {

			public void run() {
				super.run();
				switch (type) {
					case 2:
						List<Data2> datas2 = new ArrayList<>();
						for (int i = 0; i < saved.size(); i++) {
							String ss = JsonUtil.ObjToJson(saved.get(i));
							Data2 da2 = new Data2();
							da2.setAttribute(ss);
							da2.setId(saved.get(i).getId());
							datas2.add(da2);
						}
						// Deletes all rows and then inserts, so the store holds exactly the latest
						// snapshot; 2 is the only type handled.
						Daoutil.getdataManager2().deleteAll(Data2.class);
						Daoutil.getdataManager2().insertMultObject(datas2);
						break;

				}
			}
		}.start();
	}

	/**
	 * Row adapter using ranking_item_a, which additionally shows the registration date and the
	 * count from getA; it is notified but not attached to the list.
	 */
	private class MyBaseadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return userlist.size();
		}

		@Override
		public Object getItem(int position) {
			return userlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.ranking_item_a, null);
				holder.num_img = (ImageView) convertView.findViewById(R.id.num_img);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.fabu = (TextView) convertView.findViewById(R.id.fabu);
				holder.bg_mun = (MyTextVeiw) convertView.findViewById(R.id.bg_mun);
				holder.num_text = (TextView) convertView.findViewById(R.id.num_text);
				holder.ico = (SimpleDraweeView) convertView.findViewById(R.id.ico);
				holder.vip = (LinearLayout) convertView.findViewById(R.id.vip);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			if (userlist.size() > 0) {
				Users u = userlist.get(position);
				holder.bg_mun.setText(u.getS());
				DecimalFormat decimalFormat = new DecimalFormat("#0.00");//格式化小数

				// Positions 0–2 show a medal image; later rows show the 1-based rank as text, so
				// position 4 shows "5".
				if (position < 3) {
					holder.num_img.setVisibility(View.VISIBLE);
					holder.num_text.setVisibility(View.GONE);
					switch (position) {
						case 0:
							holder.num_img.setImageResource(R.mipmap.paihang_yi);
							break;
						case 1:
							holder.num_img.setImageResource(R.mipmap.paihang_er);
							break;
						case 2:
							holder.num_img.setImageResource(R.mipmap.paihang_san);
							break;
					}

				} else {
					holder.num_img.setVisibility(View.GONE);
					holder.num_text.setVisibility(View.VISIBLE);
					holder.num_text.setText(position + 1 + "");
				}
				String name;
				// A missing, empty or placeholder name falls back to the phone number. The regex
				// keeps the first 3 and last 2 digits of any 11-digit run and masks the middle
				// six, so "12345678901" becomes "123******01". Shorter text is unchanged, and a
				// null phone gives an empty name.
				if (u.getU_name() != null && !"".equals(u.getU_name()) && !"(未填写)".equals(u.getU_name())) {
					name = u.getU_name();
				} else {
					String tel;
					if (u.getTel() != null) {
						tel = u.getTel();
					} else {
						tel = "";
					}
					name = tel.replaceAll("(\\d{3})\\d{6}(\\d{2})", "$1******$2");
				}
				if (u.getRegdate() != null) {
					// Only the text before the first space of the registration value is shown.
					String[] times = u.getRegdate().split(" ");
					holder.time.setText(times[0]);
				}

				holder.fabu.setText(userlist.get(position).getA() + "");

				holder.name.setText(name);
				holder.ico.setImageURI(userlist.get(position).getU_ico());
			}
			return convertView;
		}

		class ViewHolder {
			public ImageView num_img;
			public TextView name;
			public TextView time;
			public TextView fabu;
			public MyTextVeiw bg_mun;
			public TextView num_text;
			public LinearLayout vip;
			public SimpleDraweeView ico;
		}

	}

	/**
	 * The adapter actually attached to the list, using item_bgpaihang rows. Ranking and name logic
	 * match MyBaseadapter, but no date or count is shown.
	 */
	public class BGPaiHangAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return userlist.size();

		}

		@Override
		public Object getItem(int position) {
			return userlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.item_bgpaihang, null);
				holder.num_img = (ImageView) convertView.findViewById(R.id.num_img);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.bg_mun = (MyTextVeiw) convertView.findViewById(R.id.bg_mun);
				holder.num_text = (TextView) convertView.findViewById(R.id.num_text);
				holder.ico = (SimpleDraweeView) convertView.findViewById(R.id.ico);
				holder.vip = (LinearLayout) convertView.findViewById(R.id.vip);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			if (userlist.size() > 0) {
				Users u = userlist.get(position);
				holder.bg_mun.setText(u.getS());
				DecimalFormat decimalFormat = new DecimalFormat("#0.00");//格式化小数

				if (position < 3) {
					holder.num_img.setVisibility(View.VISIBLE);
					holder.num_text.setVisibility(View.GONE);
					switch (position) {
						case 0:
							holder.num_img.setImageResource(R.mipmap.paihang_yi);
							break;
						case 1:
							holder.num_img.setImageResource(R.mipmap.paihang_er);
							break;
						case 2:
							holder.num_img.setImageResource(R.mipmap.paihang_san);
							break;
					}

				} else {
					holder.num_img.setVisibility(View.GONE);
					holder.num_text.setVisibility(View.VISIBLE);
					holder.num_text.setText(position + 1 + "");
				}
				String name;
				if (u.getU_name() != null && !"".equals(u.getU_name()) && !"(未填写)".equals(u.getU_name())) {
					name = u.getU_name();
				} else {
					String tel;
					if (u.getTel() != null) {
						tel = u.getTel();
					} else {
						tel = "";
					}
					name = tel.replaceAll("(\\d{3})\\d{6}(\\d{2})", "$1******$2");
				}
				if (u.getRegdate() != null) {
					String[] times = u.getRegdate().split(" ");
				}

				holder.name.setText(name);
				holder.ico.setImageURI(userlist.get(position).getU_ico());
			}
			return convertView;
		}

		class ViewHolder {
			public ImageView num_img;
			public TextView name;
			public TextView bg_mun;
			public TextView num_text;
			public LinearLayout vip;
			public SimpleDraweeView ico;
		}

	}
}
