/*
 * Shows a paged list of News records in a pull-to-refresh ListView, fetched from a backend by a
 * POST request that carries an index parameter. onActivityCreated calls findViews first, which
 * creates the loading dialog and the main-looper handler that getData needs. getData sends the
 * request 300 ms later and passes the response string to myHandle, which replaces the list on page
 * 1 or appends to it otherwise, then closes the refresh indicators and the dialog. Tapping a row's
 * time view loads default ads from the local template table and opens the share screen; tapping
 * the row body opens a web page; both need HotActivity.user.
 */
package com.evdetor.andorid.eyingxiao.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.HotActivity;
import com.evdetor.andorid.eyingxiao.activity.ShareNewsActivity;
import com.evdetor.andorid.eyingxiao.activity.WebActivity;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.dialog.LoadingDialog;
import com.evdetor.andorid.eyingxiao.entity.AdTemplate;
import com.evdetor.andorid.eyingxiao.entity.News;
import com.evdetor.andorid.eyingxiao.entity.adinfo;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.NetWorkUtils;
import com.evdetor.andorid.eyingxiao.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The fragment is both header and footer listener for its own PullToRefreshView, so the two
 * refresh callbacks below start every reload after the first one.
 */
public class Tab4ListFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {
    private PullToRefreshView pull_goods_list;
    private LoadingDialog loadingDialog;
    private Handler handler;
    private ListView listView;
    private HYyhAdapter adapter;
    /**
     * Page number last requested. myHandle reads this field, not getData's parameter, to choose
     * between replacing and appending, and lowers it by one when a later page comes back empty.
     */
    int index2=1;
    /**
     * JSON form of the word error, kept so myHandle can reject a response body equal to it as well
     * as the bare word.
     */
    String ERROR= JsonUtil.ObjToJson("error");
    /**
     * Backing list for HYyhAdapter. Page 1 replaces the reference with a freshly parsed list, so
     * the adapter must read it through this field on every call.
     */
    private  List<News>newlist=new ArrayList<>();

    /**
     * Default ad lists attached to a News item before sharing; they stay empty until AdddefaultAd
     * finds a stored template.
     */
    public ArrayList<adinfo> top=new ArrayList<>();
    public ArrayList<adinfo> bottom = new ArrayList<>();
    /**
     * Float flag from the same template, false until one is loaded.
     */
    private boolean Isfloat;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_tab_hyyh_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before getData, because it creates the handler and the loading dialog that
        // getData and myHandle use.
        findViews();
        getData(1);
        initListView();
    }
    /**
     * The parameter only sets the request's index, so the caller must also set the index2 field,
     * which the response handler checks. The request is posted to run after 300 ms, and the
     * callbacks hand results to myHandle instead of touching views themselves.
     */
    private void getData(final int index2) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OkGo.post("http://backend.example/marketingapi/fundhyyonghu")
                        .params("index", index2)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String result, Call call, Response response) {
                                // The raw body is forwarded unparsed, so parsing and the adapter
                                // update all happen in handleMessage.
                                Message msg = myHandle.obtainMessage(1);
                                msg.obj = result;
                                msg.sendToTarget();
                            }
                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                // A detached fragment has no activity for the network check or the
                                // toast, so the error is dropped and the indicators are left as
                                // they are.
                                if (getActivity() == null) return;
                                // With no connection the dialog, toast and refresh indicators are
                                // handled here. Any other error goes to message 2, which closes
                                // the refresh indicators and dismisses the dialog.
                                if (!NetWorkUtils.isNetworkConnected(getActivity())) {
                                    loadingDialog.dismiss();
                                    Toast.makeText(getActivity(),
                                            "没有网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
                                    StopComplete();
                                } else {
                                    Message msg = myHandle.obtainMessage(2);
                                    msg.obj = "error";
                                    msg.sendToTarget();
                                }
                            }
                        });
            }
        }, 300);
    }
    /**
     * Uses getView(), so it only works after onCreateView has returned a view. The loading dialog
     * shown here is closed by myHandle or by onError.
     */
    @SuppressLint("InflateParams")
    private void findViews() {
        pull_goods_list = (PullToRefreshView) getView().findViewById(R.id.pull_goods_list);
        pull_goods_list.setOnFooterRefreshListener(this);
        pull_goods_list.setOnHeaderRefreshListener(this);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        // Bound to the main looper, so the delayed request in getData starts from the UI thread.
        handler = new Handler(Looper.getMainLooper());
        listView = (ListView) getView().findViewById(R.id.page_tab_listview);
        adapter = new HYyhAdapter();
        listView.setAdapter(adapter);

    }

    private void initListView() {

    }
    /**
     * Ends both the header and the footer animation, because which pull started the load is not
     * tracked.
     */
    public void StopComplete() {
        pull_goods_list.onFooterRefreshComplete();
        pull_goods_list.onHeaderRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Assumes the server returns 30 items per page. With 60 items loaded this asks for page 3;
        // with 45 items (a short last page) also page 3, past the end, so nothing is added again.
        index2=(newlist.size()+29)/30+1;
        getData(index2);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Page 1 makes myHandle clear and replace the list instead of appending to it.
        index2=1;
        getData(index2);
    }

    /**
     * Reads newlist directly by position. Item ids are positions, so an id points to a different
     * item after page 1 replaces the list.
     */
    public class HYyhAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return newlist.size();
        }

        @Override
        public Object getItem(int position) {
            return newlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder v;
            // View-holder pattern: the row layout is inflated once, its child views are cached in
            // the tag, and a recycled row reuses them.
            if (convertView == null) {
                v = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.ranking_item_c, null);
                v.tel = (TextView) convertView.findViewById(R.id.tv_tel);
                v.title = (TextView) convertView.findViewById(R.id.tv_title);
                v.shareadd = (TextView) convertView.findViewById(R.id.tv_shareadd);
                v.channel = (TextView) convertView.findViewById(R.id.tv_channel);
                v.time = (TextView) convertView.findViewById(R.id.tv_time);
                v.rl_ggbt = (RelativeLayout) convertView.findViewById(R.id.rl_ggbt);
                convertView.setTag(v);
            } else {
                v = (ViewHolder) convertView.getTag();
            }
            if (newlist != null&&newlist.size()>0) {
                Log.i("aaaaaaaaaaaa",newlist.get(position).toString());
                v.tel.setText("" + (newlist.get(position)).getTel());
                v.title.setText("" + (newlist.get(position)).getTitle());
                v.shareadd.setText("" + (newlist.get(position)).getShareadd());
                //来源渠道
                String achannel = "";
                // A non-null newsadd is shown as the source. Otherwise the channel code picks a
                // fixed label, and codes with no case, such as 3 to 5 or anything above 14, leave
                // the label empty.
                String s = (newlist.get(position)).getNewsadd();
                if (s != null) {
                    achannel = (newlist.get(position)).getNewsadd();
                } else {
                    int a = (newlist.get(position)).getChannel();
                    switch (a) {
                        case 0:
                            achannel = "链接植入";
                            break;
                        case 1:
                            achannel = "10w+";
                            break;
                        case 2:
                            achannel = "原创";
                            break;
                        case 6:
                            achannel = "推荐";
                            break;
                        case 7:
                            achannel = "今日头条";
                            break;
                        case 8:
                            achannel = "一点资讯";
                            break;
                        case 9:
                            achannel = "微信热文";
                            break;
                        case 10:
                            achannel = "西瓜视频";
                            break;
                        case 11:
                            achannel = "陈翔六点半";
                            break;
                        case 12:
                            achannel = "糗事百科";
                            break;
                        case 13:
                            achannel = "公众号";
                            break;
                        case 14:
                            achannel = "秒发";
                            break;
                        default:
                                break;

                    }
                }
                v.channel.setText("" + achannel);
                // Splits the fund date over two lines and swaps dashes for dots, so a value shaped
                // "a-b-c d" shows as "a.b.c" above "d". A null date shows as the text null.
                String time2 = ((newlist.get(position).getFund_date()) + "").replace(" ", "\n").replace("-", ".");
                v.time.setText(time2);
                // Listeners are set again on every bind, so a recycled row always acts on the item
                // at its current position.
                v.rl_ggbt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (HotActivity.user != null) {
                            Intent in = new Intent(getActivity(), WebActivity.class);
                            in.putExtra("url", newlist.get(position).getShare_link());
                            in.putExtra("newstype", 0);
                            startActivity(in);
                        } else {
                            // Without a logged-in user a two-button prompt is shown instead; the
                            // number 23 is passed through to CommonDialog.
                            new CommonDialog(getContext(), "再看看", "去登录", "登录即可发布推广，并可跟踪推广效果。", 23).show();
                        }
                    }
                });
                v.time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (HotActivity.user != null) {
                            News news = newlist.get(position);
                            // Ads must be loaded before ShareNews, which copies top, bottom and
                            // Isfloat into the item.
                            AdddefaultAd();
                            ShareNews(news);
                        } else {
                            new CommonDialog(getContext(), "再看看", "去登录", "登录即可发布推广，并可跟踪推广效果。", 23).show();
                        }

                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tel;
            public TextView title;
            public TextView shareadd;
            public TextView channel;
            public TextView time;
            public RelativeLayout rl_ggbt;

        }
    }
    //消息通信
    private Handler myHandle = new Handler() {
        // The Handler was built without a looper, so it runs on the looper of the thread that
        // constructed the fragment. Message 1 carries a response body and message 2 carries a
        // failure.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        String s = (String) msg.obj;
                        // An empty body, the bare word error or its JSON form leaves the list
                        // unchanged, but the indicators and the dialog are still closed below.
                        if (!"".equals(s) && !ERROR.equals(s) && !"error".equals(s)) {
                            if (index2 == 1) {
                                // Clearing first empties the old list object too; the field then
                                // points at the newly parsed list.
                                newlist.clear();
                                newlist = JsonUtil.JsonToObj(s, new TypeToken<List<News>>() {
                                }.getType());
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty JSON array means the requested page had no items, so
                                // nothing is appended and index2 goes back to the previous page
                                // number.
                                if (!"[]".equals(s)) {
                                    List<News> newlist2 = JsonUtil.JsonToObj(s, new TypeToken<List<News>>() {
                                    }.getType());
                                    newlist.addAll(newlist2);
                                    adapter.notifyDataSetChanged();
                                } else {//加载不出 说明请求的页数没有内容

                                    index2 = index2 - 1;
                                }
                            }
                        }
                    }
                    // Runs for every message 1, including bodies that were ignored, so a pull
                    // never leaves the spinner running after a reply arrives.
                    StopComplete();
                    loadingDialog.dismiss();
                    break;
                case 2:
                    StopComplete();
                    loadingDialog.dismiss();
                    break;

            }
        }
    };
    /**
     * Only the first stored template is used, and its top and bottom JSON become the ad lists.
     * With no stored rows, the previous values stay, which start out empty.
     */
    public void AdddefaultAd() {
        //初始化top bottom message
        List<AdTemplate> mList = Daoutil.getadTemplateManager().QueryAll(AdTemplate.class);
        if (mList != null && mList.size() > 0) {
            //设置默认的广告
            top = JsonUtil.JsonToObj(mList.get(0).getTop_content(), new TypeToken<ArrayList<adinfo>>() {
            }.getType());
            bottom = JsonUtil.JsonToObj(mList.get(0).getBotton_content(), new TypeToken<ArrayList<adinfo>>() {
            }.getType());
            Isfloat = mList.get(0).getIsfloata();
        }
    }

    /**
     * Needs a non-null HotActivity.user, which both click handlers check first. It changes the
     * News object in newlist itself, setting the user id, channel 6 and the ads, so that row later
     * shows the case 6 label when newsadd is null. The item goes to the share screen as a
     * Serializable extra together with tab 2.
     */
    private void ShareNews(News news) {
        Intent intent = new Intent(getActivity(), ShareNewsActivity.class);
        Bundle bundle = new Bundle();
        news.setU_id(HotActivity.user.getId());
        news.setChannel(6);
        news.setTop_ad(top);
        news.setDown_ad(bottom);
        news.setIsfloat(Isfloat);
        bundle.putSerializable("news", news);
        Log.e("分享地址：", news.getShare_link());
        intent.putExtra("tab", 2);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
