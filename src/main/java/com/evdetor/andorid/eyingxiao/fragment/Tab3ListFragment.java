/*
 * Shows a paged ranking list of Invite records that are fetched by POST with a page number and
 * cached in a local database. When the activity is created, findViews builds the pull-to-refresh
 * view, the dialog, the handler and the adapter. load3 then shows rows already in memory or reads
 * them from the database, and it fetches page 1 when the date stored under "loadTime3" is not
 * today. Network replies become message 5 on mUIHandler, which replaces the list for page 1,
 * appends for later pages or falls back to the database on failure, then copies the whole list to
 * the database on a background thread. index3 is shared by the refresh callbacks and the handler
 * and is stepped back whenever a page yields nothing.
 */
package com.evdetor.andorid.eyingxiao.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lzy.okgo.request.PostRequest;
import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.dialog.LoadingDialog;
import com.evdetor.andorid.eyingxiao.entity.Data3;
import com.evdetor.andorid.eyingxiao.entity.Invite;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.NetWorkUtils;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;
import com.evdetor.andorid.eyingxiao.widget.PullToRefreshView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class Tab3ListFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private ListView listView;
	private MyBaseadapter3 adapter;
	private View placeHolderView;
	private Handler handler;
	private PullToRefreshView pull_goods_list;
	/**
	 * Current page number, starting at 1. A footer pull increments it before the request, and
	 * error or empty handling rolls it back so the next pull asks for the same page again.
	 */
	int index3 = 1;
	/**
	 * Serialized form of "error", compared with the response body in handleMessage as one of the
	 * failure markers.
	 */
	String ERROR = JsonUtil.ObjToJson("error");
	/**
	 * Backing list for the adapter. Page 1 replies and database loads replace the whole field, and
	 * the adapter reads the field on each call, so it always sees the current list.
	 */
	List<Invite> invitelist = new ArrayList<Invite>();
	private String loadTime3 = "";
	private LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 保存列表数据到数据库
	 */
	private void getDataToList(final int type) {
		// Snapshot taken on the UI thread so the background write is not affected by later appends
		// to invitelist or replacements of it.
		final List<Invite> saved = new ArrayList<Invite>(invitelist);
		new Thread() {
			@Override
			public void run() {
				super.run();
				switch (type) {

				// Only type 3 does work: it clears the table and then inserts the snapshot, so
				// after pages 1 and 2 the database holds the rows of both.
				case 3:
					Daoutil.getinviteManager().deleteAll(Invite.class);
					Daoutil.getinviteManager().insertMultObject(saved);
					break;
				default:
					break;
				}
			}
		}.start();
	}

	/**
	 * 加载数据
	 */
	private void loadNews(final int index3) {
		// Runs 300 ms later on the main looper. The activity check covers the fragment being
		// detached in the meantime.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getActivity() == null) return;
				String curds = getCurTime();
				// Today's date is saved before the request finishes, so a failed fetch still
				// counts as today's load in load3 and loaddatafoDb.
				SharedPreferencesUtil.putString(getActivity(), "loadTime3", curds);

				PostRequest request = OkGo.post("http://www.app.example/marketingapi/usersinvite").params(
						"pagenum", index3);
				request.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						// Both outcomes are turned into message 5, so list changes happen only in
						// handleMessage.
						Message msg = mUIHandler.obtainMessage(5);
						msg.obj = s;
						msg.sendToTarget();
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						if (getActivity() == null) return;
						// Without a network connection this branch closes the dialog and the
						// refresh indicators and rolls the page back itself, for example from 3 to
						// 2, and sends no message.
						if (!NetWorkUtils.isNetworkConnected(getActivity())) {
							loadingDialog.dismiss();
							Toast.makeText(getActivity(), "没有网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
							StopComplete();
							if (index3 > 1) Tab3ListFragment.this.index3 = index3 - 1;
						} else {
							Message msg = mUIHandler.obtainMessage(5);
							// This literal is matched in handleMessage, which then fills the list
							// from the cached Invite rows instead.
							msg.obj = "error";
							msg.sendToTarget();
						}
					}
				});
				// Runs as soon as the request is queued, before any reply arrives, so it only
				// redraws the current contents.
				notifyAdpterdataChanged();
			}
		}, 300);
	}

	/**
	 * Returns today's date as yyyy-MM-dd, which is compared with the stored "loadTime3" so that at
	 * most one automatic fetch happens per day.
	 */
	public String getCurTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		return sdf.format(curDate);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.page_tab_fragment_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// findViews must run first, because load3 uses the dialog, handler and adapter it creates.
		findViews();
		initListView();
	}

	private void notifyAdpterdataChanged() {
		if (null != adapter) {
			adapter.notifyDataSetChanged();

		}
	}

	@SuppressLint("InflateParams")
	private void findViews() {
		pull_goods_list = (PullToRefreshView) getView().findViewById(R.id.pull_goods_list);
		pull_goods_list.setOnFooterRefreshListener(this);
		pull_goods_list.setOnHeaderRefreshListener(this);
		loadingDialog = new LoadingDialog(getActivity());
		handler = new Handler(Looper.getMainLooper());
		listView = (ListView) getView().findViewById(R.id.page_tab_listview);
		adapter = new MyBaseadapter3();
		listView.setAdapter(adapter);
	}

	private void initListView() {
		load3();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Moves to the next page. The handler appends that page's rows or rolls the page back if
		// the page is empty or fails.
		index3 = index3 + 1;
		loadNews(index3);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Restarts from page 1, whose reply replaces the whole list.
		index3 = 1;
		loadNews(index3);
	}

	public void StopComplete() {
		pull_goods_list.onFooterRefreshComplete();
		pull_goods_list.onHeaderRefreshComplete();
	}

	private void load3() {
		// The dialog is dismissed either later on this path or after the network reply in
		// handleMessage.
		loadingDialog.show();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (getActivity() == null) return;
				String curds = getCurTime();
				// If rows are already in memory, this only redraws them and fetches page 1 when
				// the stored date is not today; otherwise it reads from the database.
				if (null != invitelist && invitelist.size() > 0) {
					adapter.notifyDataSetChanged();
					loadTime3 = SharedPreferencesUtil.getString(getActivity(), "loadTime3", "");
					if (!curds.equals(loadTime3)) {
						loadNews(1);
					} else {
						loadingDialog.dismiss();
					}
				} else {
					loaddatafoDb();
				}
			}
		}, 100);
	}

	private void loaddatafoDb() {
		// Reads the cached rows on the main thread. If there are any, they are shown at once and
		// page 1 is fetched only on a new day.
		invitelist = Daoutil.getinviteManager().QueryAll(Invite.class);
		if (null != invitelist && invitelist.size() > 0) {
			String curds = getCurTime();
			loadTime3 = SharedPreferencesUtil.getString(getActivity(), "loadTime3", "");
			adapter.notifyDataSetChanged();
			loadingDialog.dismiss();
			if (!curds.equals(loadTime3)) {
				loadNews(1);
			}
		} else {
			// Replaces a null or empty query result so that getCount never reads null.
			invitelist = new ArrayList<Invite>();
			loadNews(1);
		}
	}

	/**
	 * Created without a looper argument, so it is bound to the looper of the thread that
	 * constructs the fragment.
	 */
	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getActivity() == null) return;
			switch (msg.what) {
			case 5:
				if (null != msg.obj) {
					String s = (String) msg.obj;
					// An empty body, the serialized error or the literal sent from onError all
					// count as failure. The page is rolled back and the list is refilled from the
					// database if the database has rows.
					if ("".equals(s) || ERROR.equals(s) || "error".equals(s)) {
						if (index3 > 1) index3 = index3 - 1;
						List<Invite> datas2 = Daoutil.getinviteManager().QueryAll(Invite.class);
						if (null != datas2 && datas2.size() > 0) {
							invitelist.clear();
							for (int i = 0; i < datas2.size(); i++) {
								Invite u = datas2.get(i);
								invitelist.add(u);
								adapter.notifyDataSetChanged();
							}
						}
					} else {
						// A page 1 reply replaces invitelist with the parsed array. Later pages
						// are appended unless the body is exactly "[]", which undoes the page
						// increment.
						if (index3 == 1) {
							invitelist = JsonUtil.JsonToObj(s, new TypeToken<List<Invite>>() {
							}.getType());
							adapter.notifyDataSetChanged();
							getDataToList(3);
						} else {
							if (!"[]".equals(s)) {
								List<Invite> invitelist2 = JsonUtil.JsonToObj(s,
										new TypeToken<List<Invite>>() {
										}.getType());

								invitelist.addAll(invitelist2);
								adapter.notifyDataSetChanged();

								getDataToList(3);
							} else {
								index3 = index3 - 1;
								Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
				// Reached for every message 5, so the refresh indicators and the dialog always
				// close after a reply.
				StopComplete();
				loadingDialog.dismiss();
				break;
			case 1:
				// Message 1 fetches page 1 when the stored date is not today, then closes the
				// dialog and redraws.
				String curds = getCurTime();
				loadTime3 = SharedPreferencesUtil.getString(getActivity(), "loadTime3", "");
				if (!curds.equals(loadTime3)) {
					loadNews(1);
				}
				loadingDialog.dismiss();
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * fragment_加载页面适配器
	 */
	private class MyBaseadapter3 extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes straight from invitelist, so each replacement of that field
			// needs a following notifyDataSetChanged.
			return invitelist.size();
		}

		@Override
		public Object getItem(int position) {
			return invitelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder v;
			// Row views are inflated only when there is no view to recycle, and their child views
			// are cached in a ViewHolder kept as the view's tag.
			if (convertView == null) {
				v = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.ranking_item_b, null);
				v.num_img = (ImageView) convertView.findViewById(R.id.num_img);
				v.name = (TextView) convertView.findViewById(R.id.name);
				v.money = (TextView) convertView.findViewById(R.id.money);
				v.num = (TextView) convertView.findViewById(R.id.num);
				v.num_text = (TextView) convertView.findViewById(R.id.num_text);
				v.ico = (SimpleDraweeView) convertView.findViewById(R.id.ico);
				v.vip = (LinearLayout) convertView.findViewById(R.id.vip);

				convertView.setTag(v);

			} else {
				v = (ViewHolder) convertView.getTag();
			}

			if (invitelist.size() > 0) {
				Invite u = invitelist.get(position);
				DecimalFormat df = new DecimalFormat("#0.00");
				// Positions 0 to 2 show a medal image. From position 3 on, the text shows position
				// + 1, so position 3 shows "4".
				if (position < 3) {
					v.num_img.setVisibility(View.VISIBLE);
					v.num_text.setVisibility(View.GONE);
					switch (position) {
					case 0:
						v.num_img.setImageResource(R.mipmap.paihang_yi);
						break;
					case 1:
						v.num_img.setImageResource(R.mipmap.paihang_er);
						break;
					case 2:
						v.num_img.setImageResource(R.mipmap.paihang_san);
						break;
					default:
						break;
					}
				} else {
					v.num_img.setVisibility(View.GONE);
					v.num_text.setVisibility(View.VISIBLE);
					v.num_text.setText(position + 1 + "");
				}
				v.name.setText(u.getName());
				v.num.setText(u.getSum() + "");
				v.ico.setImageURI(u.getU_ico());
				v.money.setText(u.getMoney() + "");
				// Type 1 shows the vip badge and any other value hides it, which also resets the
				// badge on recycled rows.
				if (u.getType() == 1) {
					v.vip.setVisibility(View.VISIBLE);
				} else {
					v.vip.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

		/**
		 * 列表项控件缓存
		 */
		class ViewHolder {
			public ImageView num_img;

			public TextView num;

			public TextView name;

			public SimpleDraweeView ico;
			public TextView num_text;

			public TextView money;

			public LinearLayout vip;

		}

	}

}
