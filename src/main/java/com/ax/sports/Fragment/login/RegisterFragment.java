/*
 * Collects an account and a password entered twice in three SuperEditView fields, then submits a
 * registration request. The register button validates the account, then the password, then
 * requires the two password entries to match; the first failure shows a toast and stops. The
 * fragment is itself the network callback, so onNetEnd closes the hosting activity on a success
 * result and otherwise leaves the form open. The title shows the register label.
 */
package com.ax.sports.Fragment.login;

import android.view.View;
import android.widget.Button;

import com.ax.icare.R;
import com.ax.sports.MyValidationType;
import com.ax.sports.net.MyNetApiConfig;
import com.ax.sports.net.MyNetRequestConfig;
import com.ax.sports.net.RestNetCallHelper;
import com.ax.sports.view.SuperEditView;
import com.base.utils.ToastManager;
import com.base.utils.ValidationException;
import com.base.utils.Validator;
import com.fwrestnet.NetResponse;
import com.ui.abs.AbsTitleNetFragment;

public class RegisterFragment extends AbsTitleNetFragment {
    private Button mBtnRegister;
    private SuperEditView mSuperEditView01;
    private SuperEditView mSuperEditView02;
    private SuperEditView mSuperEditView03;

    @Override
    protected int getTitleView() {
        return R.layout.titlebar_back_next_progress;
    }

    @Override
    protected int getBodyView() {
        return R.layout.register_fragment;
    }

    @Override
    protected void initView(View v) {
        mSuperEditView01 = (SuperEditView) v.findViewById(R.id.superEditView01);
        mSuperEditView02 = (SuperEditView) v.findViewById(R.id.superEditView02);
        mSuperEditView03 = (SuperEditView) v.findViewById(R.id.superEditView03);
        mBtnRegister = (Button) v.findViewById(R.id.register);
        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callNet();
            }
        });
    }

    /**
     * Only the first password entry is checked against the password rule. The second is compared
     * only for equality, which is enough because any mismatch stops the call.
     */
    private void callNet() {
        String account = mSuperEditView01.getEditText();
        String pass = mSuperEditView02.getEditText();
        String pass2 = mSuperEditView03.getEditText();
        try {
            Validator.validate(MyValidationType.USERNAME.getRule(), account, "账户为3~20位数字或字母");
        } catch (ValidationException e) {
            ToastManager.getInstance(getActivity()).showText(e.getMessage());
            return;
        }
        try {
            Validator.validate(MyValidationType.PASSWORD.getRule(), pass, "密码为6~20位数字或字母");
        } catch (ValidationException e) {
            ToastManager.getInstance(getActivity()).showText(e.getMessage());
            return;
        }
        // The comparison is exact and case-sensitive, so "abc123" against "ABC123" is rejected
        // with the mismatch toast.
        if (!pass.equals(pass2)) {
            ToastManager.getInstance(getActivity()).showText("两次输入的密码不相同");
            return;
        }
        // Passing this as the callback routes the result to onNetEnd below.
        RestNetCallHelper.callNet(getActivity(),
                    MyNetApiConfig.register,
                    MyNetRequestConfig.register(getActivity(), account, pass),
                    null, this,
                    false, true);
    }

    @Override
    public void onNetEnd(String id, int type, NetResponse netResponse) {
        // On type 1, finishing the activity returns the user to the previous screen. super still
        // runs afterwards for its own handling of every result type.
        if (1 == type) {
            getActivity().finish();
        }
        super.onNetEnd(id, type, netResponse);
    }

    @Override
    protected int getTitleBarType() {
        return 3;
    }

    @Override
    protected boolean onPageBack() {
        return false;
    }

    @Override
    protected boolean onPageNext() {
        return false;
    }

    @Override
    protected void initTitle() {
        setTitleText(getString(R.string.register_label));
    }

}
