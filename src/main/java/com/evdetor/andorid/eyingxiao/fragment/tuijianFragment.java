/*
 * A fragment that shows a pull-to-refresh list of News items below a header banner built from
 * locally stored ads. On creation it fills the banner from the ad table, then fills the list from
 * memory, else from the local Data table, else from one page fetched from the server. Server
 * replies are handed to mUIHandler on the main thread, which replaces or extends the list and
 * starts a background thread that writes it back to the Data table. index1 is the shared page
 * counter: footer refresh advances it, and header refresh resets it to 1 once more than 20 seconds
 * have passed since the last fetch. Tapping a row opens the details screen, and tapping its send
 * button opens the share screen; both need a logged-in HotActivity.user.
 */
package com.evdetor.andorid.eyingxiao.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.AdParticularsActivity;
import com.evdetor.andorid.eyingxiao.activity.Articledetails;
import com.evdetor.andorid.eyingxiao.activity.HotActivity;
import com.evdetor.andorid.eyingxiao.activity.ShareNewsActivity;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.dialog.LoadingDialog;
import com.evdetor.andorid.eyingxiao.entity.Ad;
import com.evdetor.andorid.eyingxiao.entity.AdTemplate;
import com.evdetor.andorid.eyingxiao.entity.Data;
import com.evdetor.andorid.eyingxiao.entity.News;
import com.evdetor.andorid.eyingxiao.entity.Users;
import com.evdetor.andorid.eyingxiao.entity.adinfo;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.NetWorkUtils;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;
import com.evdetor.andorid.eyingxiao.widget.GlideImageLoader;
import com.evdetor.andorid.eyingxiao.widget.PullToRefreshView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class tuijianFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Static, and set in onAttach; used for dialogs, toasts and preferences. The cast there
     * requires the host to be a HotActivity.
     */
    public static HotActivity mActivity;


    Banner Banner1;
    private boolean Isfloat;
    private MyBaseAdapter adapter;
    private ListView listView;
    private PullToRefreshView pull_goods_list;
    /**
     * Page number sent as "index". It starts at 1 and is moved back whenever a page brings
     * nothing.
     */
    private int index1 = 1;
    /**
     * adList and listViews are filled together, so the same index in both refers to the same ad.
     */
    private List<Ad> adList = new ArrayList<>();
    private List<String> listViews = new ArrayList<>();
    /**
     * JSON form of "error"; replies equal to it are handled like a failed request.
     */
    public String ERROR = JsonUtil.ObjToJson("error");
    /**
     * Backs the adapter. Because the ListView has a header view, adapter row i appears at ListView
     * position i + 1.
     */
    private List<News> list = new ArrayList<>();

    Users user;
    private LoadingDialog loadingDialog;

    public View settingLayout;

    /**
     * Filled by AdddefaultAd from the first ad template and attached to a News by ShareNews.
     */
    public ArrayList<adinfo> top = new ArrayList<>();
    public ArrayList<adinfo> bottom = new ArrayList<>();


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        settingLayout = inflater.inflate(R.layout.fragment_tuijian, container, false);
        // InitView must run first, because Bannershow and getData use Banner1 and the adapter it
        // creates.
        InitView(settingLayout);
        Bannershow();
        getData();
        return settingLayout;
    }


    private void InitView(View view) {

        View headview = getActivity().getLayoutInflater().inflate(R.layout.listviewhead, null);
        adapter = new MyBaseAdapter();

        Banner1 = (Banner) headview.findViewById(R.id.Banner1);

        listView = (ListView) view.findViewById(R.id.listView);
        // The header is added before setAdapter, which older Android versions require for header
        // views.
        listView.addHeaderView(headview);


        pull_goods_list = (PullToRefreshView) view.findViewById(R.id.pull_goods_list);
        pull_goods_list.setOnFooterRefreshListener(this);
        pull_goods_list.setOnHeaderRefreshListener(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(onItemClickListener);
    }


    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (HotActivity.user != null) {

                Intent intent = new Intent(getActivity(), Articledetails.class);
                Bundle bundle = new Bundle();
                // Subtracts one to skip the header view at position 0. The News object in list is
                // changed in place.
                News news = list.get(position - 1);
                news.setChannel(6);
                bundle.putSerializable("news", news);
                Log.e("分享地址：", list.get(position - 1).getShare_link());
                intent.putExtra("tab", 2);
                intent.putExtra("ctype", 6);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                new CommonDialog(mActivity, "再看看", "去登录", "登录即可发布推广，并可跟踪推广效果。", 20).show();
            }

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host is not a HotActivity. The loading dialog is built
        // here because it needs the activity.
        mActivity = (HotActivity) context;
        loadingDialog = new LoadingDialog(mActivity);
    }


    OnBannerClickListener onBannerClickListener = new OnBannerClickListener() {
        @Override
        public void OnBannerClick(int position) {
            Intent in2 = new Intent(mActivity, AdParticularsActivity.class);
            Bundle b = new Bundle();
            // The code treats banner click positions as starting at 1, while adList indexes start
            // at 0.
            Ad ad = adList.get(position - 1);
            b.putSerializable("ad", ad);
            in2.putExtras(b);
            startActivity(in2);

        }
    };


    private void Bannershow() {
        // Only ads whose type is 1 go into the banner; ads of other types are skipped.
        List<Ad> ads = Daoutil.getadManager().QueryAll(Ad.class);
        if (ads != null && !ads.isEmpty()) {
            for (int i = 0; i < ads.size(); i++) {
                if (ads.get(i).getType() == 1) {
                    adList.add(ads.get(i));
                    listViews.add(ads.get(i).getIcon());
                }
            }

            // The banner is hidden when the table has ads but none of them is of type 1, and also
            // when the table is empty.
            if (listViews.size() < 1) {
                Banner1.setVisibility(View.GONE);
            } else {
                Banner1.setVisibility(View.VISIBLE);
                Banner1.setImageLoader(new GlideImageLoader());
                Banner1.setImages(listViews);
                Banner1.start();
                Banner1.setOnBannerClickListener(onBannerClickListener);
            }
        } else {
            Banner1.setVisibility(View.GONE);
        }
    }

    private void getData() {

        // Order of sources: the in-memory list, then the Data table cache, then the network.
        // Header refresh within 20 seconds of the last fetch also comes through here.
        if (list != null && list.size() > 0) {
            adapter.notifyDataSetChanged();
        } else {

            loaddatafoDb();
        }

    }

    private void loaddatafoDb() {
        // Each Data row holds one News serialised as JSON in its attribute field.
        List<Data> datas = Daoutil.getdataManager().QueryAll(Data.class);
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                Data data = datas.get(i);
                News ne = JsonUtil.JsonToObj(data.getAttribute(), News.class);
                list.add(ne);
            }
            adapter.notifyDataSetChanged();

        } else {
            LoadData();
        }
    }



    //获取实时战绩榜数据
    public void LoadData() {
        // Timestamp.toString gives a form that Timestamp.valueOf in onHeaderRefresh parses back.
        // It is saved before the request is sent, so a failed request still counts as a load.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        String curds = now.toString();

        SharedPreferencesUtil.putString(mActivity, "loadTime1", curds);
        OkGo.post("http://www.marketing.example/marketingapi/fundranking")
                .params("type", 1)
                .params("index", index1)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        // The reply arrives in a callback, so it is passed as message 1 to
                        // mUIHandler and handled on the main thread.
                        Message msg = mUIHandler.obtainMessage(1);
                        msg.obj = s;
                        msg.sendToTarget();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                        // With no connection, only a toast is shown and the page is stepped back;
                        // no message is sent, so the list stays as it is. With a connection,
                        // "error" is sent so the handler falls back to the cache.
                        if (!NetWorkUtils.isNetworkConnected(mActivity)) {
                            ToastShow("没有网络连接，请检查网络设置");
                            if (index1 > 1) index1 = index1 - 1;
                        } else {
                            Message msg = mUIHandler.obtainMessage(1);
                            msg.obj = "error";
                            msg.sendToTarget();
                        }
                    }
                });
        // Both refresh indicators are closed as soon as the request is queued; the handler closes
        // them again when the reply arrives.
        pull_goods_list.onFooterRefreshComplete();
        pull_goods_list.onHeaderRefreshComplete();

    }

    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment is detached is dropped.
            if (getActivity() == null) return;
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        String s = (String) msg.obj;

                        // Failure path: the page is stepped back and the list is rebuilt from the
                        // whole Data table cache.
                        if ("".equals(s) || ERROR.equals(s) || "error".equals(s)) {

                            if (index1 > 1) index1 = index1 - 1;
                            List<Data> datas = Daoutil.getdataManager().QueryAll(Data.class);
                            list.clear();
                            if (datas != null && datas.size() > 0) {
                                for (int i = 0; i < datas.size(); i++) {
                                    Data data = datas.get(i);
                                    News ne = JsonUtil.JsonToObj(data.getAttribute(), News.class);
                                    list.add(ne);
                                }
                                adapter.notifyDataSetChanged();
                            }


                        } else {
                            // Page 1 replaces the list with a new object. The adapter reads the
                            // list field each time, so it sees the new one, and saving with page 1
                            // wipes the cache first.
                            if (index1 == 1) {
                                if (!"[]".equals(s)) {
                                    list.clear();
                                    list = JsonUtil.JsonToObj(s, new TypeToken<List<News>>() {
                                    }.getType());
                                    adapter.notifyDataSetChanged();
                                    getDataToList(1);
                                } else {
                                    // An empty first page ("[]") shows the cached rows instead.
                                    List<Data> datas = Daoutil.getdataManager().QueryAll(Data.class);
                                    list.clear();
                                    if (datas != null && datas.size() > 0) {
                                        for (int i = 0; i < datas.size(); i++) {
                                            Data data = datas.get(i);
                                            News ne = JsonUtil.JsonToObj(data.getAttribute(), News.class);
                                            list.add(ne);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                            } else {
                                // Later pages are appended. "[]" means there is nothing more, for
                                // example index1 goes from 2 back to 1 after a footer refresh that
                                // returns "[]".
                                if (!"[]".equals(s)) {
                                    List<News> list2 = JsonUtil.JsonToObj(s, new TypeToken<List<News>>() {
                                    }.getType());
                                    list.addAll(list2);
                                    adapter.notifyDataSetChanged();
                                    getDataToList(1);
                                } else {
                                    Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                                    index1 = index1 - 1;
                                }

                            }
                        }

                    }
                    pull_goods_list.onFooterRefreshComplete();
                    pull_goods_list.onHeaderRefreshComplete();
                    break;

            }
        }
    };

    private void getDataToList(final int type) {
        // A copy of list and the current page number are captured on the main thread, so the
        // worker thread never iterates the list the handler keeps changing.
        final List<News> saved = new ArrayList<>(list);
        final int page = index1;
        new Thread() {
            @Override
            public void run() {
                super.run();

                switch (type) {
                    case 1:
                        List<Data> datas = new ArrayList<>();
                        for (int i = 0; i < saved.size(); i++) {
                            if (saved.size() > 0) {
                                try {
                                    // Each News is turned back into JSON and keyed by its news_id;
                                    // an item that fails is skipped and the rest are still saved.
                                    String ss = JsonUtil.ObjToJson(saved.get(i));
                                    Data da = new Data();
                                    da.setAttribute(ss);
                                    da.setId(saved.get(i).getNews_id());
                                    datas.add(da);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // index1 is read when the save is scheduled. Page 1 wipes the table before
                        // inserting, so the cache mirrors a fresh first page. Later pages insert
                        // rows built from the whole accumulated list.
                        if (page == 1) {
                            Daoutil.getdataManager().deleteAll(Data.class);
                            Daoutil.getdataManager().insertMultObject(datas);
                        } else {
                            Daoutil.getdataManager().insertMultObject(datas);
                        }

                        break;
                }
            }
        }.start();

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is advanced before loading. An empty reply or a failure moves it back again.
        index1++;
        // LoadData uses the already advanced index1.
        LoadData();

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        Timestamp now = new Timestamp(System.currentTimeMillis());

        String loadTime1 = SharedPreferencesUtil.getString(mActivity, "loadTime1", "");

        // Parses the string LoadData saved under "loadTime1".
        Timestamp old = Timestamp.valueOf(loadTime1);

        // Example: the last fetch was 15 seconds ago, so the list is only redrawn from memory; at
        // 25 seconds index1 is reset to 1 and page 1 is fetched again.
        if (now.getTime() - old.getTime() > 20 * 1000) {

            index1 = 1;
            LoadData();
        } else {
            getData();
            pull_goods_list.onHeaderRefreshComplete();
        }
    }


    class MyBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts only data rows; the header view is added by the ListView itself.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder v;
            // Recycled row views keep their child views in a ViewHolder tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView == null) {
                v = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.ranking_item, null);
                v.title = (TextView) convertView.findViewById(R.id.title);
                v.time = (TextView) convertView.findViewById(R.id.time);
                v.send = (TextView) convertView.findViewById(R.id.send);
                v.img = (SimpleDraweeView) convertView.findViewById(R.id.img);

                convertView.setTag(v);
            } else {
                v = (ViewHolder) convertView.getTag();
            }
            final News item = list.get(position);
            v.title.setText(item.getTitle());
            v.img.setImageURI(item.getIco());
            // Shows the fund date as a relative label built by settime.
            v.time.setText(settime(item.getFund_date()));
            // The listener is set again on every bind, so the captured item always matches the row
            // now shown in a recycled view.
            v.send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (HotActivity.user != null && HotActivity.user.getId() != null) {

                        // Must run before ShareNews so that top, bottom and Isfloat hold the
                        // current template values.
                        AdddefaultAd();
                        ShareNews(item);


                    } else {
                        new CommonDialog(mActivity, "再看看", "去登录", "登录即可发布推广，并可跟踪推广效果。", 20).show();
                    }


                }
            });

            return convertView;
        }

        class ViewHolder {
            public TextView title, time, send;

            public SimpleDraweeView img;
        }
    }

    public void AdddefaultAd() {

        // Only the first template row is used. If the table is empty, the previous top, bottom and
        // Isfloat values stay unchanged.
        List<AdTemplate> mList = Daoutil.getadTemplateManager().QueryAll(AdTemplate.class);

        if (mList != null && mList.size() > 0) {
            top = JsonUtil.JsonToObj(mList.get(0).getTop_content(), new TypeToken<ArrayList<adinfo>>() {
            }.getType());
            bottom = JsonUtil.JsonToObj(mList.get(0).getBotton_content(), new TypeToken<ArrayList<adinfo>>() {
            }.getType());
            Isfloat = mList.get(0).getIsfloata();
        }

    }

    private void ShareNews(News news) {
        // Changes the News object held in list itself, not a copy.
        news.setTop_ad(top);
        news.setDown_ad(bottom);
        news.setChannel(6);
        news.setIsfloat(Isfloat);
        news.setU_id(HotActivity.user.getId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("news", news);
        Intent intent2 = new Intent(getActivity(), ShareNewsActivity.class);
        intent2.putExtra("type", 3);
        intent2.putExtra("tab", 2);
        intent2.putExtras(bundle);
        startActivity(intent2);

    }

    public void ToastShow(String mes) {
        Toast.makeText(mActivity, mes, Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" string into a label relative to now. The seconds between then
     * and now are split into days, hours, minutes and seconds, and the largest non-zero unit picks
     * the label.
     */
    public String settime(String time) {
        String rTime = "";
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The current time is formatted and parsed back, so both dates are cut to whole seconds
        // before they are compared.
        String date = sDateFormat.format(new java.util.Date());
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
        long between = (end.getTime() - begin.getTime()) / 1000;                //除以1000是为了转换成秒
        long day1 = between / (24 * 3600);
        long hour1 = between % (24 * 3600) / 3600;
        long minute1 = between % 3600 / 60;
        long second1 = between % 60;
        if (day1 > 0) {
            // Example: 100000 s gives day1 = 1 and hour1 = 3, so the "yesterday" label is
            // returned; 140000 s gives hour1 = 14, so the raw time string is returned.
            if (day1 == 1) {                           //判断是否是昨天
                if (hour1 > 12) {
                    rTime = time;
                } else {
                    rTime = "昨天";
                }
            } else {
                rTime = time;
            }
        } else if (hour1 > 0) {
            rTime = hour1 + "小时前";
        } else if (minute1 > 0) {
            rTime = minute1 + "分钟前";
        } else if (second1 >= 0) {
            if (second1 < 30) {
                rTime = "刚刚";
            } else {
                rTime = second1 + "秒前";
            }
        } else {
            rTime = "刚刚";
        }
        return rTime;
    }
}
