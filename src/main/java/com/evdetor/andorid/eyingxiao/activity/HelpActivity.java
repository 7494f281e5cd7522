/*
 * Shows a help page of five question rows, each of which expands or collapses an answer panel when
 * tapped while rotating a matching arrow icon. onCreate sets the layout, registers with
 * SkinManager, applies themes, then calls InitView and SetOncilck. InitView must run before
 * SetOncilck, because the listener registrations use the view fields it binds. One click listener
 * handles every tap by switching on the view id, and the five flags xx1 to xx5 hold each panel's
 * open state between taps. The back image finishes the activity; onResume and onPause report the
 * page to MobclickAgent, and onDestroy unregisters from SkinManager.
 */
package com.evdetor.andorid.eyingxiao.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

public class HelpActivity extends BaseActivity {
    /**
     * The digit suffix ties the views together: wtN is the tappable question row, daanN the answer
     * panel it shows or hides, and jiantouN the arrow icon turned when that panel opens.
     */
    private LinearLayout bottomtext,top,friend,monitoring,copy,ad,wt1,wt2,wt3,wt4,wt5,daan1,daan2,daan3,daan4,daan5;
    private ImageView leftimg,jiantou1,jiantou2,jiantou3,jiantou4,jiantou5;
    private TextView pagername,text1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
		  // Registration lets skin changes reach this activity, and it is paired with the
		  // unregister call in onDestroy.
		  SkinManager.getInstance().register(this);
        themes();
        // Views are bound before the listener is attached, because SetOncilck calls
        // setOnClickListener on the fields that InitView fills.
        InitView();
        SetOncilck();
    }
    @Override
    public void InitView() {
        super.InitView();
        pagername= (TextView) findViewById(R.id.pagername);
        leftimg= (ImageView) findViewById(R.id.leftimg);

        copy= (LinearLayout) findViewById(R.id.copy);
        ad= (LinearLayout) findViewById(R.id.ad);
        top= (LinearLayout) findViewById(R.id.top);

        friend= (LinearLayout) findViewById(R.id.friend);
        monitoring= (LinearLayout) findViewById(R.id.monitoring);
        wt1= (LinearLayout) findViewById(R.id.wt1);
        wt2= (LinearLayout) findViewById(R.id.wt2);
        wt3= (LinearLayout) findViewById(R.id.wt3);
        wt4= (LinearLayout) findViewById(R.id.wt4);
        wt5= (LinearLayout) findViewById(R.id.wt5);
        daan1= (LinearLayout) findViewById(R.id.daan1);
        daan2= (LinearLayout) findViewById(R.id.daan2);
        daan3= (LinearLayout) findViewById(R.id.daan3);
        daan4= (LinearLayout) findViewById(R.id.daan4);
        daan5= (LinearLayout) findViewById(R.id.daan5);
        bottomtext= (LinearLayout) findViewById(R.id.bottomtext);
        jiantou1= (ImageView) findViewById(R.id.jiantou1);
        jiantou2= (ImageView) findViewById(R.id.jiantou2);
        jiantou3= (ImageView) findViewById(R.id.jiantou3);
        jiantou4= (ImageView) findViewById(R.id.jiantou4);
        jiantou5= (ImageView) findViewById(R.id.jiantou5);

        pagername.setText("帮助说明");
        leftimg.setImageResource(R.mipmap.gobreak);
    }
    @Override
    public void SetOncilck() {
        // A single listener serves every clickable view and decides what to do from view.getId().
        final View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // New animation sets are built on every click, so no animation state carries over
                // from one tap to the next.
                AnimationSet animationSet = new AnimationSet(true);
                AnimationSet animationSet1 = new AnimationSet(true);
                // The 0.5f RELATIVE_TO_SELF pivots rotate the icon about its own centre; the first
                // animation turns it from 0 to 90 degrees over 200 ms.
                RotateAnimation rotateAnimation = new RotateAnimation(0,90,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                RotateAnimation rotateAnimation2 = new RotateAnimation(0,-90,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                rotateAnimation.setDuration(200);
                rotateAnimation2.setDuration(200);
                animationSet.addAnimation(rotateAnimation);
                // With fillAfter set, the arrow stays at 90 degrees after the rotation ends
                // instead of springing back, so an open row keeps its arrow turned.
                animationSet.setFillAfter(true);
                animationSet1.addAnimation(rotateAnimation2);
                animationSet.setAnimationListener(animationListener);
                animationSet1.setAnimationListener(animationListener);
                switch (view.getId()){
                    case R.id.wt1:{
                        // The flag decides the action. When it is false, the first tap sets it,
                        // shows the answer and rotates the arrow. When it is true, the next tap
                        // clears it, hides the answer, and clearAnimation drops the held 90-degree
                        // transform so the arrow returns to 0 at once.
                        if(!xx1){
                            xx1=true;
                            daan1.setVisibility(View.VISIBLE);
                            jiantou1.startAnimation(animationSet);
                        }else{
                            xx1=false;
                            daan1.setVisibility(View.GONE);
                            jiantou1.clearAnimation();
                        }

                    }
                    break;
                    case R.id.wt2:{
                        if(!xx2){
                            xx2=true;
                            daan2.setVisibility(View.VISIBLE);
                            jiantou2.startAnimation(animationSet);
                        }else{
                            xx2=false;
                            daan2.setVisibility(View.GONE);
                            jiantou2.clearAnimation();
                        }
                    }
                    break;
                    case R.id.wt3:{
                        if(!xx3){
                            xx3=true;
                            daan3.setVisibility(View.VISIBLE);
                            jiantou3.startAnimation(animationSet);
                        }else{
                            xx3=false;
                            daan3.setVisibility(View.GONE);
                            jiantou3.clearAnimation();
                        }
                    }
                    break;
                    case R.id.wt4:{
                        if(!xx4){
                            xx4=true;
                            daan4.setVisibility(View.VISIBLE);
                            jiantou4.startAnimation(animationSet);
                        }else{
                            xx4=false;
                            daan4.setVisibility(View.GONE);
                            jiantou4.clearAnimation();
                        }
                    }
                    break;
                    case R.id.wt5:{
                        if(!xx5){
                            xx5=true;
                            daan5.setVisibility(View.VISIBLE);
                            jiantou5.startAnimation(animationSet);
                            // Opening the last answer also makes the bottom text layout focusable.
                            bottomtext.setFocusable(true);
                        }else{
                            xx5=false;
                            daan5.setVisibility(View.GONE);
                            jiantou5.clearAnimation();
                        }
                    }
                    break;
                    // The back arrow closes this page.
                    case R.id.leftimg:{

                        finish();
                    }
                    break;
                }
            }
        };
        leftimg.setOnClickListener(onClickListener);
        copy.setOnClickListener(onClickListener);
        ad.setOnClickListener(onClickListener);
        top.setOnClickListener(onClickListener);
        friend.setOnClickListener(onClickListener);
        monitoring.setOnClickListener(onClickListener);
        wt1.setOnClickListener(onClickListener);
        wt2.setOnClickListener(onClickListener);
        wt3.setOnClickListener(onClickListener);
        wt4.setOnClickListener(onClickListener);
        wt5.setOnClickListener(onClickListener);
    }

    Animation.AnimationListener animationListener=new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    /**
     * Open-state flags for rows 1 to 5. They start false, so the first tap on each row takes the
     * opening branch.
     */
    boolean  xx1,xx2,xx3,xx4,xx5;
    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics session covers the time this page is
        // in front.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销监听
		SkinManager.getInstance().unregister(this);
	}

}
