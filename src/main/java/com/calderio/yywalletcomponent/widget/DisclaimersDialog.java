/*
 * Builds a disclaimer dialog whose texts vary with BaseApplication.APP_COUNTRY, and reports the
 * user's choice through OnChooseClickListener. The constructor fills the texts once from string
 * resources, using the country name from SalaryUtils plus numbers and word replacements chosen per
 * code. The yes button calls chooseYes and then dismisses. The no button, the close icon and the
 * back key also end in dismissal, and every dismissal fires dialogDismiss.
 */
package com.calderio.yywalletcomponent.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.utils.SalaryUtils;

public class DisclaimersDialog extends Dialog implements View.OnClickListener {

    public interface OnChooseClickListener {
        void chooseYes();
        void dialogDismiss();
    }

    private OnChooseClickListener mListener;

    /**
     * Uses the Theme_location_filter_dialog style.
     */
    public DisclaimersDialog(@NonNull Context context, String token) {
        this(context, R.style.Theme_location_filter_dialog, token);
    }

    public void setOnChooseClickListener(OnChooseClickListener onChooseClickListener) {
        mListener = onChooseClickListener;
    }

    public DisclaimersDialog(@NonNull Context context, int themeResId,String  token) {
        super(context, themeResId);
        View inflate = CommUtils.inflate(com.calderio.yywalletcomponent.R.layout.dialog_disclanimers);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView tv_title1 = inflate.findViewById(com.calderio.yywalletcomponent.R.id.tv_title1);
        // The current country name fills the format placeholder of disclaimers_des1.
        String s = String.format(CommUtils.getString(R.string.disclaimers_des1), SalaryUtils.getCurCountryName());
        // Codes 3 and 8 swap the word "Giro" for another string resource; every other code keeps
        // the formatted text as is.
        if(BaseApplication.APP_COUNTRY==3){
            tv_title1.setText(s.replace("Giro", CommUtils.getString(R.string.ibanking)));
        } else if(BaseApplication.APP_COUNTRY==8){
            tv_title1.setText(s.replace("Giro", CommUtils.getString(R.string.bank_transfer)));
        }else {
            tv_title1.setText(s);
        }

        TextView tv_dis_two = inflate.findViewById(com.calderio.yywalletcomponent.R.id.tv_dis_two);
        // Picks by APP_COUNTRY: 3 uses the _thai string with "10" and the ibanking swap, 1 uses
        // the _malay string with "12", 8 uses the plain string with "12" and the bank_transfer
        // swap, and 16 uses the plain string with "12:00". Code 2 and every other code use the
        // plain string with "12".
        tv_dis_two.setText(BaseApplication.APP_COUNTRY==3?String.format(CommUtils.getString(R.string.disclaimers_des2_thai), "10")
                .replace("Giro",CommUtils.getString(R.string.ibanking)):BaseApplication.APP_COUNTRY==1?
                String.format(CommUtils.getString(R.string.disclaimers_des2_malay), "12"):BaseApplication.APP_COUNTRY==2?
                String.format(CommUtils.getString(R.string.disclaimers_des2), "12"): BaseApplication.APP_COUNTRY==8
                ?String.format(CommUtils.getString(R.string.disclaimers_des2), "12").replace("Giro",CommUtils.getString(R.string.bank_transfer))
                :BaseApplication.APP_COUNTRY==16?String.format(CommUtils.getString(R.string.disclaimers_des2), "12:00")
                :String.format(CommUtils.getString(R.string.disclaimers_des2), "12"));

        TextView tv_dis_three = inflate.findViewById(com.calderio.yywalletcomponent.R.id.tv_dis_three);
        // Applies the same choice of variant, argument and replacement as the second line, here
        // for the third string.
        tv_dis_three.setText(BaseApplication.APP_COUNTRY==3?String.format(CommUtils.getString(R.string.disclaimers_des3_thai), "10")
                .replace("Giro",CommUtils.getString(R.string.ibanking)):BaseApplication.APP_COUNTRY==1?
                String.format(CommUtils.getString(R.string.disclaimers_des3_malay), "12"):BaseApplication.APP_COUNTRY==2?
                String.format(CommUtils.getString(R.string.disclaimers_des3), "12"): BaseApplication.APP_COUNTRY==8
                ?String.format(CommUtils.getString(R.string.disclaimers_des3), "12").replace("Giro",CommUtils.getString(R.string.bank_transfer))
                :BaseApplication.APP_COUNTRY==16?String.format(CommUtils.getString(R.string.disclaimers_des3), "12:00")
                :String.format(CommUtils.getString(R.string.disclaimers_des3), "12"));


        TextView tv_dis_six = inflate.findViewById(com.calderio.yywalletcomponent.R.id.tv_dis_six);
        // Strips every "- " from the text set in the layout before showing it.
        String toString = tv_dis_six.getText().toString();
        String dis_six = toString.replace("- ", "");
        tv_dis_six.setText(dis_six);
        // Shown only when APP_COUNTRY is 3.
        tv_dis_six.setVisibility(BaseApplication.APP_COUNTRY==3?View.VISIBLE:View.GONE);

        inflate.findViewById(com.calderio.yywalletcomponent.R.id.btn_no).setOnClickListener(this);
        inflate.findViewById(com.calderio.yywalletcomponent.R.id.btn_yes).setOnClickListener(this);
        inflate.findViewById(com.calderio.yywalletcomponent.R.id.iv_delete).setOnClickListener(this);
        // Back cancels the dialog, and cancelling dismisses it, so dialogDismiss still fires;
        // outside taps do nothing.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // Runs on every dismissal, so a yes tap gives chooseYes followed by dialogDismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(mListener!=null){
                    mListener.dialogDismiss();
                }
            }
        });
        super.setContentView(inflate);
    }

    @Override
    public void onClick(View v) {
        // chooseYes runs before dismiss, so the listener sees the choice before the dismissal
        // callback.
        if (v.getId() == com.calderio.yywalletcomponent.R.id.btn_yes) {
            if (mListener!=null){
                mListener.chooseYes();
            }
            dismiss();
        } else if (v.getId() == com.calderio.yywalletcomponent.R.id.btn_no) {
            dismiss();
        } else if (v.getId() == com.calderio.yywalletcomponent.R.id.iv_delete) {
            dismiss();
        }
    }
}
