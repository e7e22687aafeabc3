/*
 * Fills three labels from the intent once in onCreate and sends both buttons through one click
 * handler that switches on view id.
 */
package com.calvatix.helper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 测速结果页: shows the strings TestSpeedAct.showResult hands over in "speed_extra_data"
 * (value, unit, prompt for the speed band). "Test again" starts the test anew; back leaves.
 */
public class TestSpeedResultAct extends BaseAct implements View.OnClickListener {

    View focusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speeding_finish);

        // Expects at least three entries: index 0 the value, 1 the unit, 2 the prompt; a missing
        // extra keeps the layout's own texts, while a shorter array throws.
        String[] result = getIntent().getStringArrayExtra("speed_extra_data");
        if (result != null) {
            ((TextView) findViewById(R.id.speed_result_label)).setText(result[0]);
            ((TextView) findViewById(R.id.speed_result_unit)).setText(result[1]);
            ((TextView) findViewById(R.id.speed_result_prompt)).setText(result[2]);
        }

        findViewById(R.id.back).setOnClickListener(this);
        focusView = findViewById(R.id.speed_test_again);
        focusView.setOnClickListener(this);
        focusView.getViewTreeObserver().addOnGlobalLayoutListener(new ResultLayoutListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.speed_test_again:
                // finish() drops this page, so the new test does not stack on an old result and
                // back does not return to it.
                startActivity(new Intent(this, TestSpeedAct.class));
                finish();
                break;
        }
    }
}
