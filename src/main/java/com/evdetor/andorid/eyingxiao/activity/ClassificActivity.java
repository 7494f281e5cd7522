/*
 * Shows video categories and a paged grid of videos for the chosen category. On create it posts
 * for the category list; the reply reaches mUIHandler as message 1, which prepends an "全部" entry
 * and builds two category grids. These are a one-row strip in a horizontal scroller and a
 * drop-down grid, and both share the selected position through clickTemp. Each category tap,
 * pull-to-refresh or load-more posts for one page of videos, and the reply comes back as message
 * 2. Tapping a video posts the JSON of all loaded videos and the tapped position through EventBus,
 * then closes the page.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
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
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.adapter.VideoAdapter;
import com.evdetor.andorid.eyingxiao.adapter.classificationAdapter;
import com.evdetor.andorid.eyingxiao.entity.Classification;
import com.evdetor.andorid.eyingxiao.entity.MessageEvent;
import com.evdetor.andorid.eyingxiao.entity.Video;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;
import com.evdetor.andorid.eyingxiao.util.ScreenUtils;
import com.evdetor.andorid.eyingxiao.util.StatusBarUtil;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 分类视频页面界面
 */
public class ClassificActivity extends BaseActivity implements View.OnClickListener,OnRefreshListener,OnLoadMoreListener {
    private GridView grid2;
    private classificationAdapter imgtypeAdapter;
    private ImageView down_img;
    private GridView imgtype;
    private RefreshLayout refreshLayout2;
    private GridView video_gv;
    /**
     * 0 when the first ("全部") entry is selected, 1 for any other; sent as the "type" parameter.
     */
    private int type;
    private LinearLayout typegrid,haed_lv;
    private TextView pagername;
    private HorizontalScrollView hsroll;
    /**
     * Id of the selected category, sent as "resid"; the first automatic load uses "".
     */
    private String Tid;
    private RelativeLayout linheader;
    /**
     * Pixel width of one strip column (90dp times density); moveToRight scrolls by multiples of
     * it.
     */
    private int itemWidth;
    /**
     * JSON of videoList, rebuilt whenever a page arrives; it is the payload posted when a video is
     * tapped.
     */
    private String videoData;
    private List<Video> videoList = new ArrayList<>();
    private ImageView leftimg;
    /**
     * Page number sent as "currPage"; 1 means the reply replaces videoList rather than extending
     * it.
     */
    private int index1 = 1;
    /**
     * True while the drop-down grid is hidden; flipped at the end of the arrow animation.
     */
    private boolean isdown = true;
    /**
     * Old and new drop-down positions; their difference drives the strip scroll in moveToRight.
     */
    private int previousIndex = 0, selectedIndex=0;
    private VideoAdapter videoAdapter;
    /**
     * Selected category position, read by mAdapter's getView and copied into
     * imgtypeAdapter.clickTemp so both grids highlight the same entry.
     */
    public int clickTemp = 0;
    private List<Classification> list = new ArrayList<>();

    /**
     * Both network callbacks only send a message here, so all list and view changes run on the
     * looper that created the handler. Failures arrive as the string "error", which the same
     * empty/error test catches as a bad reply.
     */
    @SuppressLint("HandlerLeak")
    private Handler mUIHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        String s = (String) msg.obj;
                        if ("".equals(s) || ERROR.equals(s) || "error".equals(s))
                            ToastShow("现在有点忙，过会儿再试试");
                        else {
                            // Replacing list and then inserting "全部" at index 0 shifts every
                            // server category up one position, so grid position 0 always means all
                            // videos.
                            list = JsonUtil.JsonToObj(s, new TypeToken<List<Classification>>() {
                            }.getType());
                            Classification a = new Classification("全部");
                            list.add(0, a);
                            LoadView();
                        }
                    }
                    // Reached on success, on error and on a null payload, so the dialog shown in
                    // LoadData is always closed.
                    loadingDialog.dismiss();
                    break;
                case 2:
                    if (msg.obj != null) {
                        String s = (String) msg.obj;
                        if ("".equals(s) || ERROR.equals(s) || "error".equals(s))
                            ToastShow("现在有点忙，过会儿再试试");
                        else {
                            // "[]" means the requested page is empty. Only on page 1 is the grid
                            // emptied; on later pages the current items stay on screen and the
                            // counter goes back, so the next pull asks for that page again. The
                            // break skips the second finish block below.
                            if (s.equals("[]")) {
                                loadingDialog.dismiss();
                                refreshLayout2.finishRefresh();
                                refreshLayout2.finishLoadMore();
                                ToastShow("没有更多数据了");
                                if (index1 == 1) {
                                    videoList.clear();
                                    videoAdapter = new VideoAdapter(ClassificActivity.this, videoList);
                                    video_gv.setAdapter(videoAdapter);
                                    index1 = 1;
                                } else {
                                    index1--;
                                }
                                break;
                            }else {
                                // Page 1 replaces the list, a later page is added to it. The list's
                                // JSON is kept with it: it is posted through EventBus when a video
                                // is tapped, together with the tapped position.
                                List<Video> page = JsonUtil.JsonToObj(s, new TypeToken<List<Video>>() {
                                }.getType());
                                if (index1 == 1) {
                                    videoList.clear();
                                }
                                videoList.addAll(page);
                                videoData = JsonUtil.ObjToJson(videoList);
                                videoAdapter = new VideoAdapter(ClassificActivity.this, videoList);
                                video_gv.setAdapter(videoAdapter);
                            }
                        }
                    }
                    // Reached for a normal page and for an error reply. Both indicators are
                    // finished because the request may have come from a refresh, a load-more or a
                    // category tap.
                    loadingDialog.dismiss();
                    refreshLayout2.finishRefresh();
                    refreshLayout2.finishLoadMore();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * setContentView must come first because themes looks up the header. initView starts the
     * category request, and initClick then wires listeners to views that initView has already
     * found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classific);
        SkinManager.getInstance().register(this);
        themes();
        initView();
        initClick();
    }


    //沉浸式状态栏：标题栏下移状态栏的高度
    @Override
    public void themes() {
        // 在setContentView()调用之后，才能运行到这里
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the status bar becomes translucent, so content draws under it.
            // The header is then pushed down by the status bar height while keeping its own layout
            // height.
            Window win = getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusHeight = ScreenUtils.getStatusHeight(this);
            RelativeLayout linheader = (RelativeLayout) findViewById(R.id.linheader);
            if (linheader != null) {
                int height = linheader.getLayoutParams().height;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height);
                lp.topMargin = statusHeight;
                linheader.setLayoutParams(lp);
            }
        }
    }

    /**
     * Runs each time the category list arrives. It sizes the strip so every category fits in one
     * row: for example, 5 entries at density 2 give a width of 5 × 94 × 2 = 940 px and columns of
     * 180 px. numColumns equals the entry count, so nothing wraps.
     */
    public void LoadView() {

        int size = list.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * (90 + 4) * density);
        itemWidth = (int) (90 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
                LinearLayout.LayoutParams.FILL_PARENT);
        imgtype.setLayoutParams(params);
        imgtype.setColumnWidth(itemWidth);
        imgtype.setHorizontalSpacing(5);
        imgtype.setStretchMode(GridView.NO_STRETCH);
        imgtype.setNumColumns(list.size());
        imgtype.setAdapter(mAdapter);
        // A strip tap marks the position in both adapters, takes that entry's id and type, and
        // restarts at page 1 so the reply replaces the grid.
        imgtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickTemp = position;
                mAdapter.notifyDataSetChanged();
                imgtypeAdapter.clickTemp = position;
                imgtypeAdapter.notifyDataSetChanged();
                Tid = list.get(position).getId();
                // 点击的是全部，type为0；点击的是其他分类，type为1
                if (position == 0) {
                    type = 0;
                } else {
                    type = 1;
                }
                index1 = 1;
                findcdimg();
            }
        });
        imgtypeAdapter = new classificationAdapter(ClassificActivity.this, list);
        grid2.setAdapter(imgtypeAdapter);

        // A drop-down tap also scrolls the strip toward the chosen entry, then closes the
        // drop-down and resets the arrow. That leaves isdown in the same state the arrow animation
        // would.
        grid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickTemp = position;
                imgtypeAdapter.clickTemp = position;
                selectedIndex = position;
                moveToRight();
                previousIndex = position;
                mAdapter.notifyDataSetChanged();
                imgtypeAdapter.notifyDataSetChanged();
                typegrid.setVisibility(View.GONE);
                isdown = true;
                down_img.setImageResource(R.mipmap.down);
                Tid = list.get(position).getId();
                // 点击的是全部，type为0；点击的是其他分类，type为1
                if (position == 0) {
                    type = 0;
                }else {
                    type = 1;
                }
                index1 = 1;
                findcdimg();
            }
        });
        // clickTemp keeps the previous selection across reloads of the list, so the same
        // category's videos are requested again. On the first load it is 0, which asks for all
        // videos with an empty Tid.
        if (clickTemp == 0) {
            Tid = "";
            type = 0;
            findcdimg();
        } else {
            Tid = list.get(clickTemp).getId();
            type = 1;
            findcdimg();
        }
    }

    /**
     * LoadData is started only after the views it touches indirectly (through LoadView) have been
     * found.
     */
    private void initView() {
        pagername = (TextView) findViewById(R.id.pagername);
        leftimg = (ImageView) findViewById(R.id.leftimg);
        pagername.setText("分类视频");
        leftimg.setImageResource(R.mipmap.gobreak);
        hsroll = (HorizontalScrollView) findViewById(R.id.hsroll);
        grid2 = (GridView) findViewById(R.id.grid2);
        down_img = (ImageView) findViewById(R.id.down_img);
        imgtype = (GridView) findViewById(R.id.imgtype);
        refreshLayout2 = (RefreshLayout) findViewById(R.id.refreshLayout2);
        video_gv = (GridView) findViewById(R.id.video_gv);
        typegrid = (LinearLayout) findViewById(R.id.typegrid);
        LoadData();
        //状态栏浅色模式
        StatusBarUtil.StatusBarLightMode(this);
        linheader = (RelativeLayout) findViewById(R.id.linheader);
    }


    /**
     * Adapter for the strip; it reads list and clickTemp directly, so notifyDataSetChanged is
     * enough to redraw after either changes. The selected name is drawn in theme2, the rest in
     * black.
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            CustomViewHolder cvh = null;
            if (view == null) {
                cvh = new CustomViewHolder();
                view = LayoutInflater.from(ClassificActivity.this).inflate(R.layout.imgtype_item, null);
                cvh.txtName = (TextView) view.findViewById(R.id.text);
                view.setTag(cvh);
            } else {
                cvh = (CustomViewHolder) view.getTag();
            }
            cvh.txtName.setText(list.get(i).getName());
            if (clickTemp == i) {
                cvh.txtName.setTextColor(ContextCompat.getColor(ClassificActivity.this,R.color.theme2));
            } else {
                cvh.txtName.setTextColor(ContextCompat.getColor(ClassificActivity.this,R.color.black));
            }
            return view;
        }

        // Stored as the row's tag, so recycled rows skip the findViewById lookup.
        class CustomViewHolder {
            public TextView txtName;
        }
    };

    /**
     * The scroll is relative to where the strip already is. Moving from position 1 to 4 with an
     * itemWidth of 180 px scrolls 540 px right, and moving back from 4 to 1 gives -540.
     */
    protected void moveToRight() {
        int shift = (selectedIndex - previousIndex) * itemWidth;
        hsroll.smoothScrollBy(shift, 0);
    }

    // 获取视频分类信息
    @Override
    public void LoadData() {
        loadingDialog.show();
        OkGo.<String>post("http://www.app.example/marketingapi/get_video_type")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d("*****获取视频分类***", s.toString());
                        Message msg = mUIHandler.obtainMessage(1);
                        msg.obj = s;
                        msg.sendToTarget();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Message msg = mUIHandler.obtainMessage(1);
                        msg.obj = "error";
                        msg.sendToTarget();
                    }
                });
    }
    /**
     * The video tap sends the whole loaded list's JSON plus the tapped index, so the receiver must
     * index into that same list. The page then closes.
     */
    private void initClick() {
        leftimg.setOnClickListener(this);
        down_img.setOnClickListener(this);
        refreshLayout2.setOnRefreshListener(this);
        refreshLayout2.setOnLoadMoreListener(this);
        video_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new MessageEvent(videoData, position));
                finish();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftimg:
                finish();
                break;
            // The arrow turns 180° around its own centre in 100 ms. The drop-down is only shown or
            // hidden once the animation ends, through animationListener.
            case R.id.down_img:
                AnimationSet as = new AnimationSet(true);
                RotateAnimation ra = new RotateAnimation(0, 180,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                ra.setDuration(100);
                as.addAnimation(ra);
                as.setAnimationListener(animationListener);
                this.down_img.startAnimation(as);
                break;
        }
    }

    /**
     * At animation end, isdown decides the direction: true opens the drop-down and switches to the
     * down2 icon, false closes it and restores the down icon.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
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


    // 根据选择获取对应的分类视频
    private void findcdimg() {
        // "0" is sent as userid when no user is set. The request carries the current Tid, index1
        // and type, so callers must set those before calling.
        String id = "0";
        if (user != null) {
            id = user.getId();
        }
        PostRequest request = OkGo.<String>post("http://www.app.example/marketingapi/find_video_by_type")
                .params("resid", Tid)
                .params("currPage", index1)
                .params("userid",id)
                .params("type",type);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.d("*****根据分类id获取视频***", s.toString());
                Message msg = mUIHandler.obtainMessage(2);
                msg.obj = s;
                msg.sendToTarget();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Message msg = mUIHandler.obtainMessage(2);
                msg.obj = "error";
                msg.sendToTarget();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        index1++;
        findcdimg();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Page 1 makes the handler clear videoList before adding the reply.
        index1 = 1;
        findcdimg();
    }
}
