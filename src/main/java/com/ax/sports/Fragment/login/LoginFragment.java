/*
 * Drives sign-in. The login button reads the account and password fields and checks each against
 * its validation rule. Only when both pass does it send a login request through RestNetCallHelper
 * with an anonymous callback. That callback shows a blocking progress dialog when the call starts
 * and dismisses it when the call ends. On a success result it stores the returned user ID, the
 * typed account and the binding value in AccountShare, starts push through the application object,
 * opens OnlyMainActivity and finishes this activity. The register button opens RegisterFragment in
 * a new screen through Model.
 */
package com.ax.sports.Fragment.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ax.icare.R;
import com.ax.sports.Model;
import com.ax.sports.MyApp;
import com.ax.sports.MyValidationType;
import com.ax.sports.net.MyNetApiConfig;
import com.ax.sports.net.MyNetRequestConfig;
import com.ax.sports.net.RestNetCallHelper;
import com.ax.sports.net.data.User;
import com.ax.sports.storage.AccountShare;
import com.ax.sports.ui.OnlyMainActivity;
import com.base.utils.ToastManager;
import com.base.utils.ValidationException;
import com.base.utils.Validator;
import com.fwrestnet.NetResponse;
import com.ui.abs.AbsFragment;
import com.ui.abs.SimpleFragmentNetCallBack;

public class LoginFragment extends AbsFragment {
    private Button mBtnLogin;
    private EditText account;
    private TextView pass;

    @Override
    protected int getContentView() {
        return R.layout.login_fragment;
    }

    @Override
    protected void initView(View v) {
        account = (EditText) v.findViewById(R.id.account);
        pass = (EditText) v.findViewById(R.id.pass);
        mBtnLogin = (Button) v.findViewById(R.id.login);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        v.findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Model.startNextAct(getActivity(), RegisterFragment.class.getName());
            }
        });
    }

    /**
     * Checks the account first, then the password. The first failing rule shows its message as a
     * toast and returns, so no request is sent with invalid input. Both values are trimmed before
     * checking, so surrounding spaces are neither validated nor sent.
     */
    private void login() {
        String account = this.account.getText().toString().trim();
        try {
            Validator.validate(MyValidationType.USERNAME.getRule(), account, "账户为3~20位数字或字母");
        } catch (ValidationException e) {
            ToastManager.getInstance(getActivity()).showText(e.getMessage());
            return;
        }
        String password = this.pass.getText().toString().trim();
        try {
            Validator.validate(MyValidationType.PASSWORD.getRule(), password, "密码为6~20位数字或字母");
        } catch (ValidationException e) {
            ToastManager.getInstance(getActivity()).showText(e.getMessage());
            return;
        }

        RestNetCallHelper.callNet(getActivity(),
                    MyNetApiConfig.login,
                    MyNetRequestConfig.login(getActivity(), account, password),
                    null,
                    new SimpleFragmentNetCallBack(this) {
                        // Created in onNetStart and dismissed in onNetEnd, so onNetEnd depends on
                        // onNetStart having run first for the same call.
                        ProgressDialog pro;

                        @Override
                        public void onNetEnd(String id, int type, NetResponse netResponse) {
                            super.onNetEnd(id, type, netResponse);
                            pro.dismiss();
                            // Type 1 is handled as success. Any other type only dismisses the
                            // dialog and leaves the user on the login screen.
                            if (1 == type) {
                                User user = (User) netResponse.body;
                                AccountShare.setUserID(getActivity(), user.userID);
                                // Reads and trims the field again when the response arrives, so
                                // the stored account is whatever the field holds at that moment.
                                AccountShare.setAccount(getActivity(), LoginFragment.this.account.getText().toString().trim());
                                AccountShare.setBinding(getActivity(), user.binding);
                                // 进入主页面
                                ((MyApp) getActivity().getApplication()).startPush();
                                Intent intent = new Intent(getActivity(), OnlyMainActivity.class);
                                startActivity(intent);
                                // Finishing removes the login screen, so pressing back from the
                                // main screen does not return here.
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onNetStart(String id) {
                            // The dialog is shown before super runs. The final false makes it
                            // non-cancelable, so it stays up until onNetEnd dismisses it.
                            pro = ProgressDialog.show(getActivity(), getString(R.string.net_api_login_msg_title), getString(R.string.fm_net_call_msg_default), false, false);
                            super.onNetStart(id);
                        }
                    },
                    false, true);
    }

}
