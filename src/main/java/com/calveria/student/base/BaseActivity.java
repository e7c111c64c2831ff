package com.calveria.student.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.calveria.student.config.Constants;

/**
 * Base of the app's screens. onCreate sets the layout from bindLayout(), binds the @BindView
 * fields, then runs initView(), initData() and setListener() in that order. Clicks on views given
 * this activity as listener reach widgetClick(v).
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected BaseActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // A custom layout draws its own top area under a transparent status bar.
        if (isCustomLayout()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(bindLayout());
        ButterKnife.bind(this);
        String title = setTitle();
        if (title != null) {
            setTitle(title);
        }
        String[] permissions = usePermission();
        if (permissions.length > 0) {
            ActivityCompat.requestPermissions(this, permissions, Constants.REQUEST_PERMISSION_CODE);
        }
        initView();
        initData();
        setListener();
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void log(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The screen's title, or null to keep the label from the manifest.
     */
    public String setTitle() {
        return null;
    }

    /**
     * Runtime permissions to ask for when the screen opens.
     */
    protected abstract String[] usePermission();

    protected abstract int bindLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    public abstract void widgetClick(View v);

    public abstract boolean isCustomLayout();
}
