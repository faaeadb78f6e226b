/*
 * Activity whose onCreate only calls the superclass; it sets no layout and reads no intent data.
 */
package cn.tellazo.sf.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * 深度链接Activity
 */


public class SchemeFilterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
