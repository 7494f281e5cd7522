/*
 * General confirm dialog whose behaviour is chosen by an integer type, passed to the constructor
 * together with two button labels and a message. InitView fills the message, hides any button
 * whose label is null or empty, and restyles or retitles the dialog for certain types. The first
 * button runs onclic2 and the second runs onclic. Each listener switches on type, casts the stored
 * Context to the activity that type belongs to, and calls back into it. Types 1 and 21 instead
 * call static methods on AdBottomFragment and AdTopFragment, and type 4 may use
 * ResultFragment.result.
 */
package com.evdetor.andorid.eyingxiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.AboutUsActivity;
import com.evdetor.andorid.eyingxiao.activity.ActivateActivity;
import com.evdetor.andorid.eyingxiao.activity.AdMakeActivity;
import com.evdetor.andorid.eyingxiao.activity.AlipayActivity;
import com.evdetor.andorid.eyingxiao.activity.Articledetails;
import com.evdetor.andorid.eyingxiao.activity.AwardActivity;
import com.evdetor.andorid.eyingxiao.activity.HotActivity;
import com.evdetor.andorid.eyingxiao.activity.Make;
import com.evdetor.andorid.eyingxiao.activity.MessagesActivity;
import com.evdetor.andorid.eyingxiao.activity.MyProfileActivity;
import com.evdetor.andorid.eyingxiao.activity.NewsContentActivity;
import com.evdetor.andorid.eyingxiao.activity.PosterActivity;
import com.evdetor.andorid.eyingxiao.activity.PosterDetailsActivity;
import com.evdetor.andorid.eyingxiao.activity.Recommend;
import com.evdetor.andorid.eyingxiao.activity.Result;
import com.evdetor.andorid.eyingxiao.activity.ResultFragment;
import com.evdetor.andorid.eyingxiao.activity.SelectActivity;
import com.evdetor.andorid.eyingxiao.activity.ShareNewsActivity;
import com.evdetor.andorid.eyingxiao.activity.WebActivity;
import com.evdetor.andorid.eyingxiao.activity.main.FooterPageActivity;
import com.evdetor.andorid.eyingxiao.activity.main.ProxyActivity;
import com.evdetor.andorid.eyingxiao.fragment.AdBottomFragment;
import com.evdetor.andorid.eyingxiao.fragment.AdTopFragment;

public class CommonDialog extends Dialog {
    /**
     * Selects the styling and both click actions. It also fixes which activity class the Context
     * must be for the casts in the listeners.
     */
    private int type;
    private Context context;
    private String but1,but2,content;
    private TextView content_text,button_text1,button_text2,title;
    private LinearLayout xinshouyindao;
    /**
     * but1 and but2 label the first and second buttons. content must not be null, since InitView
     * calls equals on it.
     */
    public CommonDialog(Context context, String but1, String but2,String content,int type) {
        super(context, R.style.WinDialog);
        this.context=context;
        this.type=type;
        this.but1=but1;
        this.but2=but2;
        this.content=content;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commondialog1);
        InitView();
    }
    private void InitView() {
        content_text=findViewById(R.id.content_text);
        button_text1=findViewById(R.id.button_text1);
        button_text2=findViewById(R.id.button_text2);
        title=findViewById(R.id.title);
        xinshouyindao=findViewById(R.id.xinshouyindao);
        content_text.setText(content);
        // A null or empty label hides the button entirely (GONE), so the other button takes its
        // space.
        if (but1==null||"".equals(but1)){
            button_text1.setVisibility(View.GONE);
        }else {
            button_text1.setVisibility(View.VISIBLE);
            button_text1.setText(but1);
        }
        if (but2==null||"".equals(but2)){
            button_text2.setVisibility(View.GONE);
        }else {
            button_text2.setVisibility(View.VISIBLE);
            button_text2.setText(but2);
        }
        // button_text1, showing but1, gets onclic2, and button_text2, showing but2, gets onclic.
        // So onclic is the action for the second label.
        button_text1.setOnClickListener(onclic2);
        button_text2.setOnClickListener(onclic);

        // These types give the second button the circle2 background with black text.
        if (type==1||type==2||type==4||type==21) {
            button_text2.setBackgroundResource(R.drawable.circle2);
            button_text2.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        // Type 10 restyles both buttons: the second as in the types above, the first with the
        // circle background and theme2 text.
        if (type==10) {
            button_text2.setBackgroundResource(R.drawable.circle2);
            button_text2.setTextColor(ContextCompat.getColor(context, R.color.black));

            button_text1.setBackgroundResource(R.drawable.circle);
            button_text1.setTextColor(ContextCompat.getColor(context, R.color.theme2));
        }
        // Type 7 retitles the dialog as an upgrade-succeeded notice.
        if (type==7){
            title.setText("升级成功");
        }
        // This matches the exact message text whatever the type, giving the login prompt its own
        // title. Any other wording of that message skips this.
        if (content.equals("登录即可发布推广，并可跟踪推广效果。")) {
            title.setText("登录体验");
        }
        // Type 30 swaps the message for the xinshouyindao layout, titles it as a beginner guide,
        // and gives both buttons their own backgrounds and colours.
        if (type==30){
            title.setText("新手引导");
            xinshouyindao.setVisibility(View.VISIBLE);
            content_text.setVisibility(View.GONE);
            button_text1.setBackgroundResource(R.drawable.circle5);
            button_text1.setTextColor(ContextCompat.getColor(context, R.color.white));
            button_text2.setBackgroundResource(R.drawable.circle6);
            button_text2.setTextColor(ContextCompat.getColor(context, R.color.holo_red_dark));
        }
    }

    /**
     * Action of the second button. Each case casts context to one specific class, so a type used
     * from a different screen throws ClassCastException on click. Unlisted types only dismiss.
     */
    View.OnClickListener onclic = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (type){
                case 0:
                    Articledetails articledetails= (Articledetails) context;
                    articledetails.tologin();
                    break;
                case 33:
                    // Cases 33, 44, 45, 30, 31 and 32 close the dialog before calling into the
                    // activity, rather than only after the switch.
                    CommonDialog.this.dismiss();
                    FooterPageActivity footerPageActivity4= (FooterPageActivity) context;
                    footerPageActivity4.toAlipay();
                    break;
                case 1:
                    // Type 1 goes through a static method on AdBottomFragment, so no Context cast
                    // happens.
                    AdBottomFragment.Xc();
                    break;
                case 3:
                    ShareNewsActivity shareNewsActivity=(ShareNewsActivity)context;
                    // Types 3 and 19 call Toactivate and then tologin, in that order, on the same
                    // activity.
                    shareNewsActivity.Toactivate();
                    shareNewsActivity.tologin();
                    break;
                case 5:
                    MyProfileActivity myProfileActivity1= (MyProfileActivity) context;
                    myProfileActivity1.submit();
                    break;
                case 6:
                    MyProfileActivity myProfileActivity= (MyProfileActivity) context;
                    myProfileActivity.Exit();
                    break;
                case 7:
                    ActivateActivity activateActivity=(ActivateActivity)context;
                    activateActivity.GotoMyprofile();
                    break;
                case 19:
                    // Types 19, 29 and 17 share WebActivity but call different methods: Toactivate
                    // plus tologin, tologin alone, or Toexplain.
                    WebActivity webActivity1 = (WebActivity) context;
                    webActivity1.Toactivate();
                    webActivity1.tologin();
                    break;
                case 25:
                    FooterPageActivity footerPageActivity3 = (FooterPageActivity)context;
                    footerPageActivity3.tologin();
                    break;
                case 8:
                    AdMakeActivity adMakeActivity= (AdMakeActivity) context;
                    adMakeActivity.tologin();
                    break;
                case 29:
                    WebActivity webActivity= (WebActivity) context;
                    webActivity.tologin();
                    break;
                case 9:
                    SelectActivity selectActivity= (SelectActivity) context;
                    selectActivity.tologin();
                    break;
                case 10:
                    ShareNewsActivity shareNewsActivity1=(ShareNewsActivity)context;
                    shareNewsActivity1.Gotoback();
                    break;
                case 11:
                    // Types 11, 12 and 13 each call a different AboutUsActivity method: toweb,
                    // towx and toqq.
                    AboutUsActivity aboutUsActivity= (AboutUsActivity) context;
                    aboutUsActivity.toweb();
                    break;
                case 12:
                    AboutUsActivity aboutUsActivity1= (AboutUsActivity) context;
                    aboutUsActivity1.towx();
                    break;
                case 13:
                    AboutUsActivity aboutUsActivity2= (AboutUsActivity) context;
                    aboutUsActivity2.toqq();
                    break;
                case 14:
                    Make make=(Make)context;
                    make.tologin();
                    break;
                case 26:
                    AwardActivity awardActivity= (AwardActivity) context;
                    awardActivity.Toexplain();
                    break;
                case 15:
                    NewsContentActivity newsContentActivity=(NewsContentActivity)context;
                    newsContentActivity.tologin();
                    break;
                case 16:
                    AlipayActivity alipayActivity=(AlipayActivity)context;
                    alipayActivity.tologin();
                    break;
                case 45:
                    CommonDialog.this.dismiss();
                    ProxyActivity proxyActivity= (ProxyActivity) context;
                    proxyActivity.tologin();
                    break;
                case 17:
                    WebActivity webActivity2=(WebActivity)context;
                    webActivity2.Toexplain();
                    break;
                case 18:
                    AdMakeActivity adMakeActivity1= (AdMakeActivity) context;
                    // Type 18 calls Save here, while the first button for the same type finishes
                    // the activity.
                    adMakeActivity1.Save();
                    break;
                case 22:
                    MessagesActivity messagesActivity=(MessagesActivity)context;
                    messagesActivity.deleteAll();
                    break;
                case 44:
                    CommonDialog.this.dismiss();
                    PosterActivity posterActivity=(PosterActivity)context;
                    posterActivity.tologin();
                    break;
                case 28:
                    Articledetails articledetails1= (Articledetails) context;
                    articledetails1.toAdMake();
                    break;
                case 4:
                    // Type 4 serves two hosts. A Result activity is used directly; otherwise the
                    // static ResultFragment.result is used, and it must be set before this click.
                    if (!(context instanceof Result)) { // ResultFragment, on the main screen
                        ResultFragment.result.Deletenews();
                        break;
                    }
                    Result result5= (Result) context;
                    result5.Deletenews();
                    break;
                case 20:
                    HotActivity hotActivity=(HotActivity)context;
                    hotActivity.tologin();
                    break;
                case 30:
                    dismiss();
                    HotActivity hotActivity1=(HotActivity)context;
                    // Type 30 closes first and then calls show on the HotActivity.
                    hotActivity1.show();
                    break;
                case 27:
                    HotActivity hotActivity2=(HotActivity)context;
                    hotActivity2.toAdMake();
                    break;
                case 23:
                    Recommend recommend=(Recommend)context;
                    recommend.tologin();
                    break;
                case 24:
                    Result result= (Result) context;
                    // Type 24 is the Result counterpart of the login prompts; type 4 on the same
                    // class deletes instead.
                    result.tologin();
                    break;
                case 31:
                    dismiss();
                    FooterPageActivity footerPageActivity2=(FooterPageActivity)context;
                    // Types 31, 32 and 25 all end in FooterPageActivity.tologin; 31 and 32 close
                    // the dialog first.
                    footerPageActivity2.tologin();
                    break;
                case 32:
                    dismiss();
                    FooterPageActivity footerPageActivity1 = (FooterPageActivity)context;
                    footerPageActivity1.tologin();
                    break;
                case 34:
                    PosterDetailsActivity posterDetailsActivity= (PosterDetailsActivity) context;
                    posterDetailsActivity.Xc();
                    break;
                case 21:
                    // Type 21 follows the pattern of type 1 but through AdTopFragment.
                    AdTopFragment.Xc();
                    break;
            }
            // Runs after every case, including types with no case, so the second button always
            // closes the dialog.
            CommonDialog.this.dismiss();
        }
    };

    /**
     * Action of the first button. Type 0 and every unlisted type only dismiss; the listed types do
     * more before or after closing.
     */
    View.OnClickListener onclic2 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (type){
                case 0:
                    CommonDialog.this.dismiss();
                    break;
                case 1:
                    // Types 1 and 21 call Pz on their fragment class, where the second button
                    // calls Xc.
                    AdBottomFragment.Pz();
                    CommonDialog.this.dismiss();
                    break;
                case 34:
                    PosterDetailsActivity posterDetailsActivity= (PosterDetailsActivity) context;
                    // Type 34 calls Pz on PosterDetailsActivity, paired with Xc on the second
                    // button.
                    posterDetailsActivity.Pz();
                    CommonDialog.this.dismiss();
                    break;
                case 2:
                    // Types 2 and 5 close the dialog and then finish the host activity. Type 18
                    // finishes first and closes after.
                    CommonDialog.this.dismiss();
                    AdMakeActivity adMakeActivity1= (AdMakeActivity) context;
                    adMakeActivity1.finish();
                    break;
                case 5:
                    CommonDialog.this.dismiss();
                    MyProfileActivity myProfileActivity= (MyProfileActivity) context;
                    myProfileActivity.finish();
                    break;
                case 10:
                    ShareNewsActivity shareNewsActivity=(ShareNewsActivity)context;
                    // For type 10 this button calls goResult, while the second button calls
                    // Gotoback.
                    shareNewsActivity.goResult();

                    CommonDialog.this.dismiss();
                    break;
                case 18:
                    AdMakeActivity adMakeActivity= (AdMakeActivity) context;
                    adMakeActivity.finish();
                    CommonDialog.this.dismiss();
                    break;
                case 21:
                    AdTopFragment.Pz();
                    CommonDialog.this.dismiss();
                    break;
                case 30:
                    // Type 30 closes and calls tologin2, not the tologin used by the other types.
                    dismiss();
                    HotActivity hotActivity=(HotActivity)context;
                    hotActivity.tologin2();
                    break;
                default:
                    CommonDialog.this.dismiss();
                    break;
            }
        }
    };

}
