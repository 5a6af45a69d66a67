/*
 * Handles phone-number and SMS-code login, and skips itself when a customer id is already stored.
 * onCreate reads "customerId" from MMKV and, if it is non-empty, opens BillActivity at once
 * without wiring any views. Otherwise the code button checks the phone number and asks
 * LoginViewModel for an SMS. A reply code of 1016 starts a 60-second resend countdown. The login
 * button needs a valid phone, a 4-character code and the ticked agreement box before it calls
 * validate. A reply code of 1007 stores the customer id and opens BillActivity. The agreement text
 * carries two tappable spans that save the typed phone and code and open PrivacyActivity. A global
 * layout listener scrolls the root so the login button stays above the soft keyboard.
 */
package com.alvonix.accounting.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.alvonix.accounting.R;
import com.alvonix.accounting.model.param.LoginParam;
import com.alvonix.accounting.util.MMKVUtil;
import com.alvonix.accounting.vm.LoginViewModel;


public class LoginActivity extends AppCompatActivity {

    private EditText etPhone;
    private EditText etCode;
    private Button btnCode;
    private CheckBox cbClause;
    private LoginViewModel loginViewModel;
    /**
     * Mirrors the agreement checkbox; starts false and changes only through its change listener.
     */
    private boolean clause = false;
    /** The resend countdown, cancelled when the screen goes. */
    private CountDownTimer timer;
    // 获取验证码事件
    private final View.OnClickListener btnCodeOnClickListener = view -> {
        // The SMS request is sent only after checkPhoneNumber passes; its own toast explains a
        // rejection.
        if (checkPhoneNumber()){
            this.sms();
        }
    };

    // 同意条款选择框
    private final CompoundButton.OnCheckedChangeListener cbClauseOnCheckedChangeListener = (cb, isChecked) -> clause = isChecked;

    //登陆事件
    private final View.OnClickListener btnLoginOnClickListener = view -> {
        // Phone is checked before code, so only the first failing check shows its toast; the
        // agreement is checked last.
        if(checkPhoneNumber() && checkCode()){
            if(clause){
                this.validate();
            }else {
                Toast.makeText(LoginActivity.this,"请阅读并勾选用户协议与隐私政策",Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light status bar flag makes the status bar icons dark, for a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_login);
        // 已经登陆进入后台了不需要输入验证码
        String customerId = MMKVUtil.getInstance().decodeString("customerId");
        // A null or empty stored id both count as not logged in.
        if(customerId != null && !"".equals(customerId)){
            this.goToBillActivity();
            // Returning here leaves every field null, which is safe because nothing else runs
            // before finish.
            return;
        }
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        ConstraintLayout clRoot = findViewById(R.id.cl_root);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        btnCode = findViewById(R.id.btn_code);
        cbClause = findViewById(R.id.cb_clause);
        Button btnLogin = findViewById(R.id.btn_login);
        // Registered before the listeners so the keyboard-scroll behaviour is active from the
        // first layout.
        this.addLayoutListener(clRoot,btnLogin);
        btnCode.setOnClickListener(btnCodeOnClickListener);
        // Must run after cbClause is assigned, since it sets the checkbox text.
        this.agreeContentInit();
        cbClause.setOnCheckedChangeListener(cbClauseOnCheckedChangeListener);
        btnLogin.setOnClickListener(btnLoginOnClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null until an SMS send succeeds, hence the check.
        if (timer != null) {
            timer.cancel();
        }
    }

    /** 保存手机号与验证码 */
    private void saveTelAndCode() {
        // Stored before leaving for an agreement page so the typed values are kept in MMKV under
        // "telephone" and "code".
        MMKVUtil.getInstance().encode("telephone", etPhone.getText().toString());
        MMKVUtil.getInstance().encode("code", etCode.getText().toString());
    }

    /**
     * 用户阅读协议与隐私政策设置
     */
    private void agreeContentInit() {
        String checkTipsMsg = this.getResources().getString(R.string.check_tips_login);
        String useAgreeContent = this.getResources().getString(R.string.use_agree_key);
        String privacyContent = this.getResources().getString(R.string.privacy_key);
        // Both keys must occur in the tips string; indexOf would return -1 and setSpan rejects a
        // negative range.
        int agreeStartPos = checkTipsMsg.indexOf(useAgreeContent);
        int privacyStartPos = checkTipsMsg.indexOf(privacyContent);
        SpannableString spannableString = new SpannableString(checkTipsMsg);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.green)),agreeStartPos,agreeStartPos + useAgreeContent.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.green)),privacyStartPos,privacyStartPos + privacyContent.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true flag makes 13 a dp size, not pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(13,true),agreeStartPos,agreeStartPos + useAgreeContent.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(13,true),privacyStartPos,privacyStartPos + privacyContent.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Type 1 makes PrivacyActivity show the user agreement; the second span passes 2 for the
        // privacy policy.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                saveTelAndCode();
                Intent privacyIntent = new Intent(LoginActivity.this, PrivacyActivity.class);
                Bundle bundle =  new Bundle();
                bundle.putInt("type",1);
                privacyIntent.putExtras(bundle);
                startActivity(privacyIntent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Removes the default link underline while keeping the colour span.
                ds.setUnderlineText(false);
            }
        },agreeStartPos,agreeStartPos + useAgreeContent.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                saveTelAndCode();
                Intent privacyIntent = new Intent(LoginActivity.this,PrivacyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type",2);
                privacyIntent.putExtras(bundle);
                startActivity(privacyIntent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        },privacyStartPos,privacyStartPos + privacyContent.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Prevents a coloured highlight behind the link after it is tapped.
        cbClause.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the ClickableSpans never receive taps.
        cbClause.setMovementMethod(LinkMovementMethod.getInstance());
        cbClause.setText(spannableString);
        cbClause.setTextColor(ContextCompat.getColor(this,R.color.grey_2));
    }

    /** 验证码重发倒计时 */
    private void countDownTime(Button btn){
        // Runs 60 000 ms, ticking every 1000 ms; a tick with 45 300 ms left shows 45 by integer
        // division.
        timer = new CountDownTimer(60 * 1000, 1000) {
            //            60s 后继续获取验证码
            @Override
            public void onTick(long millisUntilFinished) {
                Log.i("FadeMove","millisUntilFinished: " + millisUntilFinished);
                btn.setEnabled(false);
                btn.setText( millisUntilFinished / 1000 + "秒后重发" );
            }
            @Override
            public void onFinish() {
                btn.setEnabled(true);
                btn.setText("获取验证码");
                this.cancel();
            }
        };
        timer.start();
        // Disables the button at once, before the first tick, so a second send cannot be started
        // meanwhile.
        btn.setEnabled(false);
    }

    /** 正则匹配手机号码合法性 */
    private Boolean checkPhoneNumber(){
        String tel = etPhone.getText().toString();
        // Checks run empty, then length, then pattern, each with its own toast.
        if (tel.equals("")){
            Toast.makeText(LoginActivity.this,"请输入手机号码",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (tel.length() != 11){
            Toast.makeText(LoginActivity.this,"手机号码应为11位数",Toast.LENGTH_SHORT).show();
            return false;
        }
        String regexStr = "^1[3-9]\\d{9}$";
        // The pattern needs a leading 1, a second digit from 3 to 9, then nine digits: 13812345678
        // passes, 12812345678 fails.
        if (!tel.matches(regexStr)){
            Toast.makeText(LoginActivity.this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** 校验验证码格式 */
    private Boolean checkCode(){
        // Only emptiness and a length of exactly 4 are checked, so any four characters, such as
        // "12a4", pass.
        if (etCode.getText().toString().equals("")){
            Toast.makeText(LoginActivity.this,"请输入验证码",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (etCode.getText().toString().length() != 4){
            Toast.makeText(LoginActivity.this,"请输入正确的验证码",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** 进入到账单主页面 */
    private void goToBillActivity(){
        Intent intent = new Intent(LoginActivity.this, BillActivity.class);
        this.startActivity(intent);
        finish();
    }

    /** 控制页面上滑动作，防止登陆按钮被软键盘遮挡 */
    private void addLayoutListener(final View main , final View scroll){
        main.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            main.getWindowVisibleDisplayFrame(rect);
            // Treats the keyboard as open when more than a quarter of the root height is hidden:
            // root 2000 with visible bottom 1200 hides 800, more than 500.
            if (main.getRootView().getHeight() - rect.bottom > main.getRootView().getHeight() / 4){
                int[] location = new int[2];
                scroll.getLocationInWindow(location);
                // Scrolls by how far the login button's unscrolled bottom sits below the visible
                // frame, e.g. button bottom 1400 with frame bottom 1200 scrolls 200 px.
                int scrollHeight = (location[1] + scroll.getHeight() + main.getScrollY()) - rect.bottom;
                main.scrollTo(0,scrollHeight);
            }else {
                // Keyboard closed: restores the unscrolled position.
                main.scrollTo( 0, 0 );
            }
        });
    }

    /** 发送验证码 */
    private void sms(){
        LoginParam param = LoginParam.ofSms(etPhone.getText().toString(),2);
        // Observed with this activity as lifecycle owner, so the result only arrives while the
        // screen is active.
        loginViewModel.sms(param).observe(this,smsVo -> {
            // Only reply code 1016 starts the countdown; any other code shows the server's message
            // and leaves the button enabled.
            if(smsVo.getCode() == 1016){
                this.countDownTime(btnCode);
                Log.i("","发送成功");
            }else{
                Toast.makeText(LoginActivity.this,smsVo.getMessage(),Toast.LENGTH_SHORT).show();
                Log.i("","发送失败");
            }
        });
    }

    /** 验证登陆 */
    private void validate(){
        LoginParam param = LoginParam.ofLogin(etPhone.getText().toString(),etCode.getText().toString(),2);
        loginViewModel.validate(param).observe(LoginActivity.this, loginVo -> {
            // Only reply code 1007 counts as logged in.
            if(loginVo.getCode() == 1007){
                // This is the id onCreate reads on later launches to skip this screen.
                MMKVUtil.getInstance().encode("customerId",loginVo.getData().getCustomerLoginBo().getId());
                this.goToBillActivity();
            }else{
                Toast.makeText(LoginActivity.this,loginVo.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
