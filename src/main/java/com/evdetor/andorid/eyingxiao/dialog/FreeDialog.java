/*
 * Tells a free-tier user that a feature is locked and offers a way to learn more. The type does
 * two jobs: it picks the notice text, and it picks which activity's Toexplain runs when either
 * action button is pressed. The context must therefore be the activity that matches the type. The
 * confirm button is tinted from the stored theme before the text is set, and both action buttons
 * close the dialog before handing control to the activity.
 */
package com.evdetor.andorid.eyingxiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.AdMakeActivity;
import com.evdetor.andorid.eyingxiao.activity.Articledetails;
import com.evdetor.andorid.eyingxiao.activity.SelectActivity;
import com.evdetor.andorid.eyingxiao.util.SharedPreferencesUtil;

public class FreeDialog extends Dialog{
    private TextView content_text;
    private TextView hint_text;
    private TextView button_text1;
    private TextView button_text2;
    private TextView button_text3;
    Context context;
    /**
     * Expected in 1 to 9. Any other value leaves hint_text with the layout's text and routes both
     * action buttons to AdMakeActivity.
     */
    int type;
    public FreeDialog(Context context,int type) {
        super(context,R.style.WinDialog);
        this.context=context;
        this.type=type;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //填充对话框的布局
        setContentView(R.layout.freedialog);
        InitView();
    }
    private void InitView(){
        content_text = (TextView) findViewById(R.id.content_text);
        button_text1 = (TextView) findViewById(R.id.button_text1);
        button_text2 = (TextView) findViewById(R.id.button_text2);
        button_text3 = (TextView) findViewById(R.id.button_text3);
        hint_text = (TextView) findViewById(R.id.hint_text);

        // The theme defaults to 1 when nothing is stored, so the first run gets the blue
        // background. Values other than 0 or 1 keep the layout's background.
        int theme= SharedPreferencesUtil.getInt(context,"theme",1);
        if (theme==0){
            //粉色
            button_text2.setBackgroundResource(R.drawable.software_pink);
        }
        else if (theme==1){
            //蓝色
            button_text2.setBackgroundResource(R.drawable.software_blue);
        }
        // Colours the characters at indexes 3 to 7 of the layout's own content text, five in all,
        // because the end index 8 is exclusive. The text must have at least 8 characters or
        // setSpan throws.
        ForegroundColorSpan  redSpan = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.theme2));
        SpannableStringBuilder ss=new SpannableStringBuilder(content_text.getText().toString());
        ss.setSpan(redSpan,3,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Passing the builder keeps the span; a plain String would drop it.
        content_text.setText(ss);
        // Several types share a message: 1, 8 and 9 say the top ad is locked, 3 and 7 limit the
        // bottom to one ad, and 4 and 5 block saving templates.
        switch (type){
            //判断类型
            case 1:
                hint_text.setText("免费版不能使用顶部广告功能");
                break;
            case 2:
                hint_text.setText("免费版不能使用浮动功能");
                break;
            case 3:
                hint_text.setText("免费版底部只能添加1条广告");
                break;
            case 4:
                hint_text.setText("免费版不能保存模板");
                break;
            case 5:
                hint_text.setText("免费版不能保存模板");
                break;
            case 6:
                hint_text.setText("免费版不能使用该类型广告");
                break;
            case 7:
                hint_text.setText("免费版底部只能添加1条广告");
                break;
            case 8:
                hint_text.setText("免费版不能使用顶部广告功能");
                break;
            case 9:
                hint_text.setText("免费版不能使用顶部广告功能");
                break;
        }

        button_text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first button only closes.
                dismiss();
            }
        });
        button_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Types 5 and 9 go to Articledetails and 6 and 7 go to SelectActivity. Type 8 and
                // every other value, 1 to 4 included, go to AdMakeActivity. A context of another
                // class makes the cast throw ClassCastException.
                switch (type){
                    //判断类型
                    case 5:
                        ((Articledetails)context).Toexplain();
                        break;
                    case 6:
                        ((SelectActivity)context).Toexplain();
                        break;
                    case 7:
                        ((SelectActivity)context).Toexplain();
                        break;
                    case 8:
                        ((AdMakeActivity)context).Toexplain();
                        break;
                    case 9:
                        ((Articledetails)context).Toexplain();
                        break;
                        default:
                            ((AdMakeActivity)context).Toexplain();
                            break;
                }

            }
        });
        button_text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // There is no case 8 here, but 8 falls to the default and still reaches
                // AdMakeActivity, so both buttons route every type the same way.
                switch (type){
                    //判断类型
                    case 5:
                        ((Articledetails)context).Toexplain();
                        break;
                    case 6:
                        ((SelectActivity)context).Toexplain();
                        break;
                    case 7:
                        ((SelectActivity)context).Toexplain();
                        break;
                    case 9:
                        ((Articledetails)context).Toexplain();
                        break;
                    default:
                        ((AdMakeActivity)context).Toexplain();
                        break;
                }
            }
        });
    }
}
