/*
 * Lets the user edit a category list passed in through the "data" intent extra. Entries whose
 * getTuijian() is 0 fill a reorderable top grid, and entries whose value is 1 fill a four-column
 * list below it. A tap on a bottom entry adds it to the top adapter, and a deletion reported by
 * the top adapter appends the entry back to bottomList. The right-hand button posts the top
 * adapter's data on the default EventBus as a TopDataMessage and then finishes. initView must run
 * before initClick, because initClick registers listeners on adapters that initView creates.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huxq17.handygridview.HandyGridView;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.adapter.BottomAdapter;
import com.evdetor.andorid.eyingxiao.adapter.GridViewAdapter;
import com.evdetor.andorid.eyingxiao.entity.LanMu;
import com.evdetor.andorid.eyingxiao.entity.TopDataMessage;
import com.evdetor.andorid.eyingxiao.widget.SpaceItemDecoration;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LableClassActivity extends BaseActivity implements View.OnClickListener, BottomAdapter.OnClickLister, GridViewAdapter.OnItemDeleteLister {
    private HandyGridView mGridView;
    private List<LanMu> bottomList;
    private BottomAdapter bottomAdapter;
    private GridViewAdapter topadapter;
    private RecyclerView bottomRecyclerView;
    private TextView pagername;
    private ImageView leftimg;
    private TextView rightTv;
    private List<LanMu> strList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lableclass);
		SkinManager.getInstance().register(this);
        themes();
        initView();
        initClick();
    }

    private void initClick() {
        leftimg.setOnClickListener(this);
        bottomAdapter.setOnClickLister(this);
        rightTv.setOnClickListener(this);
        topadapter.setOnItemDeleteLister(this);
    }

    private void initView() {
        pagername = (TextView) findViewById(R.id.pagername);
        leftimg = (ImageView) findViewById(R.id.leftimg);
        rightTv = (TextView) findViewById(R.id.right_text);
        rightTv.setText("完成");
        rightTv.setTextColor(Color.parseColor("#ffffff"));
        pagername.setText("分类");
        leftimg.setImageResource(R.mipmap.gobreak);
        // If the extra is absent, topList is null, so setData and setBtoData leave strList and
        // bottomList null, and the adapters receive those null lists.
        List<LanMu> topList= (List<LanMu>) getIntent().getSerializableExtra("data");
        setData(topList);
        mGridView = (HandyGridView) findViewById(R.id.grid_tips);
        topadapter = new GridViewAdapter(this, strList);
        mGridView.setAdapter(topadapter);
        // LONG_PRESS is passed, so setMode hands false to setInEditMode; only MODE.TOUCH switches
        // the adapter into edit mode.
        setMode(HandyGridView.MODE.LONG_PRESS);
        bottomRecyclerView = (RecyclerView) findViewById(R.id.bottomcycler);
        // The bottom list is laid out in four columns with a 30-unit gap from SpaceItemDecoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        bottomRecyclerView.setLayoutManager(gridLayoutManager);
        bottomRecyclerView.addItemDecoration(new SpaceItemDecoration(30));
        setBtoData(topList);
        bottomAdapter = new BottomAdapter(this, bottomList);
        bottomRecyclerView.setAdapter(bottomAdapter);
    }

    private void setMode(HandyGridView.MODE mode) {
        mGridView.setMode(mode);
        // The adapter's edit flag follows the grid mode, so the two are changed together.
        topadapter.setInEditMode(mode == HandyGridView.MODE.TOUCH);
    }

    private void setData(List<LanMu> topList) {
      // Example: for getTuijian values [0, 1, 0], strList gets entries 0 and 2, and setBtoData
      // puts entry 1 in bottomList. Any value other than 0 or 1 lands in neither list.
      if(topList!=null){
          strList=new ArrayList<>();
          for(int i=0;i<topList.size();i++){
              if(topList.get(i).getTuijian()==0) {
                  strList.add(topList.get(i));
              }
          }
      }
    }
    private void setBtoData(List<LanMu> topList) {
        if(topList!=null){
           bottomList =new ArrayList<>();
            for(int i=0;i<topList.size();i++){
                if(topList.get(i).getTuijian()==1) {
                    bottomList.add(topList.get(i));
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftimg: {
                finish();
            }
            break;
            case R.id.right_text: {
                // topadapter.getData() reflects taps and deletions made on this screen. It is
                // posted before finish, so subscribers get the final top list as this page closes.
                EventBus.getDefault().post(new TopDataMessage(topadapter.getData()));
                finish();
            }
            break;
        }
    }

    @Override
    public void onItemClickLister(LanMu lanMu) {
        topadapter.addData(lanMu);
    }

    @Override
    public void OnItemDeleteLister(LanMu lanMu) {
        // The deleted entry is appended to the end of the bottom list, and the whole list is
        // refreshed.
        bottomList.add(lanMu);
        bottomAdapter.notifyDataSetChanged();
    }
}
