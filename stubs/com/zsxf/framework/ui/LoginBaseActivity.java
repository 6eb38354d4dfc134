// Stand-in for the zsxf app framework's sign-in screen: an account field and a "登录" button; an account that
// the stand-in server knows comes back as its token under the extra named by "resultKey", anything else is refused.
package com.zsxf.framework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.server.StubServer;

import okhttp3.Call;

public class LoginBaseActivity extends AppCompatActivity {
    private EditText account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(48, 120, 48, 48);
        TextView title = new TextView(this);
        title.setText("账号登录");
        title.setTextSize(20);
        account = new EditText(this);
        account.setHint("请输入手机号");
        account.setInputType(InputType.TYPE_CLASS_PHONE);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(v -> login());
        layout.addView(title);
        layout.addView(account, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(login, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    private void login() {
        String name = account.getText().toString().trim();
        String appId = getIntent().getStringExtra("myAppId");
        StubServer.send(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(LoginBaseActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                RespLoginBean bean = new Gson().fromJson(response, RespLoginBean.class);
                if ("0".equals(bean.getCode()) && bean.getData() != null && !bean.getData().isEmpty()) {
                    String key = getIntent().getStringExtra("resultKey");
                    setResult(RESULT_OK, new Intent().putExtra(key == null ? "resultKey" : key, bean.getData()));
                    finish();
                } else {
                    Toast.makeText(LoginBaseActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, () -> StubServer.login(name, appId));
    }
}
