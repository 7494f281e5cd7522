/*
 * Picker dialog on top of a ResultFragment, offering three choices mapped to the numbers 1, 2 and
 * 0. The constructor's type picks which button starts highlighted. Tapping a button highlights it,
 * passes its number to the fragment's getData and closes the dialog. The close image only closes
 * it.
 */
package com.evdetor.andorid.eyingxiao.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdetor.andorid.eyingxiao.R;
import com.evdetor.andorid.eyingxiao.activity.ResultFragment;

public class CommonDialog2 extends Dialog {
    private ResultFragment fragment;
    private int type;

    private TextView button_text1, button_text2, button_text3;
    private ImageView close_img;

    public CommonDialog2(ResultFragment fragment, int type) {
        // Uses the fragment's activity as the dialog context with the default theme. showV also
        // reads getActivity, so the fragment must be attached while the dialog is used.
        super(fragment.getActivity());
        this.fragment = fragment;
        this.type = type;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commondialog2);
        InitView();
    }

    private void InitView() {
        button_text1 = findViewById(R.id.button_text1);
        button_text2 = findViewById(R.id.button_text2);
        button_text3 = findViewById(R.id.button_text3);
        close_img = findViewById(R.id.close_img);
        button_text1.setOnClickListener(onclic);
        button_text2.setOnClickListener(onclic);
        button_text3.setOnClickListener(onclic);
        close_img.setOnClickListener(onclic);
        // The initial highlight comes from the constructor's type, using the same 1, 2, 0 mapping
        // as the clicks.
        showV(type);
    }

    View.OnClickListener onclic = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // close_img matches no case, so it only dismisses without calling getData.
            switch (view.getId()) {
                case R.id.button_text1:
                    showV(1);
                    CommonDialog2.this.fragment.getData(1);
                    break;
                case R.id.button_text2:
                    showV(2);
                    CommonDialog2.this.fragment.getData(2);
                    break;
                // The third button maps to 0, not 3; getData receives the same number showV
                // highlights.
                case R.id.button_text3:
                    showV(0);
                    CommonDialog2.this.fragment.getData(0);
                    break;
            }
            CommonDialog2.this.dismiss();
        }
    };

    /**
     * Resets all three buttons to gray, then highlights the one for t: 1 is the first button, 2
     * the second, 0 the third. Any other t leaves all three gray.
     */
    private void showV(int t) {
        button_text1.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.gray_text));
        button_text1.setBackgroundResource(R.drawable.button_circle_gray);
        button_text2.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.gray_text));
        button_text2.setBackgroundResource(R.drawable.button_circle_gray);
        button_text3.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.gray_text));
        button_text3.setBackgroundResource(R.drawable.button_circle_gray);
        switch (t) {
            case 1:
                button_text1.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.white));
                button_text1.setBackgroundResource(R.drawable.button_circle_red);
                break;
            case 2:
                button_text2.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.white));
                button_text2.setBackgroundResource(R.drawable.button_circle_red);
                break;
            case 0:
                button_text3.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.white));
                button_text3.setBackgroundResource(R.drawable.button_circle_red);
                break;
        }
    }

}
