/*
 * Lets the user enter a coupon code to turn off ads, checks its format locally, and sends codes
 * that pass to CouponApi for verification. Button and hint clicks go to listener objects that
 * receive this activity and can reach verifyCoupon through access$100. While a request is pending,
 * a progress dialog is shown. The answer comes back through onResult, which closes that dialog,
 * turns ads off on success, and reports the outcome in an alert.
 */
package com.evrorix.taodi.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import cn.jiyihezi.evrorix_web.R;

import com.google.android.material.textfield.TextInputEditText;

import com.evrorix.taodi.base.api.ApiResult;
import com.evrorix.taodi.base.api.ResultListener;
import com.evrorix.taodi.common.base.BaseWebActivity;
import com.evrorix.taodi.store.AdManager;
import com.evrorix.taodi.store.CouponApi;
import com.evrorix.taodi.util.ObjectUtils;

public class CouponActivity extends BaseWebActivity implements ResultListener {

    /**
     * Set only while a verification request is outstanding; showVerifyResult dismisses it and
     * resets it to null.
     */
    private ProgressDialog progressDialog;

    TextInputEditText inputText;

    // Lets the listeners outside this class start the coupon verification.
    static void access$100(CouponActivity activity, String token) {
        activity.verifyCoupon(token);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle(getString(R.string.action_remove_ad));
        inputText = findViewById(R.id.inputText);
        inputText.requestFocus();
        // Together with requestFocus above, this keeps the soft keyboard open on entry so the code
        // can be typed at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        Button confirmButton = findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new CouponSubmitListener(this));
        TextView hintText = findViewById(R.id.hintTextView);
        hintText.setOnClickListener(new CouponOpenListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResult(String type, ApiResult result) {
        // Only the "verify_coupon" result is acted on; any other type is ignored.
        switch (type) {
            case "verify_coupon":
                showVerifyResult(result);
                break;
            default:
                break;
        }
    }

    private void showVerifyResult(ApiResult result) {
        // The null check means a result that arrives with no dialog showing is still handled
        // without failing.
        if (ObjectUtils.notNull(progressDialog)) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener listener;
        if (result.isSuccess()) {
            // Success switches ad display off through the shared AdManager before the alert is
            // even shown.
            AdManager.getInstance().setAdShow(false);
            alert.setMessage(getString(R.string.hint_ad_removed));
            listener = new CouponCloseListener(this);
        } else {
            alert.setMessage(getString(R.string.action_noad_code_error));
            listener = new CouponDismissListener(this);
        }
        alert.setPositiveButton(R.string.action_confirm, listener);
        alert.create().show();
    }

    private void verifyCoupon(String token) {
        // The exact text "__AD" is checked before the format test: it switches ads back on and
        // closes the screen, with no dialog and no network call.
        if (token.equals("__AD")) {
            AdManager.getInstance().setAdShow(true);
            finish();
            return;
        }
        // A code that fails CouponApi.isCoupon is rejected locally with the same error text as a
        // failed verification, and no request is sent.
        if (!CouponApi.isCoupon(token)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage(getString(R.string.action_noad_code_error));
            alert.setPositiveButton(R.string.action_confirm, new CouponCancelListener(this));
            alert.create().show();
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.hint_verifing));
        // Touches outside the dialog cannot dismiss it, so it normally stays until
        // showVerifyResult closes it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // This activity is passed as the ResultListener, so the answer arrives in onResult.
        CouponApi.verifyCoupon(token, this);
    }
}
