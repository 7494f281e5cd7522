/*
 * Shows a titled dialog with one text field, prefilled by the caller, and writes the edited value
 * back into a profile screen. The int type drives two separate steps: how the field is set up when
 * the views are built, and which profile label receives the text on confirm. Views are looked up
 * only in onCreate, so none exist before the dialog is first shown. Cancel just closes; confirm
 * copies the text first and then closes.
 */
package com.evdetor.andorid.eyingxiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.MyProfileActivity;

public class EditTextDialog extends Dialog implements View.OnClickListener{
    private TextView title_text;
    private TextView content_text;
    private TextView button_text1;
    private TextView button_text2;
    private EditText edit_text;
    private Context context;
    private String title;
    private String content;
    private String button1;
    private String button2;
    private String edit;
    /**
     * Field mode, 1 to 5, each labelled in the switches below; any other value keeps the layout
     * defaults and writes nothing back.
     */
    private int type;
    /**
     * Only stores the values, because the views do not exist until onCreate. For types 1 to 4,
     * context is later cast to MyProfileActivity on confirm, so in those cases it must be that
     * activity or a ClassCastException follows.
     */
    public EditTextDialog(Context context, String title, String content, String edit,int type) {
        super(context,R.style.WinDialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.edit = edit;
        this.type=type;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //填充对话框的布局
        setContentView(R.layout.edit_dialog);
        InitView();
    }
    /**
     * Must run after setContentView, because findViewById searches the inflated layout and returns
     * null before it.
     */
    private void InitView(){
        title_text = (TextView) findViewById(R.id.title_text);
        content_text = (TextView) findViewById(R.id.content_text);
        button_text1 = (TextView) findViewById(R.id.button_text1);
        button_text2 = (TextView) findViewById(R.id.button_text2);
        edit_text= (EditText) findViewById(R.id.edit_text);
        button_text1.setOnClickListener(this);
        button_text2.setOnClickListener(this);
        title_text.setText(title);
        content_text.setText(content);
        // The hint set for type 2 is only visible while the field is empty.
        edit_text.setText(edit);
        switch (type){
            // Type 1 keeps the layout's own input type and length limit.
            case 1://电话
                break;
            case 2://昵称
                edit_text.setInputType(InputType.TYPE_CLASS_TEXT);
                edit_text.setHint("请输入7个字以内的昵称");
                // LengthFilter(7) rejects typed or pasted characters past the seventh, so the
                // limit matches the hint.
                edit_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
                break;
            case 3://微信
                edit_text.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 4://qq
                edit_text.setInputType(InputType.TYPE_CLASS_TEXT);
                edit_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case 5://手机号
                // TYPE_CLASS_NUMBER brings up a numeric keyboard, and the filter caps entry at 11
                // digits.
                edit_text.setInputType(InputType.TYPE_CLASS_NUMBER);
                edit_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
        }

    }
    @Override
    public void onClick(View view) {
        // Only the two buttons are registered with this listener, so button_text1 always means
        // cancel and button_text2 always means confirm.
        switch (view.getId()) {
            case R.id.button_text1:
                dismiss();
                break;
            case R.id.button_text2:
                // Each branch copies the current field text into the matching public TextView of
                // the MyProfileActivity that opened the dialog. Only types 1 to 4 write back; any
                // other type, 5 included, just closes.
                switch (type){
                    case 1://电话
                        ((MyProfileActivity)context).user_tel.setText(edit_text.getText().toString());
                        break;
                    case 2://昵称
                        edit_text.setInputType(InputType.TYPE_CLASS_TEXT);
                        edit_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        ((MyProfileActivity)context).user_name.setText(edit_text.getText().toString());
                        break;
                    case 3://微信
                        edit_text.setInputType(InputType.TYPE_CLASS_TEXT);
                        ((MyProfileActivity)context).wechat_name.setText(edit_text.getText().toString());
                        break;
                    case 4://qq
                        edit_text.setInputType(InputType.TYPE_CLASS_TEXT);
                        edit_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        ((MyProfileActivity)context).qq_name.setText(edit_text.getText().toString());
                        break;
                }

                // Runs for every type, including those with no branch above.
                dismiss();
                break;
        }
    }
}
