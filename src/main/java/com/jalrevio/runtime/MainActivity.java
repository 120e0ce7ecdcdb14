/*
 * Builds a black, padded screen in code, with a column of title, info and error text on the left
 * and a load button on the right, and acts as the view half of a view/model pair. The model is
 * created only after the widgets exist, and it receives the activity in onCreate and onDestroy. It
 * pushes text back through the three update methods, which hop to the UI thread so the model may
 * call them from any thread. A button press hands control to the model's startDebugActivity.
 */
package com.jalrevio.runtime;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrevio.runtime.contract.MainActivityModel;
import com.jalrevio.runtime.contract.MainContract;

public class MainActivity extends Activity implements MainContract.View {
    private TextView mTitleView;
    private TextView mInfoView;
    private TextView mErrorView;
    private MainContract.Model mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.setPadding(60, 60, 60, 60);
        setContentView(root);

        LinearLayout texts = new LinearLayout(this);
        texts.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 lets the text column take all the width the button leaves over, so
        // long text wraps instead of pushing the button off screen.
        root.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        // Framework ids are set on the text views so they can be found by id, as the launcher test
        // does for title, text1 and text2.
        mTitleView = addText(texts, android.R.id.title, 36);
        mInfoView = addText(texts, android.R.id.text1, 24);
        mErrorView = addText(texts, android.R.id.text2, 24);

        // 右侧按钮: 加载测试代码
        Button button = new Button(this);
        button.setId(android.R.id.button1);
        button.setText("加载");
        // The lambda reads mModel when clicked, not when the listener is built, so assigning the
        // model later in onCreate still works.
        button.setOnClickListener(v -> mModel.startDebugActivity());
        root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        // Makes the button the focused view when the screen opens, so key presses go to it first.
        button.requestFocus();

        // Created last so that any update the model makes from its onCreate finds the text views
        // already assigned.
        mModel = new MainActivityModel(this);
        mModel.onCreate(this);
    }

    /**
     * Creates one white line of text at the given size, in sp (the unit setTextSize uses by
     * default), with 1.5x line spacing, appends it to parent and returns it so the caller can keep
     * a reference.
     */
    private TextView addText(LinearLayout parent, int id, int size) {
        TextView textView = new TextView(this);
        textView.setId(id);
        textView.setTextSize(size);
        textView.setTextColor(Color.WHITE);
        textView.setLineSpacing(0f, 1.5f);
        parent.addView(textView);
        return textView;
    }

    @Override
    public void updateInfoTitle(String title) {
        // runOnUiThread runs the action at once when already on the main thread and posts it
        // otherwise, so these setters can be called from worker threads.
        runOnUiThread(() -> mTitleView.setText(title));
    }

    @Override
    public void updateInfoText(String text) {
        runOnUiThread(() -> mInfoView.setText(text));
    }

    @Override
    public void updateErrorText(CharSequence text) {
        runOnUiThread(() -> mErrorView.setText(text));
    }

    @Override
    protected void onDestroy() {
        // The model is released before the framework's own teardown, while the activity is still
        // usable as a context.
        mModel.onDestroy(this);
        super.onDestroy();
    }
}
