/*
 * Shows a screen of poster templates: a single-row strip of categories, a fold-out grid of the
 * same categories, and a pageable three-column list of posters below them. onCreateView pads the
 * header for a translucent status bar, wires the views in InitView, then LoadData posts for the
 * categories. That reply reaches mUIHandler as message 1, which parses it, puts a name-only entry
 * at position 0 and calls LoadView. LoadView fills both grids and asks for the first poster page
 * through findcdimg, whose reply comes back as message 2. Tid, type and index1 hold the current
 * query; the refresh, load-more and category-click paths set them before each findcdimg call.
 */
package com.evdetor.andorid.eyingxiao.activity.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.AdMakeActivity;
import com.evdetor.andorid.eyingxiao.activity.PosterActivity;
import com.evdetor.andorid.eyingxiao.activity.WebActivity2;
import com.evdetor.andorid.eyingxiao.adapter.HaibaoAdapter2;
import com.evdetor.andorid.eyingxiao.adapter.classificationAdapter;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.dialog.VipDialog;
import com.evdetor.andorid.eyingxiao.entity.Classification;
import com.evdetor.andorid.eyingxiao.entity.HaiBao;
import com.evdetor.andorid.eyingxiao.fragment.BaseFragment;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.OnItemClickListener;
import com.evdetor.andorid.eyingxiao.util.ScreenUtils;
import com.evdetor.andorid.eyingxiao.widget.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HaiBaoFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout typegrid;
    private GridView grid2;
    private GridView imgtype;
    private HorizontalScrollView hsroll;
    ImageView down_img;
    public View settingLayout;

    /**
     * Positions in the fold-out grid that moveToRight uses to work out how far to scroll the
     * strip; previousIndex is updated only after the scroll.
     */
    private int previousIndex = 0;
    private int selectedIndex = 0;
    /**
     * Pixel width of one strip column, 90dp times density, set in LoadView; until then it is 0, so
     * moveToRight would not move.
     */
    private int itemWidth;
    /**
     * True while the fold-out grid is hidden, so the next arrow tap shows it; flipped in
     * onAnimationEnd and set back to true when a category is picked from grid2.
     */
    private boolean isdown = true;//向下转吗
    /**
     * Adapter of grid2; it gets the category list once, when LoadView builds it, and has its own
     * clickTemp highlight that the click handlers keep in step with the strip's.
     */
    private classificationAdapter imgtypeAdapter;
    /**
     * Category id sent as resid; LoadView sets it to an empty string for the first query.
     */
    private String Tid;
    /**
     * Sent as type: 0 when the entry at position 0 is picked, 1 for any other position.
     */
    private int type;
    /**
     * Page number sent as currPage. Refresh and a category pick from either grid set it back to 1,
     * and load-more adds 1.
     */
    private int index1 = 1;
    /**
     * Categories shown in both grids; message 1 replaces the whole object with the parsed reply.
     */
    private List<Classification> list = new ArrayList<>();
    private RefreshLayout refreshLayout;
    RecyclerView recyclerview;
    HaibaoAdapter2 haibaoAdapter2;
    private ImageView right_text;
    private ImageView leftimg77;
    TextView pagername;
    /**
     * Posters in the list; replaced on page 1 and appended to on later pages, and the item click
     * handler reads from this field by position.
     */
    private List<HaiBao> haibaoList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        settingLayout = inflater.inflate(R.layout.activity_hai_bao, container, false);
        themes(settingLayout);
        InitView(settingLayout);
        LoadData();
        return settingLayout;

    }

    /**
     * On KitKat and later, makes the status bar translucent and pushes the header down by the
     * status bar height, so the header is not drawn under it. The new LinearLayout params keep the
     * old height; for example a 24px status bar gives a 24px top margin.
     */
    public void themes(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            {
                Window win = getActivity().getWindow();
                final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                win.addFlags(bits);
            }
            int bits = ScreenUtils.getStatusHeight(getContext());
            RelativeLayout linheader = (RelativeLayout) view.findViewById(R.id.linheader);
            if (linheader != null) {
                int height = linheader.getLayoutParams().height;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                lp.topMargin = bits;
                linheader.setLayoutParams(lp);
            }
        }
    }

    /**
     * Created without a Looper argument, so it runs on the thread that built the fragment; both
     * network callbacks send their raw reply here, message 1 for categories and message 2 for a
     * poster page.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://获取海报分类
                    if (msg.obj != null) {
                        String result = (String) msg.obj;
                        // An empty string, ERROR, or the "error" marker sent by onError counts as
                        // failure: list keeps its old value and LoadView is not called, so no
                        // poster query is made.
                        if ("".equals(result) || ERROR.equals(result) || "error".equals(result)) {
                            ToastShow("现在有点忙，过会儿再试试");
                        } else {
                            list = JsonUtil.JsonToObj(result, new TypeToken<List<Classification>>() {
                            }.getType());
                            // The name-only entry at index 0 makes position 0 of both grids the
                            // choice that the click handlers send as type 0.
                            Classification a = new Classification("全部");
                            list.add(0, a);
                            LoadView();
                        }
                    }
                    // Dismissed on success and failure alike, closing the dialog that LoadData
                    // showed.
                    loadingDialog.dismiss();//关闭进度条
                    break;
                case 2://海报列表
                    if (msg.obj != null) {
                        String result = (String) msg.obj;
                        if ("".equals(result) || ERROR.equals(result) || "error".equals(result)) {
                            ToastShow("现在有点忙，过会儿再试试");
                            // Page 1 is never decremented, so index1 stays at 1 or above; for
                            // example, a failed page 3 leaves index1 at 2.
                            if (index1 > 1) {
                                index1--; // the failed page is asked for again by the next load-more
                            }
                        } else {
                            // A reply of exactly "[]" ends this message early, so both indicators
                            // and the dialog are closed here. On page 1 the shown list is emptied,
                            // so a category with no posters shows a blank list; on later pages
                            // what is already shown stays.
                            if (result.equals("[]")) {
                                loadingDialog.dismiss();//关闭进度条
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                if ((index1) == 1) {
                                    ToastShow("没有更多数据了");
                                    haibaoList.clear();
                                    if (haibaoAdapter2 != null) {
                                        haibaoAdapter2.notifyDataSetChanged();
                                    }
                                }
                                return;
                            } else {
                                // Page 1 replaces the list object; the click handler below still
                                // sees the new one because it reads the field, not a copy.
                                if ((index1) == 1) {
                                    haibaoList.clear();
                                    haibaoList = JsonUtil.JsonToObj(result, new TypeToken<List<HaiBao>>() {
                                    }.getType());
                                } else {
                                    List<HaiBao> list = JsonUtil.JsonToObj(result, new TypeToken<List<HaiBao>>() {
                                    }.getType());
                                    haibaoList.addAll(list);
                                }
                                // The adapter is rebuilt and reattached on every successful page
                                // with the whole accumulated list, and its click listener is set
                                // again each time.
                                haibaoAdapter2 = new HaibaoAdapter2(getContext(), haibaoList);
                                recyclerview.setAdapter(haibaoAdapter2);
                                haibaoAdapter2.notifyDataSetChanged();
                                haibaoAdapter2.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int postion) {
                                        HaiBao h = haibaoList.get(postion);
                                        // isvip 0 opens the poster editor directly; 1 opens it
                                        // only for a user whose type is 1, otherwise it shows
                                        // VipDialog; any other value does nothing.
                                        if (h.getIsvip() == 0) {
                                            Intent intent = new Intent(getContext(), PosterActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("haibao", h);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        } else if (h.getIsvip() == 1) {
                                            if (user != null && user.getType() == 1) {
                                                Intent intent = new Intent(getContext(), PosterActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("haibao", h);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            } else {
                                                VipDialog dialog = new VipDialog(getContext(), "立即开通", "此模板为VIP专用功能，开通专业版后才可以制作", 1);
                                                dialog.show();
                                            }
                                        }
                                    }
                                });

                            }

                        }

                    }
                    // Reached after failures and non-empty pages; finishing both indicators stops
                    // whichever one started the request.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    loadingDialog.dismiss();//关闭进度条
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Refresh sets the page back to 1 and load-more increments it before findcdimg runs, so the
     * request always carries the page it belongs to.
     */
    public void InitView(View view) {
        typegrid = (LinearLayout) view.findViewById(R.id.typegrid);
        grid2 = (GridView) view.findViewById(R.id.grid2);
        imgtype = (GridView) view.findViewById(R.id.imgtype);
        hsroll = (HorizontalScrollView) view.findViewById(R.id.hsroll);
        down_img = (ImageView) view.findViewById(R.id.down_img);
        pagername = (TextView) view.findViewById(R.id.pagername);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Three posters per row.
        recyclerview.setLayoutManager(new FullyGridLayoutManager(getActivity(), 3));
        pagername.setText("趣味海报");
        down_img.setOnClickListener(HaiBaoFragment.this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//刷新事件
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                index1 = 1;
                findcdimg();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//加载
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                index1++;
                findcdimg();
            }
        });
        right_text = (ImageView) view.findViewById(R.id.rightimg77);
        leftimg77 = (ImageView) view.findViewById(R.id.leftimg77);
        right_text.setImageResource(R.mipmap.ggmoban1);
        leftimg77.setImageResource(R.mipmap.bangzhu1);
        leftimg77.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getContext(), WebActivity2.class);
                in.putExtra("title", "帮助说明");
                in.putExtra("url", "http://www.marketing.example/marketingapi/upload/zf/zs.html");
                startActivity(in);
            }
        });
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Making a poster needs a signed-in user; without one, a CommonDialog offers to go
                // and sign in.
                if (user != null) {
                    Intent in = new Intent(getContext(), AdMakeActivity.class);
                    in.putExtra("comeFrom", 1);
                    startActivity(in);
                } else {
                    CommonDialog dialog = new CommonDialog(getContext(), "再看看", "去登录", "请登录", 25);
                    dialog.show();
                }
            }
        });

    }

    /*
     * 获取海报分类
     * */
    public void LoadData() {
        // This dialog is dismissed when message 1 is handled.
        loadingDialog.show();
        OkGo.post("http://www.marketing.example/marketingapi/get_pic_type")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d("*****获取视频分类***", s.toString());
                        // onSuccess and onError both send message 1, so the dialog is dismissed
                        // either way; onError sends the "error" marker that the handler treats as
                        // failure.
                        Message msg = mUIHandler.obtainMessage(1);//得到Msg对象 只有这样 消息才能被分发到对应的调用HandleMessage中
                        msg.obj = s;
                        msg.sendToTarget();

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Message msg = mUIHandler.obtainMessage(1);//得到Msg对象 只有这样 消息才能被分发到对应的调用HandleMessage中
                        msg.obj = "error";
                        msg.sendToTarget();
                    }
                });
    }

    /*
     * 根据分类id获取相应的海报
     * resid 分类Id
     * type 0全部,1按分类
     * currPage 当前第几页
     * */
    private void findcdimg() {
        // Sends whatever Tid, index1 and type hold at call time and changes none of them, so every
        // caller sets them first. It shows no loading dialog itself.
        OkGo.post("http://www.marketing.example/marketingapi/get_pic_by_type")
                .params("resid", Tid)
                .params("currPage", index1)
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d("*****根据分类id获取视频***", s.toString());
                        Message msg = mUIHandler.obtainMessage(2);//得到Msg对象 只有这样 消息才能被分发到对应的调用HandleMessage中
                        msg.obj = s;
                        msg.sendToTarget();

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Message msg = mUIHandler.obtainMessage(2);//得到Msg对象 只有这样 消息才能被分发到对应的调用HandleMessage中
                        msg.obj = "error";
                        msg.sendToTarget();
                    }
                });
    }

    /*
     * 构造界面，组装组件
     * */
    public void LoadView() {
        // Every column is 90dp wide, but the total width allows 94dp per column, leaving room for
        // the spacing; for example, 5 categories at density 2 give allWidth 940px and itemWidth
        // 180px. One column per category keeps the grid to a single row.
        int size = list.size();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int allWidth = (int) (94 * size * density);
        itemWidth = (int) (90 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);

        imgtype.setLayoutParams(params);
        imgtype.setColumnWidth(itemWidth);
        imgtype.setHorizontalSpacing(5);
        imgtype.setStretchMode(GridView.NO_STRETCH);
        imgtype.setNumColumns(list.size());
        imgtype.setAdapter(mAdapter);
        imgtype.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A strip click highlights the same entry in both adapters and starts page 1 of
                // that category; unlike grid2 it neither scrolls the strip nor folds anything
                // away.
                clickTemp = position;
                mAdapter.notifyDataSetChanged();
                imgtypeAdapter.clickTemp = position;
                imgtypeAdapter.notifyDataSetChanged();
                Tid = list.get(position).getId();
                if (position == 0) {
                    type = 0;
                } else {
                    type = 1;
                }
                index1 = 1;
                findcdimg();
            }
        });
        imgtypeAdapter = new classificationAdapter(getContext(), list);
        grid2.setAdapter(imgtypeAdapter);
        grid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A fold-out grid click keeps both highlights in step, scrolls the strip to the
                // entry, folds the grid away and resets the arrow before fetching page 1.
                clickTemp = i;
                imgtypeAdapter.clickTemp = i;
                selectedIndex = i;
                // moveToRight reads selectedIndex and previousIndex, so selectedIndex must be set
                // before this call and previousIndex after it.
                moveToRight();
                previousIndex = i;
                mAdapter.notifyDataSetChanged();
                imgtypeAdapter.notifyDataSetChanged();
                typegrid.setVisibility(View.GONE);
                isdown = true;
                down_img.setImageResource(R.mipmap.down);
                Tid = list.get(i).getId();
                if (i == 0) {
                    type = 0;
                } else {
                    type = 1;
                }
                index1 = 1;
                findcdimg();

            }
        });
        // First query after the categories load: empty id with type 0, and index1 still holds its
        // starting value of 1.
        Tid = "";
        type = 0;
        findcdimg();
    }

    /*
     * 横向滚动时滚动到指定位置
     * */
    protected void moveToRight() {
        // Distance is the index difference times the column width; for example, going from 1 to 4
        // with itemWidth 180 scrolls 540px right, and a negative result scrolls left.
        int x = (selectedIndex - previousIndex) * itemWidth;
        hsroll.smoothScrollBy(x, 0);
    }

    /*
     * grid适配器
     * */
    public int clickTemp;
    /**
     * Reads the list field on every call, so it follows the object that message 1 puts in place.
     */
    public BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public Object getItem(int i) {

            return list.get(i);
        }

        @Override
        public long getItemId(int i) {

            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows keep their TextView in the tag, so findViewById runs only for new
            // rows.
            CustomViewHolder cvh = null;
            if (convertView == null) {
                cvh = new CustomViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.imgtype_item, null);
                cvh.txtName = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(cvh);
            } else {
                cvh = (CustomViewHolder) convertView.getTag();

            }
            cvh.txtName.setText(list.get(position).getName());
            // Only the clickTemp position gets the theme colour; every other row is reset to
            // black, since recycled rows may have been highlighted before.
            if (clickTemp == position) {

                cvh.txtName.setTextColor(ContextCompat.getColor(getContext(), R.color.theme2));
            } else {
                cvh.txtName.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            }
            return convertView;
        }

        class CustomViewHolder {
            public TextView txtName;

        }

    };

    /*
     * 向上向下点击事件
     * */
    @Override
    public void onClick(View view) {
        // The arrow turns 180 degrees about its centre in 100ms; the grid is shown or hidden only
        // when the animation ends, through animationListener.
        switch (view.getId()) {
            case R.id.down_img:
                AnimationSet animationSet = new AnimationSet(true);
                RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(100);
                animationSet.addAnimation(rotateAnimation);
                animationSet.setAnimationListener(animationListener);
                down_img.startAnimation(animationSet);
                break;
        }

    }

    /*
     * 动画事件
     * */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Shows the grid and switches to the second arrow icon when it was hidden; otherwise
            // hides it and restores the first icon.
            if (isdown) {
                typegrid.setVisibility(View.VISIBLE);
                isdown = false;
                down_img.setImageResource(R.mipmap.down2);
            } else {
                typegrid.setVisibility(View.GONE);
                isdown = true;
                down_img.setImageResource(R.mipmap.down);
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };


}
