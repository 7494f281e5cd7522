/*
 * Builds a per-user menu page. onCreateView inflates the layout, moves the header below a
 * translucent status bar, binds the header icons and menu rows to onClick, and registers a
 * receiver for the "user" action. The name, avatar, badge and expiry line come from upView, which
 * runs on every onResume and whenever that broadcast reloads the first stored Users row into the
 * inherited user field. Most menu taps check that user is non-null, then either open a screen or
 * show a login dialog.
 */
package com.evdetor.andorid.eyingxiao.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.AdMakeActivity;
import com.evdetor.andorid.eyingxiao.activity.AwardActivity;
import com.evdetor.andorid.eyingxiao.activity.CollectionActivity;
import com.evdetor.andorid.eyingxiao.activity.LoginActivity;
import com.evdetor.andorid.eyingxiao.activity.MessagesActivity;
import com.evdetor.andorid.eyingxiao.activity.MyProfileActivity;
import com.evdetor.andorid.eyingxiao.activity.WebActivity2;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.evdetor.andorid.eyingxiao.fragment.BaseFragment;
import com.evdetor.andorid.eyingxiao.util.ScreenUtils;

import java.util.List;

/**
 * Acts as its own click listener: every view wired in InitView reports to onClick, which
 * dispatches on the view id.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener{
    LinearLayout rl_ioc;
    SimpleDraweeView ioc;
    LinearLayout mytemplate;
    LinearLayout upgrade;
    LinearLayout help;
    LinearLayout myfriend;
    LinearLayout friend;
    public View settingLayout;
    ImageView vip_img;
    /**
     * Reused by the leftimg77 and rightimg77 cases; the other cases declare their own local named
     * intent or in instead.
     */
    private Intent intent;
    private TextView pagername;
    private ImageView right_text;
    private ImageView leftimg77;
    private TextView name;
    private TextView chongzhidate;
    ImageView my_ad_img;
    LinearLayout help_ll;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        settingLayout = inflater.inflate(R.layout.my_menu,container,false);
        // Order matters: InitView must fill the view fields before the receiver is registered,
        // since a broadcast calls upView, which writes to those fields.
        themes(settingLayout);
        InitView(settingLayout);
        registerBroadCastReceiver();
        return settingLayout;
    }
    /**
     * Changes the layout only on API 19 and above; on older versions the header keeps its inflated
     * position.
     */
    public void themes(View view) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getActivity().getWindow();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // The flag is set on the host activity's window, so it affects the whole activity, not
            // just this page.
            win.addFlags(bits);
            int topStatusHeight = ScreenUtils.getStatusHeight(getContext());
             RelativeLayout linheader = (RelativeLayout) view.findViewById(R.id.linheader);
            if (linheader!= null) {
                // Keeps the header's inflated height and adds the status bar height as top margin.
                // For example, a 120px header under a 72px status bar stays 120px tall and starts
                // 72px down.
                int toolbarHeight = linheader.getLayoutParams().height;
                /*获取toolbar的高度*/
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,toolbarHeight);
                lp.topMargin = topStatusHeight;
                linheader.setLayoutParams(lp);
            }
        }
    }
    public void InitView(View view){
        pagername=(TextView) view.findViewById(R.id.pagername);
        chongzhidate=(TextView) view.findViewById(R.id.chongzhidate);
        name=(TextView) view.findViewById(R.id.name);
        ioc = (SimpleDraweeView) view.findViewById(R.id.ioc);
        mytemplate = (LinearLayout) view.findViewById(R.id.mytemplate);
        upgrade = (LinearLayout) view.findViewById(R.id.upgrade);
        help = (LinearLayout) view.findViewById(R.id.help);
        myfriend = (LinearLayout) view.findViewById(R.id.myfriend);
        friend = (LinearLayout) view.findViewById(R.id.friend);
        rl_ioc = (LinearLayout) view.findViewById(R.id.rl_ioc);
        help_ll = (LinearLayout) view.findViewById(R.id.help_ll);
        my_ad_img = (ImageView) view.findViewById(R.id.my_ad_img);
        vip_img = (ImageView) view.findViewById(R.id.vip_img);
        right_text = (ImageView) view.findViewById(R.id.rightimg77);
        leftimg77 = (ImageView) view.findViewById(R.id.leftimg77);
        right_text.setImageResource(R.mipmap.ggmoban1);
        leftimg77.setImageResource(R.mipmap.bangzhu1);
        pagername.setText("我的");
        right_text.setOnClickListener(this);
        leftimg77.setOnClickListener(this);
        ioc.setOnClickListener(this);
        mytemplate.setOnClickListener(this);
        upgrade.setOnClickListener(this);
        help.setOnClickListener(this);
        myfriend.setOnClickListener(this);
        friend.setOnClickListener(this);
        rl_ioc.setOnClickListener(this);
        my_ad_img.setOnClickListener(this);
        help_ll.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the profile area on each resume, not just on creation.
        upView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftimg77:
                intent = new Intent(getContext(), WebActivity2.class);
                intent.putExtra("title","帮助说明");
                intent.putExtra("url","http://www.marketing-host.example/marketingapi/upload/zf/zs.html");
                startActivity(intent);
                break;
            case R.id.rightimg77:
                // Reads the user field directly, whereas the rl_ioc and ioc cases call getUser().
                if (user != null) {
                    intent = new Intent(getContext(), AdMakeActivity.class);
                    intent.putExtra("comeFrom", 1);
                    startActivity(intent);
                } else {
                    new CommonDialog(getContext(), "再看看", "去登录", "请登录", 25).show();
                }

                break;
            // The braces scope this local intent to the case. Without them, it would share the
            // switch block's scope with the intent declared in later cases, and Java rejects a
            // second local of that name there.
            case R.id.help_ll: {
                Intent intent = new Intent(getContext(), WebActivity2.class);
                intent.putExtra("title", "帮助说明");
                intent.putExtra("url", "http://www.marketing-host.example/marketingapi/upload/zf/zs.html");
                startActivity(intent);
                break;
            }
            case R.id.rl_ioc:
                // rl_ioc and ioc behave the same: with no user the tap opens LoginActivity,
                // otherwise it opens MyProfileActivity.
                if (getUser() == null) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), MyProfileActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.ioc:
                if (getUser() == null) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), MyProfileActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mytemplate:
                if (user != null) {
                    Intent in = new Intent(getContext(), AdMakeActivity.class);
                    in.putExtra("comeFrom", 1);
                    startActivity(in);
                } else {
                    new CommonDialog(getContext(), "再看看", "去登录", "请登录", 25).show();
                }
                break;
            case R.id.upgrade:
                if (user != null) {
                    // A logged-in user whose getDl() is not 1 gets a different dialog instead of
                    // AwardActivity.
                    if (user.getDl() == 1) {
                        Intent intent = new Intent(getContext(), AwardActivity.class);
                        startActivity(intent);
                    } else {
                        new CommonDialog(getContext(), "再看看", "立即开通", "开通代理才能使用代理商后台", 33).show();
                    }
                } else {
                    new CommonDialog(getContext(), "再看看", "去登录", "请登录", 25).show();
                }
                break;
            case R.id.help:
                if (user != null) {
                    Intent in = new Intent(getContext(), MessagesActivity.class);
                    startActivity(in);
                } else {
                    new CommonDialog(getContext(), "再看看", "去登录", "请登录", 25).show();
                }
                break;
            case R.id.myfriend:
                if (user != null) {
                    Intent in = new Intent(getContext(), ProxyActivity.class);
                    startActivity(in);
                } else {
                    new CommonDialog(getContext(), "再看看", "去登录", "请登录", 25).show();
                }
                break;
            case R.id.friend:
                if (user != null) {
                    Intent in = new Intent(getContext(), CollectionActivity.class);
                    startActivity(in);
                } else {
                    new CommonDialog(getContext(), "再看看", "去登录", "请登录", 25).show();
                }
                break;
            case R.id.my_ad_img:
                // Unlike the other menu rows, this one has no login check. It calls the static
                // FooterPageActivity instance.
                FooterPageActivity.footerPageActivity.toAlipay();
                break;
        }

    }

    /**
     * Kept as a field so onDestroyView can unregister the same instance that
     * registerBroadCastReceiver created.
     */
    BroadcastReceiver broadcastReceiver;

    private void upView() {

        // The branch is chosen by getUser(), but the fields below are read from the user field.
        if (getUser() != null) {
        if (user.getU_name() != null&&!"".equals(user.getU_name())&&!"(未填写)".equals(user.getU_name())) {

        name.setMaxLines(7);
        name.setText(user.getU_name());
        } else {
        name.setMaxLines(11);
        name.setText(user.getTel());
        }
        ioc.setImageURI(user.getU_ico());
        // Only type 1 shows the badge and the expiry line; any other type hides the badge and
        // blanks the date.
        if (user.getType() == 1) {
        vip_img.setVisibility(View.VISIBLE);
        try {
        // Keeps only the text before the first space. A null end date or an all-space value throws
        // here and is caught, clearing the expiry text.
        chongzhidate.setText("到期日期:" + user.getEnd_date().split(" ")[0]);
        } catch (Exception e) {
        e.printStackTrace();
        chongzhidate.setText("");
        }
        } else {
        vip_img.setVisibility(View.GONE);
        chongzhidate.setText("");
        }


        } else {
        // Logged-out state: placeholder name, badge hidden, expiry text cleared.
        name.setText("未登录");
                ioc.setImageURI("");
                vip_img.setVisibility(View.GONE);
                chongzhidate.setText("");
        }
    }
    private void registerBroadCastReceiver() {
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads users from the database rather than reading data from the intent, so any
                // broadcast carrying the "user" action triggers a full refresh.
                List<Users>  ulist = Daoutil.getUserInstance().QueryAll(Users.class);
                if (ulist != null) {
                    if (ulist.size() > 0) {
                        // Only the first row is used. A null result and an empty list both leave
                        // the page in the logged-out state.
                        user = ulist.get(0);
                    } else {
                        user = null;
                    }
                } else {
                    user = null;
                }
                // A receiver registered without a handler runs on the main thread, so upView can
                // update views directly here.
                upView();

            }
        };
        IntentFilter intentToReceiveFilter = new IntentFilter();
        intentToReceiveFilter.addAction("user");
        // Registered with the host activity rather than the fragment. It stays live until
        // onDestroyView, and its onReceive touches this fragment's views.
        getActivity().registerReceiver(broadcastReceiver, intentToReceiveFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onCreateView registers a new receiver.
        getActivity().unregisterReceiver(broadcastReceiver);
    }
}
