/*
 * Shows the user's withdrawal records as a paged list fetched over HTTP. Pulling down reloads page
 * 1 and pulling up loads the next page. LoadData posts the uid and the current index, and its
 * callback passes the response text, or the marker "error", to mUIHandler as message 1. The
 * handler parses the JSON into Withdraw items in list2, which the adapter reads: page 1 replaces
 * list2 and later pages append to it. The shared index field is the page number, and the handler
 * steps it back when a later page comes back empty or the request fails.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.entity.Withdraw;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.widget.PullToRefreshView;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class WithdrawRecordActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView mPullToRefreshView;
    /**
     * Page number sent to the server, starting at 1. Header refresh resets it, footer refresh
     * raises it, and the handler lowers it again on an empty or failed later page.
     */
    private int index = 1;
    /**
     * Holds only the raw parse of page 1, whose items are then copied into list2.
     */
    private List<Withdraw> list = new ArrayList<>();
    /**
     * The rows the adapter shows; items from every loaded page end up here.
     */
    private List<Withdraw> list2 = new ArrayList<>();
    private WithDrawalAdapter adapter;
    private ImageView leftimg;
    private TextView pagername;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        // Registered with SkinManager here and unregistered in onDestroy.
        SkinManager.getInstance().register(this);
        themes();
        InitView();
    }

    @Override
    public void LoadData() {
        // Success and error both send message 1 to mUIHandler, so the list and views are changed
        // only in the handler, never in this callback.
        OkGo.post("http://api.example/marketingapi/findwithdraw").params("uid", user.getId()).params("index", index).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Message msg = mUIHandler.obtainMessage(1);
                msg.obj = s;
                msg.sendToTarget();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Message msg = mUIHandler.obtainMessage(1);
                // The handler treats "error", an empty string or ERROR as a failed load.
                msg.obj = "error";
                msg.sendToTarget();
            }
        });
    }

    @Override
    public void InitView() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_goods_list);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        leftimg = findViewById(R.id.leftimg);
        pagername = findViewById(R.id.pagername);
        leftimg.setImageResource(R.mipmap.gobreak);
        pagername.setText("提现记录");
        leftimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mListView = findViewById(R.id.withdrawal_lv);
        adapter = new WithDrawalAdapter();
        mListView.setAdapter(adapter);
        // Loads the first page as soon as the views and the adapter exist, while index is still 1.
        LoadData();
    }

    private Handler mUIHandler = new Handler() {
        private Withdraw mWithdraw;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        String s = (String) msg.obj;
                        if (!"".equals(s) && !ERROR.equals(s) && !"error".equals(s)) {
                            // Index 1 means the first load or a pull-down refresh, so list2 is
                            // cleared and rebuilt rather than appended to.
                            if (index == 1) {
                                list2.clear();
                                list = JsonUtil.JsonToObj(s, new TypeToken<List<Withdraw>>() {
                                }.getType());
                                for (int i = 0; i < list.size(); i++) {
                                    String createdate = list.get(i).getCreatedate();
                                    Double money = list.get(i).getMoney();
                                    Double cost = list.get(i).getCost();
                                    Integer state = list.get(i).getState();
                                    // Each parsed record is copied into a new Withdraw built from
                                    // only its money, date, state and cost.
                                    mWithdraw = new Withdraw(money, createdate, state, cost);
                                    list2.add(mWithdraw);
                                }
                                adapter.notifyDataSetChanged();
                                // Both indicators are completed, so whichever one is showing
                                // stops.
                                mPullToRefreshView.onHeaderRefreshComplete();
                                mPullToRefreshView.onFooterRefreshComplete();
                            } else {
                                // A later page of "[]" means there are no more records. Index is
                                // stepped back, for example from 3 to 2, so the next pull-up asks
                                // for page 3 again.
                                if (!"[]".equals(s)) {
                                    List<Withdraw> list3 = JsonUtil.JsonToObj(s, new TypeToken<List<Withdraw>>() {
                                    }.getType());
                                    list2.addAll(list3);
                                    adapter.notifyDataSetChanged();
                                    mPullToRefreshView.onHeaderRefreshComplete();
                                    mPullToRefreshView.onFooterRefreshComplete();
                                } else {
                                    ToastShow("没有更多了");
                                    mPullToRefreshView.onFooterRefreshComplete();
                                    index--;
                                }
                            }
                        } else {
                            // Stops both indicators after a failure. Index is lowered only above
                            // 1, so a failed first page still leaves index at 1.
                            ToastShow("现在有点忙，过会儿再试试");
                            mPullToRefreshView.onHeaderRefreshComplete();
                            mPullToRefreshView.onFooterRefreshComplete();
                            if (index > 1) {
                                index--;
                            }
                        }
                    }
                    break;
            }

        }
    };

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Sleeps 2000 ms on a new thread, then raises index and calls LoadData from that thread;
        // the results still reach the views through the handler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(2000);
                    index++;
                    LoadData();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1500);
                    // Resetting index before loading makes the handler take the clear-and-replace
                    // branch.
                    index = 1;
                    LoadData();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Reads list2 directly, so notifyDataSetChanged must follow every change to list2.
     */
    class WithDrawalAdapter extends BaseAdapter {
        private Date data;

        @Override
        public int getCount() {
            return list2.size();
        }

        @Override
        public Object getItem(int position) {
            return list2.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder v = null;
            // The layout is inflated and its four TextViews are looked up once per new row view.
            // They are then kept in the tag and reused when the ListView recycles the view.
            if (convertView == null) {
                v = new ViewHolder();
                convertView = View.inflate(WithdrawRecordActivity.this, R.layout.withdraw_item, null);
                v.createdate = (TextView) convertView.findViewById(R.id.createdate);
                v.money = (TextView) convertView.findViewById(R.id.money);
                v.cost = (TextView) convertView.findViewById(R.id.cost);
                v.state = (TextView) convertView.findViewById(R.id.state);
                convertView.setTag(v);
            } else {
                v = (ViewHolder) convertView.getTag();
            }
            Withdraw item = list2.get(position);
            // Appending "" turns each value into text; a null value shows as "null".
            v.createdate.setText(item.getCreatedate() + "");
            v.money.setText(item.getMoney() + "");
            v.cost.setText(item.getCost() + "");
            // Maps state codes 1, 2, 3, 4 and 6 to labels for applied, approved, succeeded, failed
            // and rejected.
            if (1 == item.getState()) {
                v.state.setText("提现申请");
            } else if (2 == item.getState()) {
                v.state.setText("同意提现");
            } else if (3 == item.getState()) {
                v.state.setText("提现成功");
            } else if (4 == item.getState()) {
                v.state.setText("提现失败");
            } else if (6 == item.getState()) {
                v.state.setText("拒绝提现");
            }
            return convertView;
        }

        class ViewHolder {
            private TextView createdate, money, cost, state;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        SkinManager.getInstance().unregister(this);
    }
}
