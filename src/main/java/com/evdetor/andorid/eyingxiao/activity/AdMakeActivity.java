/*
 * Keeps the ad lists of the template being edited in the statics ads1 and ads2, which both
 * fragments read and change, and mirrors them in top and bottom so a stacked editor cannot lose
 * them. onCreate loads the template before it builds the views and adds the fragments. setHandler
 * stores the Handler that the add and clear actions for top ads send to. Save writes the lists and
 * the float flag into the template and posts it; only a "succeed" reply rewrites the local table
 * and closes the page. Back always goes through a save prompt.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.evdetor.andorid.eyingxiao.DBUtil.Daoutil;
import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.dialog.CommonDialog;
import com.evdetor.andorid.eyingxiao.dialog.FreeDialog;
import com.evdetor.andorid.eyingxiao.entity.AdTemplate;
import com.evdetor.andorid.eyingxiao.entity.adinfo;
import com.evdetor.andorid.eyingxiao.fragment.AdBottomFragment;
import com.evdetor.andorid.eyingxiao.fragment.AdTopFragment;
import com.evdetor.andorid.eyingxiao.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 广告制作: edits one ad template. Top ads are paged in AdTopFragment, bottom ads listed in
 * AdBottomFragment, both editing ads1 / ads2 in place. The template comes from the "adt" extra,
 * else from the local AdTemplate table; Save sends it to the server and keeps it as the only row
 * of the local table, as LoginActivity does. Top ads, floating, a second bottom ad and saving are
 * for the professional version (user type 1).
 */
public class AdMakeActivity extends BaseActivity {
    String SUCCEED = JsonUtil.ObjToJson("succeed");
    /**
     * Static so the fragments can read and change the lists without a reference to this activity;
     * another AdMakeActivity instance replaces them, which onRestart undoes.
     */
    public static ArrayList<adinfo> ads1 = new ArrayList<>();//顶部广告
    public static ArrayList<adinfo> ads2 = new ArrayList<>();//底部广告
    /**
     * The picked index becomes adinfo.ad_type, so reordering this array changes the type stored
     * for every new ad.
     */
    private String[] types = {"通用广告", "二维码广告", "电话广告", "QQ广告", "名片广告", "图文广告", "优惠券广告"};
    /**
     * Set through setHandler; the add and clear actions for top ads send messages to it, so it has
     * to be set before they are used.
     */
    private Handler topHandler;
    private AdTemplate adTemplate;
    private ArrayList<adinfo> top, bottom; // this editor's ads1 / ads2
    private AdBottomFragment adBottomFragment;
    private ImageView leftimg;
    private TextView pagername, save, add_top, clear_top, add_bottom;
    private CheckBox isfloat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_make);
        themes();
        // ads1 must be filled before AdTopFragment builds its pages.
        LoadData();
        InitView();
        SetOncilck();
        // Kept in a field because selectType calls addAd on it directly, while the top fragment is
        // only reached through topHandler.
        adBottomFragment = new AdBottomFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.top_fragment, new AdTopFragment())
                .add(R.id.bottom_fragment, adBottomFragment).commit();
    }

    @Override
    public void LoadData() {
        super.LoadData();
        // A template passed as an extra wins over the stored one; with neither, a blank AdTemplate
        // is edited and receives its id on the first Save.
        adTemplate = (AdTemplate) getIntent().getSerializableExtra("adt");
        if (adTemplate == null) {
            List<AdTemplate> list = Daoutil.getadTemplateManager().QueryAll(AdTemplate.class);
            // Only the first row is used; Save keeps the table at one row.
            adTemplate = list != null && list.size() > 0 ? list.get(0) : new AdTemplate();
        }
        ads1 = toList(adTemplate.getTop_content());
        ads2 = toList(adTemplate.getBotton_content());
        // top and bottom hold the same list objects as ads1 and ads2, so edits made through the
        // statics show in them too.
        top = ads1;
        bottom = ads2;
    }

    /** An editor opened from 模板 over this one replaced ads1 / ads2: this one's come back with it. */
    @Override
    protected void onRestart() {
        super.onRestart();
        ads1 = top;
        ads2 = bottom;
    }

    private ArrayList<adinfo> toList(String json) {
        ArrayList<adinfo> list = null;
        // Null or empty JSON, or a parse that yields null, gives a new empty list, so callers can
        // call size() and add() without a null check.
        if (json != null && !"".equals(json)) {
            list = JsonUtil.JsonToObj(json, new TypeToken<ArrayList<adinfo>>() {
            }.getType());
        }
        return list != null ? list : new ArrayList<adinfo>();
    }

    @Override
    public void InitView() {
        super.InitView();
        leftimg = (ImageView) findViewById(R.id.leftimg);
        pagername = (TextView) findViewById(R.id.pagername);
        save = (TextView) findViewById(R.id.save);
        add_top = (TextView) findViewById(R.id.add_top);
        clear_top = (TextView) findViewById(R.id.clear_top);
        add_bottom = (TextView) findViewById(R.id.add_bottom);
        isfloat = (CheckBox) findViewById(R.id.isfloat);
        pagername.setText("广告制作");
        leftimg.setImageResource(R.mipmap.gobreak);
        // Either flag turns the box on: the boolean isfloata or the integer isfloat equal to 1.
        // Save writes both.
        isfloat.setChecked(adTemplate.getIsfloata() || adTemplate.getIsfloat() == 1);
    }

    @Override
    public void SetOncilck() {
        super.SetOncilck();
        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.leftimg:
                        onBackPressed();
                        break;
                    case R.id.save:
                        Save();
                        break;
                    case R.id.templates: // 我的模板: a picked one opens in a new editor
                        startActivity(new Intent(AdMakeActivity.this, AdTemplateList.class).putExtra("type", 1));
                        break;
                    case R.id.add_top:
                        // Top ads are only for type 1 users; anyone else gets the FreeDialog
                        // instead.
                        if (isVip()) {
                            selectType(0);
                        } else {
                            new FreeDialog(AdMakeActivity.this, 1).show();
                        }
                        break;
                    case R.id.clear_top:
                        topHandler.sendEmptyMessage(2);
                        break;
                    case R.id.add_bottom:
                        // Free users may add one bottom ad. For example, with one bottom ad
                        // already present, ads2.size() is 1, so a second add opens the FreeDialog.
                        if (isVip() || ads2.size() < 1) {
                            selectType(1);
                        } else {
                            new FreeDialog(AdMakeActivity.this, 3).show();
                        }
                        break;
                    case R.id.isfloat:
                        if (!isVip()) {
                            // The CheckBox has already toggled when onClick runs, so flipping it
                            // back undoes the change for non-professional users.
                            isfloat.setChecked(!isfloat.isChecked());
                            new FreeDialog(AdMakeActivity.this, 2).show();
                        }
                        break;
                }
            }
        };
        leftimg.setOnClickListener(onclick);
        save.setOnClickListener(onclick);
        findViewById(R.id.templates).setOnClickListener(onclick);
        add_top.setOnClickListener(onclick);
        clear_top.setOnClickListener(onclick);
        add_bottom.setOnClickListener(onclick);
        isfloat.setOnClickListener(onclick);
    }

    private boolean isVip() {
        // Comparing through Integer.valueOf(1).equals avoids unboxing a null type; a user with a
        // null type counts as free.
        return user != null && Integer.valueOf(1).equals(user.getType());
    }

    /**
     * place 0 adds a top ad through AdTopFragment's handler (it appends to ads1 itself), place 1 a
     * bottom ad.
     */
    private void selectType(final int place) {
        new AlertDialog.Builder(this).setTitle("选择广告类型").setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                adinfo ad = new adinfo();
                ad.setAd_type(which);
                if (place == 0) {
                    // Message what 0 carries the new ad as obj; clear_top sends what 2 with no
                    // payload.
                    topHandler.obtainMessage(0, ad).sendToTarget();
                } else {
                    adBottomFragment.addAd(ad);
                }
            }
        }).show();
    }

    public void setHandler(Handler handler) {
        topHandler = handler;
    }

    public void Save() {
        // Login is checked before the version, so a logged-out user sees the login dialog rather
        // than the upgrade one.
        if (user == null) {
            new CommonDialog(this, "再看看", "去登录", "请登录", 8).show();
            return;
        }
        if (!isVip()) {
            new FreeDialog(this, 4).show();
            return;
        }
        // The statics are saved, not top and bottom; they are the same lists unless another editor
        // replaced them and onRestart has not yet run.
        adTemplate.setTop_content(JsonUtil.ObjToJson(ads1));
        adTemplate.setBotton_content(JsonUtil.ObjToJson(ads2));
        adTemplate.setIsfloat(isfloat.isChecked() ? 1 : 0);
        // Both float fields are written so that readers of either form, such as Articledetails
        // through getIsfloata, see the choice.
        adTemplate.setIsfloata(isfloat.isChecked());
        adTemplate.setType(0);
        adTemplate.setU_id(user.getId());
        // A new template's id is the toString text of the current Date, set once and kept on later
        // saves.
        if (adTemplate.getId() == null) {
            adTemplate.setId(new Date(System.currentTimeMillis()).toString());
        }
        if (adTemplate.getTemplate_name() == null) {
            adTemplate.setTemplate_name("我的模板");
        }
        // The establish date is refreshed on every save, to the minute.
        adTemplate.setEstablish_date(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        loadingDialog.show();
        OkGo.post("http://www.api-host.example/marketingapi/saveadtemplate")
                .params("uid", user.getId())
                .params("json", JsonUtil.ObjToJson(adTemplate))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        loadingDialog.dismiss();
                        // Only a reply equal to the serialised "succeed" counts. Anything else, an
                        // empty body included, shows the busy toast and leaves the page open with
                        // the unsaved changes.
                        if (SUCCEED.equals(s)) {
                            // deleteAll then insert leaves the saved template as the single row
                            // that LoadData and Articledetails read with get(0).
                            Daoutil.getadTemplateManager().deleteAll(AdTemplate.class);
                            Daoutil.getadTemplateManager().insertObject(adTemplate);
                            ToastShow("保存成功");
                            finish();
                        } else {
                            ToastShow("现在有点忙，过会儿再试试");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        loadingDialog.dismiss();
                        ToastShow("现在有点忙，过会儿再试试");
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; the dialog offers 不保存 or 保存.
        new CommonDialog(this, "不保存", "保存", "是否保存当前模板？", 18).show();
    }

    /**
     * The fragments ask for the camera on this activity: 0 AdTopFragment's camera, 2 its album,
     * 3 AdBottomFragment's camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; an empty result array, as when the request is
        // cancelled, is treated as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 0:
                    // pz2, Xc and Pz are static members of the fragments, so they run without a
                    // reference to a fragment instance.
                    AdTopFragment.pz2();
                    break;
                case 2:
                    AdTopFragment.Xc();
                    break;
                case 3:
                    AdBottomFragment.Pz();
                    break;
            }
        } else {
            ToastShow("您没有授权此功能,请在权限管理修改");
        }
    }

    public void tologin() {
        Intent in = new Intent(AdMakeActivity.this, LoginActivity.class);
        startActivity(in);
    }

    public void Toexplain() {
        Intent in = new Intent(AdMakeActivity.this, ExplainActivity.class);
        startActivity(in);
    }

    public void toAlipay() {
        Intent in = new Intent(AdMakeActivity.this, AlipayActivity.class);
        startActivity(in);
    }

    public void toPaySucceed() {
        Intent in = new Intent(AdMakeActivity.this, PaySucceedActivity.class);
        startActivity(in);
    }
}
