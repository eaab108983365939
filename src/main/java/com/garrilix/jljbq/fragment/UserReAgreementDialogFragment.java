/*
 * Shows a centred dialog that cannot be cancelled, presents the agreement text from resources, and
 * passes the user's choice to an AgreementCallback. onCreateView sets up the dialog window,
 * inflates the layout and hands it to initViews, which wires both buttons to onClick. onClick
 * calls onAgree or onCancel and then dismisses. show first removes this instance from the manager;
 * if the normal show throws, it falls back to showWithReflection.
 */
package com.garrilix.jljbq.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garrilix.jljbq.R;

import java.lang.reflect.Field;

import unnamed.AgreementCallback;

public class UserReAgreementDialogFragment extends DialogFragment implements View.OnClickListener{

    /**
     * Assigned in onCreateView just before initViews reads it, so initViews must not run earlier.
     */
    private Activity activity;

    /**
     * May stay null, in which case a click only dismisses the dialog.
     */
    private AgreementCallback agreementCallback;

    public void setAgreementCallback(AgreementCallback agreementCallback) {
        this.agreementCallback = agreementCallback;
    }

    /**
     * Allows state loss, so a click that arrives after the host saved its state still dismisses
     * without throwing.
     */
    private void dismissSelf(){
        dismissAllowingStateLoss();
    }

    private void initViews(View rootView){
        TextView titleTv = rootView.findViewById(R.id.titleTv);
        TextView btnAgree = rootView.findViewById(R.id.btn_agree);
        TextView btnCancel = rootView.findViewById(R.id.btn_cancel);
        TextView contentTv = rootView.findViewById(R.id.contentTv);

        // The title is the app name plus a fixed suffix written in the code, while the body text
        // comes from a string resource.
        String appName = activity.getString(R.string.app_name);
        titleTv.setText(appName + "无权限说明");

        String userReAgreement = getString(R.string.user_re_agreement);

        contentTv.setText(userReAgreement);

        btnAgree.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_agree) {
            if (agreementCallback != null) {
                agreementCallback.onAgree();
            }
        } else if (id == R.id.btn_cancel) {
            if (agreementCallback != null) {
                agreementCallback.onCancel();
            }
        }
        // Runs on every click routed here, so either button always closes the dialog after its
        // callback.
        dismissSelf();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        activity = getActivity();
        // Together with the back-key listener, these settings leave the two buttons as the only
        // way to close the dialog.
        if (dialog != null && activity != null) {
            // 点击对话框外侧不消失
            dialog.setCanceledOnTouchOutside(false);
            // 不响应返回键
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER; // 居中显示
            window.setAttributes(params);
            // A transparent window background lets the inflated layout's own background set the
            // visible shape.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View rootView = inflater.inflate(R.layout.dialog_user_re_agreement, container, false);
        initViews(rootView);
        // Returning true for KEYCODE_BACK consumes that key, and every other key falls through to
        // default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return true;
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            // Any exception from the remove-then-show sequence sends control to the reflective
            // path.
            showWithReflection(manager, tag);
        }
    }
    /**
     * Records the same state that DialogFragment.show records (not dismissed, shown by this
     * fragment) and then adds the fragment with commitAllowingStateLoss. If a field lookup fails,
     * the stack trace is printed and the fragment is still added.
     */
    public void showWithReflection(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false); // 将私有变量 mDismissed 设置为 false
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true); // 将私有变量 mShownByMe 设置为 true
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }


}
