package com.evdetor.andorid.eyingxiao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.entity.Pulls;
import com.evdetor.andorid.eyingxiao.util.FileUtils;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;
import com.zhy.changeskin.SkinManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessagesActivity extends BaseActivity implements SlideAndDragListView.OnMenuItemClickListener,
        SlideAndDragListView.OnListItemClickListener, SlideAndDragListView.OnItemDeleteListener {
    private SlideAndDragListView<Pulls> listView;
    private Menu mMenu;
    private List<Pulls> pullsList = new ArrayList<Pulls>();
    private ImageView leftimg;
    private ImageView rightimg5;
    private ImageView rightimg44;
    private TextView pagername;
    BroadcastReceiver broadcastReceiver;
    private int Dposition;
    private final String ACTION_NAME = "发送广播";
    private RelativeLayout nodata;
    private int mdrtype = 0;
    ImageView button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        SkinManager.getInstance().register(this);
        themes();
        InitView();
        initMenu();
        initUiAndListener();
        SetOncilck();
        getdbdata();
        registerBroadCastReceiver();
    }

    @Override
    public void InitView() {
        mdrtype = SharedPreferencesUtil.getInt(this, "mdr", 0);
        //返回键
        leftimg = (ImageView) findViewById(R.id.leftimg);
        //消息开关
        rightimg5 = (ImageView) findViewById(R.id.rightimg5);
        //清空
        rightimg44 = (ImageView) findViewById(R.id.rightimg44);
        //标题
        pagername = (TextView) findViewById(R.id.pagername);
        //listview
        listView = (SlideAndDragListView) findViewById(R.id.listView);
        //没有数据布局
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        button = (ImageView) findViewById(R.id.button);
        pagername.setText("系统消息");
        leftimg.setImageResource(R.mipmap.gobreak);
        rightimg44.setImageResource(R.mipmap.new_qinkong);
        // mdr = 1 means push is stopped. The stored flag is applied to JPush every time the screen
        // is created, so push state follows the saved preference.
        if (mdrtype == 1) {
            rightimg5.setImageResource(R.mipmap.mdr_on);
            JPushInterface.stopPush(this);
        } else {
            rightimg5.setImageResource(R.mipmap.mdr_off);
            JPushInterface.resumePush(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mAdapter is a field initializer, so it already exists here and when getdbdata first runs
        // from onCreate.
        mAdapter.notifyDataSetChanged();
        MobclickAgent.onResume(this);
    }

    private void registerBroadCastReceiver() {
        // A "message" broadcast reloads the list from the database. The receiver is unregistered
        // in onDestroy.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getdbdata();
            }
        };
        IntentFilter intentToReceiveFilter = new IntentFilter();
        intentToReceiveFilter.addAction("message");
        registerReceiver(broadcastReceiver, intentToReceiveFilter);
    }

    @Override
    public void SetOncilck() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.leftimg://返回

                        finish();

                        break;
                    case R.id.rightimg5://屏蔽推送
                        // The icon, the JPush state and the stored "mdr" value are switched
                        // together so they stay in step with mdrtype.
                        if (mdrtype == 1) {
                            mdrtype = 0;
                            rightimg5.setImageResource(R.mipmap.mdr_off);
                            JPushInterface.resumePush(MessagesActivity.this);
                            SharedPreferencesUtil.putInt(MessagesActivity.this, "mdr", 0);

                        } else {
                            mdrtype = 1;
                            rightimg5.setImageResource(R.mipmap.mdr_on);
                            JPushInterface.stopPush(MessagesActivity.this);
                            SharedPreferencesUtil.putInt(MessagesActivity.this, "mdr", 1);
                        }
                        break;
                    case R.id.rightimg44://删除所有消息
                        CommonDialog cDialog = new CommonDialog(MessagesActivity.this, "取消", "删除", "是否删除所有的消息", 22);

                        cDialog.show();
                        break;
                    case R.id.button://选择视频
                        Intent intent = new Intent();
                        intent.setType("video/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, 100);
                        break;
                }
            }
        };
        leftimg.setOnClickListener(onClickListener);
        rightimg5.setOnClickListener(onClickListener);
        rightimg44.setOnClickListener(onClickListener);
        button.setOnClickListener(onClickListener);
    }

    /**
     * This clears the table, the list and the stored unread count, then broadcasts "look" just as
     * getUnread does when nothing is unread.
     */
    public void deleteAll() {
        Daoutil.getpullsManager().deleteAll(Pulls.class);
        pullsList.clear();
        mAdapter.notifyDataSetChanged();
        getdbdata();
        SharedPreferencesUtil.putInt(this, "unread", 0);

        Intent msgIntent = new Intent("look");
        sendBroadcast(msgIntent);
    }

    /**
     * 获取数据
     */

    private void getdbdata() {
        // This replaces the list object rather than filling it. That works because the adapter
        // reads the pullsList field on every call.
        pullsList = Daoutil.getpullsManager().QueryAllDesc();
        if (pullsList.size() > 0) {
            nodata.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        } else {
            nodata.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return pullsList.size();
        }

        @Override
        public Object getItem(int position) {
            return pullsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CustomViewHolder cvh;
            if (null == convertView) {
                cvh = new CustomViewHolder();
                convertView = LayoutInflater.from(MessagesActivity.this).inflate(R.layout.messages_item, null);
                cvh.title = (TextView) convertView.findViewById(R.id.title);
                cvh.time = (TextView) convertView.findViewById(R.id.time);
                cvh.desc = (TextView) convertView.findViewById(R.id.desc);
                convertView.setTag(cvh);
            } else {
                cvh = (CustomViewHolder) convertView.getTag();
            }

            Pulls item = pullsList.get(position);
            cvh.title.setText(item.getTitle());

           String tiem = settime( item.getSend_date());

            cvh.time.setText(tiem);
            // A null description hides the field, so a recycled row doesn't show old text.
            if (item.getDesc() != null) {
                cvh.desc.setVisibility(View.VISIBLE);
                cvh.desc.setText(item.getDesc());
            } else {
                cvh.desc.setVisibility(View.GONE);
            }

            // Every row sets all three colors in both branches, because recycled row views would
            // otherwise keep the previous message's colors.
            if (item.getState() == 1) {
                cvh.title.setTextColor(ContextCompat.getColor(MessagesActivity.this, R.color.gray_text2));
                cvh.desc.setTextColor(ContextCompat.getColor(MessagesActivity.this, R.color.gray_text2));
                cvh.time.setTextColor(ContextCompat.getColor(MessagesActivity.this, R.color.gray_text2));
            } else {
                cvh.title.setTextColor(ContextCompat.getColor(MessagesActivity.this, R.color.black));
                cvh.desc.setTextColor(ContextCompat.getColor(MessagesActivity.this, R.color.black));
                cvh.time.setTextColor(ContextCompat.getColor(MessagesActivity.this, R.color.gray_text));

            }

            return convertView;
        }

        class CustomViewHolder {
            public TextView title;
            public TextView time;
            public TextView desc;
        }
    };

    @Override
    public void onItemDelete(View view, int position) {
        // The item is read by position before it is removed, and the database row is deleted
        // before the in-memory list changes.
        Pulls p = pullsList.get(position);
        Daoutil.getpullsManager().deleteObject(p);
        pullsList.remove(position);
        mAdapter.notifyDataSetChanged();
        getdbdata();

        getUnread();
    }

    @Override
    public void onListItemClick(View v, int position) {
        // State 1 marks the message read. It is saved before the detail screen opens, so getUnread
        // afterwards already counts it as read.
        Pulls p = pullsList.get(position);
        p.setState(1);
        pullsList.get(position).setState(1);
        Daoutil.getpullsManager().updateObject(p);
        mAdapter.notifyDataSetChanged();
        Intent intent = new Intent(this, MessageParticularsActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("pulls", p);
        intent.putExtras(b);
        startActivity(intent);

        getUnread();
    }

    /**
     * This recounts unread messages from the database instead of adjusting the stored count. State
     * 1 counts as read. When the table is empty, the stored count becomes 0. "look" is
     * broadcast only when the resulting count is 0.
     */
    private void getUnread() {
        List<Pulls> pullsList = Daoutil.getpullsManager().QueryAllDesc();
        int unread = SharedPreferencesUtil.getInt(this, "unread", 0);
        if (pullsList != null) {
            SharedPreferencesUtil.putInt(this, "unread", 0);
            unread = 0;

            for (int i = 0; i < pullsList.size(); i++) {
                Pulls pulls = pullsList.get(i);
                if (pulls.getState() != 1)
                    unread++;
            }
            SharedPreferencesUtil.putInt(this, "unread", unread);
        }
        if (unread == 0) {
            Intent msgIntent = new Intent("look");
            sendBroadcast(msgIntent);

        }

    }

    @Override
    public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
        //点击菜单按钮时删除该条消息
        return 2;
    }

    public void initMenu() {
        mMenu = new Menu(true, true);
        /*可以直接写图片的宽高，但为了更好的适应不同分辨率的手机，用dimension适配一下比较好*/
        mMenu.addItem(new MenuItem.Builder().setWidth((int) getResources().getDimension(R.dimen.slv_item_bg_btn_width_img))
                .setBackground(ContextCompat.getDrawable(this, R.color.holo_red_dark))
                .setDirection(MenuItem.DIRECTION_RIGHT)
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .setText("删除")
                .build());

    }

    public void initUiAndListener() {
        listView.setMenu(mMenu);
        listView.setAdapter(mAdapter);
        listView.setOnListItemClickListener(this);
        listView.setOnMenuItemClickListener(this);
        listView.setOnItemDeleteListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 根据提交时间处理成例如1分钟，1小时等
     *
     * @param time 格式为 yyyy-MM-dd HH:mm:ss
     * @return
     */
    public String settime(String time) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());

        Date begin = null;
        try {
            begin = sDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date end = null;
        try {
            end = sDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //无法解析时直接显示原时间
        if (begin == null || end == null) {
            return time;
        }
        // Both dates are parsed from the same seconds-only pattern, so the difference is whole
        // seconds. For example, 5400 s gives hour1 = 1 and shows "1小时前", and 45 s gives "45秒前".
        long between = (end.getTime() - begin.getTime()) / 1000;//除以1000是为了转换成秒
        long day1 = between / (24 * 3600);
        long hour1 = between % (24 * 3600) / 3600;
        long minute1 = between % 3600 / 60;
        long second1 = between % 60;
        String str = "";
        // A difference of exactly one day with up to 12 hours left over shows "昨天". For example,
        // 90061 s gives day1 = 1 and hour1 = 1. With more than 12 hours left over, or two or more
        // days, the raw time string is shown.
        if (day1 > 0) {
            if (day1 == 1) {
                if (hour1 > 12) {
                    str = time;
                } else {
                    str = "昨天";
                }
            } else {
                str = time;
            }
        } else if (hour1 > 0) {
            str = hour1 + "小时前";
        } else if (minute1 > 0) {
            str = minute1 + "分钟前";
        } else if (second1 >= 0) {
            if (second1 < 30) {
                str = "刚刚";
            } else {
                str = second1 + "秒前";
            }
        } else {
            str = "刚刚";
        }
        return str;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        SkinManager.getInstance().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // 100 matches the request code used when a video is picked from the button.
            case 100:
                if (resultCode != RESULT_OK) {
                    return;
                } else {
                    try {
                        Uri uri = data.getData();
                        String file = FileUtils.getPath(this, uri);
                        File f = new File(file);

                        if (f.exists()) {
                            // The limit is 100 * 1024 * 1024 = 104857600 bytes. The size is
                            // checked only when the resolved path exists.
                            if (f.length() > 100 * 1024 * 1024) {
                                ToastShow("文件大于100M");
                                return;
                            }
                        }
                    } catch (Exception | OutOfMemoryError e) {
                    }
                }
                break;
        }
    }
}
