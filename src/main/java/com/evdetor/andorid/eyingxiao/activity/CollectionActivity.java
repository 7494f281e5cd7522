/*
 * Lists the current user's saved posters from the local database in a grid. Tapping one opens
 * PosterActivity with that HaiBao in the extras under "haibao".
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.adapter.HaibaoAdapter;
import com.evdetor.andorid.eyingxiao.entity.HaiBao;
import com.evdetor.andorid.eyingxiao.entity.HaiBaoDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏页面
 */
public class CollectionActivity extends BaseActivity implements View.OnClickListener {
    ImageView leftimg;
    GridView video_gv;
    private TextView pagername;
    HaibaoAdapter haibaoAdapter;
    private List<HaiBao> haibaoList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        themes();
        InitView();
    }

    /**
     * The database is queried again on every resume, so posters added or removed elsewhere show up
     * on return. This needs user to be non-null because its id filters the query.
     */
    @Override
    protected void onResume() {
        super.onResume();
        haibaoList = Daoutil.getHaibaomanager().daoSession.queryBuilder(HaiBao.class).where(HaiBaoDao.Properties.UserId.eq(user.getId())).list();
        haibaoAdapter = new HaibaoAdapter(this, haibaoList);
        leftimg.setOnClickListener(this);
        video_gv.setAdapter(haibaoAdapter);
        // The position indexes haibaoList, the same list handed to the adapter just above, so rows
        // and records match.
        video_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CollectionActivity.this,PosterActivity.class);
                Bundle bundle = new Bundle();
                HaiBao haiBao = haibaoList.get(position);
                // HaiBao travels as a Serializable extra; PosterActivity reads it back under the
                // key "haibao".
                bundle.putSerializable("haibao",haiBao);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Only finds views and sets the header here; data, adapter and listeners are set in onResume,
     * which runs after onCreate.
     */
    @Override
    public void InitView() {
        pagername = (TextView) findViewById(R.id.pagername);
        leftimg = (ImageView) findViewById(R.id.leftimg);
        video_gv = (GridView) findViewById(R.id.video_gv);

        leftimg.setImageResource(R.mipmap.gobreak);
        pagername.setText("收藏");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.leftimg:
                finish();
                break;
        }
    }
}
