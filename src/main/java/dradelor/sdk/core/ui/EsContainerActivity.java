/*
 * Hosts an ES app. It reads the launch data from its intent, hands an empty frame to a container
 * task, and forwards lifecycle, key and back events to that task. As the task's load callback, it
 * closes itself on a load error.
 */
package dradelor.sdk.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.sunrain.toolkit.utils.log.L;

import dradelor.sdk.core.EsData;
import dradelor.sdk.core.internal.EsContainerTask;
import dradelor.sdk.core.internal.IEsActivityProxy;

/**
 * <br/>功能简述: ES应用容器
 */
public class EsContainerActivity extends Activity implements IEsActivityProxy.LoadCallback {
    public static final String EXTRA_DATA = "es_data";
    private EsContainerTask mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        // Null if the activity was started without the extra; EsManager.start always puts it.
        EsData data = (EsData) getIntent().getSerializableExtra(EXTRA_DATA);
        mTask = EsContainerTask.start(this, data, root, this);
    }

    @Override
    public void onError(int code) {
        L.logEF("load error: " + code);
        // The error may arrive off the main thread, so finish is posted to the UI thread.
        runOnUiThread(this::finish);
    }

    @Override
    public void onEsViewCreated(View view) {
        L.logDF("es view created");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTask.onResume();
    }

    @Override
    protected void onPause() {
        // Pause and destroy reach the task before the framework's own handling and resume reaches
        // it after, so the task always sees an activity that is fully resumed or not yet torn
        // down.
        mTask.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mTask.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The task sees every key event first, and normal dispatch then runs regardless.
        mTask.dispatchKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // If the task takes the back press, it holds finish to call later; otherwise the default
        // back action runs.
        if (!mTask.onBackPressed(this::finish)) {
            super.onBackPressed();
        }
    }
}
