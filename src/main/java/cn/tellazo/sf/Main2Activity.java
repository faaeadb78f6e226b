/*
 * Launcher screen that sets the app-wide static MyApplication.isDebug flag and then opens
 * SplashActivity. Each of the two buttons writes its own value (false for shengchan, true for
 * ceshi) before starting the splash screen. The flag is therefore already set when the next screen
 * runs, and it stays in place until one of the buttons changes it again.
 */
package cn.tellazo.sf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import cn.tellazo.sf.ui.splash.SplashActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.smtt.sdk.WebView;

public class Main2Activity extends AppCompatActivity {

    private Button shengchan;
    private Button ceshi;
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        shengchan = (Button) findViewById(R.id.shengchan);
        ceshi = (Button) findViewById(R.id.ceshi);
        webview = (WebView) findViewById(R.id.webview);
        // Enables JavaScript and a utf-8 default text encoding for this WebView.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        shengchan.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Passes the click to the GrowingIO agent, which is what the @Instrumented
                // annotation expects.
                VdsAgent.onClick(this, view);
                // Set before startActivity, so the flag already holds false when SplashActivity is
                // created.
                MyApplication.isDebug = false;
                Intent intent = new Intent(Main2Activity.this, SplashActivity.class);
                startActivity(intent);
            }
        });
        ceshi.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Same flow as the other button, with the flag set to true.
                MyApplication.isDebug = true;
                Intent intent = new Intent(Main2Activity.this, SplashActivity.class);
                startActivity(intent);
            }
        });
    }
}
