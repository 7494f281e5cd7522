/*
 * Shows one poster template passed in the "haibao" extra, lets a signed-in user toggle it as a
 * favourite in the local HaiBao table, and opens PosterDetailsActivity to start making a poster.
 * The favourite state is worked out once in InitView by scanning every stored HaiBao for one with
 * the same id and the current user's id. The Start button first needs a logged-in user and, on
 * Android 6.0 and later, the external-storage write permission. A refusal is reported in
 * onRequestPermissionsResult; a grant there continues to the details screen. Both Start and the
 * favourite toggle show a login dialog when BaseActivity.user is null.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.entity.HaiBao;

import java.util.List;

public class PosterActivity extends BaseActivity implements View.OnClickListener {
    ImageView leftimg;  //海报页面的返回图标
    ImageView haibao_img;//海报模板图片
    ImageView rightimg_fo_text; //收藏图标
    TextView right_text;
    TextView haibao_name;//海报图片的名字
    private TextView pagername;
    TextView start;//开始制作
    /**
     * The template being shown; it is also the object inserted into or deleted from the favourites
     * table.
     */
    HaiBao haiBao;

    List<HaiBao> haiBaoList;
    /**
     * True when the local table already holds this template for the current user; it drives the
     * icon and the toggle branch.
     */
    boolean isShoucang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);
        themes();
        InitView();
    }

    @Override
    public void InitView() {
        start = (TextView) findViewById(R.id.start);
        pagername = (TextView) findViewById(R.id.pagername);
        leftimg = (ImageView) findViewById(R.id.leftimg);
        haibao_img = (ImageView) findViewById(R.id.haibao_img);
        rightimg_fo_text = (ImageView) findViewById(R.id.rightimg_fo_text);
        right_text = (TextView) findViewById(R.id.right_text);
        haibao_name = (TextView) findViewById(R.id.haibao_name);

        leftimg.setImageResource(R.mipmap.gobreak);//返回图片
        rightimg_fo_text.setImageResource(R.mipmap.shoucang);//收藏图片

        haiBao = (HaiBao) getIntent().getSerializableExtra("haibao");

        if (haiBao != null && user != null && !TextUtils.isEmpty(user.getId())) {
            // Stamping the current user's id lets the stored row be matched to this user on later
            // visits.
            haiBao.setUserId(user.getId());
        }
        pagername.setText("海报");
        right_text.setText("收藏");

        if (haiBao != null) {
            Glide.with(this).load(haiBao.getCover_url()).into(haibao_img);
        }
        haibao_name.setText(haiBao.getName());

        // Rows of every user are loaded, so the loop below must compare both the template id and
        // the user id.
        haiBaoList = Daoutil.getHaibaomanager().QueryAll(HaiBao.class);

        if (haiBaoList != null && haiBaoList.size() > 0) {
            for (int i = 0; i < haiBaoList.size(); i++) {
                HaiBao PosterTemplate = haiBaoList.get(i);
                if (PosterTemplate.getId().equals(haiBao.getId())
                        && user != null && PosterTemplate.getUserId().equals(user.getId())) {
                    // The flag is only ever set inside the loop, never cleared, so one matching
                    // row is enough.
                    isShoucang = true;
                }
            }
        }

        if (isShoucang) {
            rightimg_fo_text.setImageResource(R.mipmap.shoucang_pre);
        } else {
            rightimg_fo_text.setImageResource(R.mipmap.shoucang);
        }

        start.setOnClickListener(this);
        leftimg.setOnClickListener(this);
        rightimg_fo_text.setOnClickListener(this);
        right_text.setOnClickListener(this);
    }


    public void tologin() {
        Intent in = new Intent(this, LoginActivity.class);
        startActivity(in);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.start:
                if (BaseActivity.user != null) {
                    // Runtime permission checks apply only from API 23 on; older versions grant
                    // the permission at install time, so they go straight on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int checkCallPhonePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                            // Request code 1 is the one matched in onRequestPermissionsResult.
                            // Returning here leaves the screen open until the user answers the
                            // prompt.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            return;
                        } else {
                            toDetails();
                        }
                    } else {
                        toDetails();

                    }

                } else {
                    new CommonDialog(this, "再看看", "去登录", "请登录", 44)
                            .show();
                }
                break;
            case R.id.leftimg:
                finish();
                break;
            case R.id.rightimg_fo_text:
                if (BaseActivity.user != null) {
                    if (isShoucang) {
                        rightimg_fo_text.setImageResource(R.mipmap.shoucang);//收藏图片
                        // Unfavouriting deletes the same HaiBao object, which carries the user id
                        // set earlier.
                        Daoutil.getHaibaomanager().deleteObject(haiBao);
                        isShoucang = false;
                        ToastShow("取消收藏");
                    } else {
                        rightimg_fo_text.setImageResource(R.mipmap.shoucang_pre);

                        // The user id is set again just before inserting, so the stored row is
                        // tied to whoever is signed in now.
                        haiBao.setUserId(BaseActivity.user.getId());
                        Daoutil.getHaibaomanager().insertObject(haiBao);
                        isShoucang = true;
                        ToastShow("收藏成功");
                    }

                } else {
                    new CommonDialog(this, "再看看", "去登录", "请登录", 44).show();
                }
                break;
        }

    }

    private void toDetails() {
        //海报详情页
        Intent intent = new Intent(this, PosterDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("haibao", haiBao);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing this screen means going back from the details screen skips the template
        // preview.
        finish();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch(requestCode)
        {
            case 1://刚才自定义的请求码，判断是否为写入外置存储卡的请求码
                // The results array can be empty when the permission request is interrupted, so
                // its length is checked before reading the first entry.
                if(grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED)
                {
                     toDetails();
                }else
                {
                    Toast.makeText(this,"您没有授权此功能,请在权限管理修改",Toast.LENGTH_SHORT).show();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
