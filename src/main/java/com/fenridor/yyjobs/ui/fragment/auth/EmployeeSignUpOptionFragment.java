/*
 * Offers three sign-up routes and forwards each one into EmployeeSignUpInputFragment through
 * openInput. The mobile/e-mail row passes nothing. A Google sign-in comes back through
 * onActivityResult and passes its GoogleSignInResult. A Facebook login comes back through the
 * callback registered in init and passes the access token. setGoogleApiClient has to supply the
 * Google client before the Google row is tapped, otherwise a toast is shown instead.
 */
package com.fenridor.yyjobs.ui.fragment.auth;

import android.content.Intent;
import android.view.View;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Arrays;

/**
 * Choose how to sign up: with mobile / e-mail and a password, with Google or with Facebook. Each choice opens
 * EmployeeSignUpInputFragment with the Google result or the Facebook token (or neither) to prefill it.
 */
public class EmployeeSignUpOptionFragment extends BasicSupportFragment<BasicPresenter> {

    /**
     * Lets onActivityResult tell the Google sign-in result apart from other results, including the
     * one the Facebook SDK handles.
     */
    private static final int RC_GOOGLE_SIGN_UP = 9101;

    private GoogleApiClient mGoogleApiClient;
    /**
     * Created in init and fed from onActivityResult; the Facebook login result reaches the
     * registered callback only through it.
     */
    private CallbackManager mCallbackManager;

    public static EmployeeSignUpOptionFragment newInstance() {
        return new EmployeeSignUpOptionFragment();
    }

    /**
     * The login page's Google client (already bound to the activity).
     */
    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        mGoogleApiClient = googleApiClient;
    }

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.fragment_employee_sign_up_option;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        view.findViewById(com.fenridor.yyjobs.R.id.iv_sign_up_option_back).setOnClickListener(v -> pop());
        view.findViewById(com.fenridor.yyjobs.R.id.tv_sign_up_option_mobile).setOnClickListener(v -> openInput(null, null));
        view.findViewById(com.fenridor.yyjobs.R.id.tv_sign_up_option_google).setOnClickListener(v -> signUpWithGoogle());
        view.findViewById(com.fenridor.yyjobs.R.id.tv_sign_up_option_facebook).setOnClickListener(v -> signUpWithFacebook());
    }

    @Override
    public void init() {
        mCallbackManager = CallbackManager.Factory.create();
        // Registers on the shared LoginManager instance. A success goes straight to the input page
        // with the token, a cancel does nothing, and an error shows the SDK's message.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                openInput(null, loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                ToastUtils.get().makeText(mActivity, error.getMessage());
            }
        });
    }

    private void signUpWithGoogle() {
        if (mGoogleApiClient == null) {
            ToastUtils.get().makeText(mActivity, "Google login service exception!");
            return;
        }
        // The sign-in screen is started from this fragment, so its result arrives in this
        // fragment's onActivityResult under RC_GOOGLE_SIGN_UP.
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_GOOGLE_SIGN_UP);
    }

    private void signUpWithFacebook() {
        // Asks for the public profile and e-mail read permissions. Passing the fragment makes the
        // login result come back to this fragment's onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    private void openInput(GoogleSignInResult googleResult, AccessToken facebookToken) {
        // The Google path passes only the result, the Facebook path only the token, and the mobile
        // path neither. start pushes the input page onto the fragment stack.
        EmployeeSignUpInputFragment input = (EmployeeSignUpInputFragment) EmployeeSignUpInputFragment.newInstance();
        input.setGoogleSignInResult(googleResult);
        input.setFacebookAccessToken(facebookToken);
        start(input);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fed first and for every request code, so the Facebook SDK can pick out its own result;
        // it is null only if init has not run yet.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == RC_GOOGLE_SIGN_UP) {
            // A null or unsuccessful result ends in the failure toast instead of the input page.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()) {
                openInput(result, null);
            } else {
                ToastUtils.get().makeText(mActivity, "Google sign-up failed");
            }
        }
    }
}
