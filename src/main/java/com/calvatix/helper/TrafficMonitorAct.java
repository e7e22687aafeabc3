/*
 * Shows live upload and download speeds and edits three traffic display settings with left-right
 * choosers. Starting choices come from the shared service, and each is held by an OptionSelector
 * kept as the tag of its chooser's row. Arrow-button clicks and left or right keys both go through
 * the row's HorizontalChooserPreference and then the selector. Speed updates arrive by broadcast
 * to a receiver registered in onCreate and unregistered in onDestroy, which also calls
 * setAllowAll(false) to undo the true set at start. While the first setting is at index 0, the
 * other two rows are dimmed, disabled and unfocusable.
 */
package com.calvatix.helper;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.util.OptionSelector;
import com.calvatix.helper.util.SizeFormatter;
import com.calvatix.helper.util.traffic.TrafficMonitor;
import com.calvatix.helper.util.traffic.mode.TrafficMode;
import com.calvatix.helper.util.traffic.mode.TrafficModeDefaultSetter;
import com.calvatix.helper.util.traffic.mode.TrafficModeOneSetter;
import com.calvatix.helper.util.traffic.mode.TrafficModeTwoSetter;
import com.calvatix.helper.view.HorizontalChooserPreference;
import com.calvatix.helper.view.SpeedometerView;
import com.calvatix.helper.screen.ScreenScaler;

public class TrafficMonitorAct extends BaseAct implements View.OnClickListener, View.OnKeyListener {
    
    private Button checkTrafficButton;
    private HorizontalChooserPreference floatWindowChooser;
    private HorizontalChooserPreference displayPositionChooser;
    private HorizontalChooserPreference displayStyleChooser;
    private View monitorDisplayPositionView;
    private View monitorDisplayStyleView;

    TextView downloadTraffic;
    TextView uploadTraffic;
    
    SpeedometerView uploadSpeedometer;
    SpeedometerView downloadSpeedometer;
    
    /**
     * Registered in onCreate for the speed-info action only and unregistered in onDestroy; the two
     * calls must stay paired.
     */
    private BroadcastReceiver trafficReceiver = new TrafficReceiver(this);
    
    /**
     * Taken from APPGlobal in onCreate; every call on it is wrapped in a try, so a null or failing
     * service is caught instead of crashing the screen.
     */
    private ICalvatixService calvatixService;

    // Shows the given download and upload speeds as text and on the speedometers.
    static void showSpeeds(TrafficMonitorAct act, long downloadSpeed, long uploadSpeed) {
        // formatSize must return a number and a unit as its first two entries; they are joined and
        // given a per-second suffix, while the speedometers get the raw value.
        String[] download = SizeFormatter.formatSize(downloadSpeed);
        String[] upload = SizeFormatter.formatSize(uploadSpeed);
        act.downloadTraffic.setText(download[0] + download[1] + "/s");
        act.uploadTraffic.setText(upload[0] + upload[1] + "/s");
        act.uploadSpeedometer.setSpeed(uploadSpeed);
        act.downloadSpeedometer.setSpeed(downloadSpeed);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traffic_monitor);
        
        ScreenScaler.applyScale(findViewById(R.id.root_layout), null, ScreenScaler.ScaleMode.MIXED);
        
        checkTrafficButton  = (Button) findViewById(R.id.check_traffic);
        downloadTraffic = (TextView)findViewById(R.id.download_traffic);
        uploadTraffic = (TextView)findViewById(R.id.upload_traffic);
        
        floatWindowChooser = (HorizontalChooserPreference) findViewById(R.id.float_window_chooser);
        displayPositionChooser = (HorizontalChooserPreference) findViewById(R.id.display_position_chooser);
        displayStyleChooser = (HorizontalChooserPreference) findViewById(R.id.display_style_chooser);
        monitorDisplayPositionView = findViewById(R.id.monitor_display_position);
        monitorDisplayStyleView = findViewById(R.id.monitor_display_style);
        
        uploadSpeedometer = (SpeedometerView) this.findViewById(R.id.upload_traffic_display);
        
        downloadSpeedometer = (SpeedometerView) this.findViewById(R.id.download_traffic_display);
        
        // The check-traffic button takes initial focus, so key navigation starts there.
        checkTrafficButton.requestFocus();
        checkTrafficButton.setOnClickListener(this);
        
        findViewById(R.id.back).setOnClickListener(this);
        
        findViewById(R.id.float_window_left).setOnClickListener(this);
        findViewById(R.id.float_window_right).setOnClickListener(this);
        findViewById(R.id.monitor_display_left).setOnClickListener(this);
        findViewById(R.id.monitor_display_right).setOnClickListener(this);
        findViewById(R.id.monitor_style_left).setOnClickListener(this);
        findViewById(R.id.monitor_style_right).setOnClickListener(this);
        
        calvatixService = APPGlobal.getInstance().getCalvatixService();
        
        // Turned on for the life of this screen; onDestroy turns it off again.
        try {
            calvatixService.setAllowAll(true);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        
        try {
            calvatixService.setAllowAll(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        int[] settings;
        // If the service is null or the call fails, the default stats are used instead. The array
        // must have at least three entries, because indexes 0, 1 and 2 seed the three choosers.
        try {
            settings = calvatixService.getPids();
        } catch (Exception e) {
            settings = TrafficMonitor.defaultStats();
        }
        
        // Each setter carries its type, title, item labels and starting index; setupChooser then
        // ties it to its chooser row.
        TrafficModeDefaultSetter defaultSetter = new TrafficModeDefaultSetter(this);
        defaultSetter.setType(TrafficMode.DEFAULT);
        defaultSetter.setTitle(getString(R.string.calvatix_traffic_hover_dialog));
        defaultSetter.setItems(getResources().getStringArray(R.array.calvatix_traffic_dialog_setting));
        defaultSetter.setSelectedIndex(settings[0]);
        setupChooser(defaultSetter, floatWindowChooser);
        
        TrafficModeOneSetter oneSetter = new TrafficModeOneSetter(this);
        oneSetter.setType(TrafficMode.ONE);
        oneSetter.setTitle(getString(R.string.calvatix_traffic_show_position));
        oneSetter.setItems(getResources().getStringArray(R.array.calvatix_traffic_dialog_position_setting));
        oneSetter.setSelectedIndex(settings[1]);
        setupChooser(oneSetter, displayPositionChooser);
        
        TrafficModeTwoSetter twoSetter = new TrafficModeTwoSetter(this);
        twoSetter.setType(TrafficMode.TWO);
        twoSetter.setTitle(getString(R.string.calvatix_traffic_hover_style));
        twoSetter.setItems(getResources().getStringArray(R.array.calvatix_traffic_dialog_style_setting));
        twoSetter.setSelectedIndex(settings[2]);
        setupChooser(twoSetter, displayStyleChooser);
        // Index 0 of the first setting greys out the other two rows at start, matching what
        // setMonitorViewsEnabled(false) does later.
        boolean shouldDisable = settings[0] == 0;
        if (shouldDisable) {
            monitorDisplayPositionView.setFocusable(false);
            monitorDisplayPositionView.setEnabled(false);
            monitorDisplayPositionView.setAlpha(0.2f);
            
            monitorDisplayStyleView.setFocusable(false);
            monitorDisplayStyleView.setEnabled(false);
            monitorDisplayStyleView.setAlpha(0.2f);
        }
        registerReceiver(trafficReceiver, new IntentFilter("com.calvatix.helper.util.traffic.Intent.ACTION_SHARE_SPEEDINFO"));
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
            case R.id.float_window_left:
            case R.id.monitor_display_left:
            case R.id.monitor_style_left:
            {
                // Arrow buttons find the selector on their parent row's tag and the chooser as
                // that row's third child, as setupChooser arranges; changing the layout's child
                // order breaks this.
                View parent = (View) v.getParent();
                OptionSelector selector = (OptionSelector) parent.getTag();
                View chooser = ((ViewGroup) parent).getChildAt(2);
                if (chooser instanceof HorizontalChooserPreference) {
                    HorizontalChooserPreference preference = (HorizontalChooserPreference) chooser;
                    // The selector moves and applies its new index only if the chooser accepted
                    // the move; for the first setting the other rows are then enabled unless the
                    // new index is 0, so moving it from 1 to 0 disables the position and style
                    // rows.
                    if (preference.handleKeyCode(KeyEvent.KEYCODE_DPAD_LEFT)) {
                        selector.moveSelection(KeyEvent.KEYCODE_DPAD_LEFT);
                        selector.onItemSelected(selector.getSelectedIndex());
                        if (selector.getType() == TrafficMode.DEFAULT) {
                            setMonitorViewsEnabled(selector.getSelectedIndex() != 0);
                        }
                    }
                }
            }
                break;
            case R.id.float_window_right:
            case R.id.monitor_display_right:
            case R.id.monitor_style_right:
            {
                // Same steps as the left case, using the right key.
                View parent = (View) v.getParent();
                OptionSelector selector = (OptionSelector) parent.getTag();
                View chooser = ((ViewGroup) parent).getChildAt(2);
                if (chooser instanceof HorizontalChooserPreference) {
                    HorizontalChooserPreference preference = (HorizontalChooserPreference) chooser;
                    if (preference.handleKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT)) {
                        selector.moveSelection(KeyEvent.KEYCODE_DPAD_RIGHT);
                        selector.onItemSelected(selector.getSelectedIndex());
                        if (selector.getType() == TrafficMode.DEFAULT) {
                            setMonitorViewsEnabled(selector.getSelectedIndex() != 0);
                        }
                    }
                }
            }
                break;
            case R.id.check_traffic:
            {
                Intent intent = new Intent(this, DataUsageSummaryAct.class);
                startActivity(intent);
            }
                break;

            default:
                break;
        }
    }

    /**
     * Stores the setter as the tag of the chooser's parent row, where onClick and onKey look it
     * up, shows its item labels with the starting index, and lets that row handle keys through
     * onKey.
     */
    private void setupChooser(OptionSelector setter, HorizontalChooserPreference chooser) {
        View parent = (View) chooser.getParent();
        parent.setTag(setter);
        
        chooser.setTitles(setter.getItems());
        chooser.setTextColor(getResources().getColor(R.color.white_opacity_70pct));
        chooser.selectIndex(setter.getSelectedIndex(), false);
        parent.setOnKeyListener(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate: the receiver is unregistered and allow-all is turned off, and a failing
        // service call is ignored so super.onDestroy still runs.
        unregisterReceiver(trafficReceiver);
        try {
            calvatixService.setAllowAll(false);
        } catch (Exception e) {
            // ignore
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        OptionSelector selector = (OptionSelector) v.getTag();
        // Only key-down events on rows with a selector tag are handled; key-up events and untagged
        // views return false.
        if (selector == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return consumed;
        }
        
        // The row's third child is the chooser, as in onClick.
        View chooser = ((ViewGroup) v).getChildAt(2);
        if (chooser == null) return consumed;
        
        // Left and right are consumed for all three setting types even when the chooser cannot
        // move, so the key does not move focus out of the row; other keys return false and keep
        // their default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            int type = selector.getType();
            if (type == TrafficMode.DEFAULT || type == TrafficMode.ONE || type == TrafficMode.TWO) {
                if (chooser instanceof HorizontalChooserPreference) {
                    HorizontalChooserPreference preference = (HorizontalChooserPreference) chooser;
                    if (preference.handleKeyCode(keyCode)) {
                        // Same update as the arrow buttons: move and apply the selector, then
                        // refresh the dependent rows when this is the first setting.
                        selector.moveSelection(keyCode);
                        selector.onItemSelected(selector.getSelectedIndex());
                        if (type == TrafficMode.DEFAULT) {
                            setMonitorViewsEnabled(selector.getSelectedIndex() != 0);
                        }
                    }
                }
                consumed = true;
            }
        }
        return consumed;
    }
    
    /**
     * Enables or disables the position and style rows together, setting focusability and an alpha
     * of 1 or 0.2 to match; a failure is only printed.
     */
    private void setMonitorViewsEnabled(boolean enabled) {
        try {
            monitorDisplayPositionView.setFocusable(enabled);
            monitorDisplayPositionView.setEnabled(enabled);

            monitorDisplayStyleView.setFocusable(enabled);
            monitorDisplayStyleView.setEnabled(enabled);
            
            if (enabled) {
                monitorDisplayPositionView.setAlpha(1f);
                monitorDisplayStyleView.setAlpha(1f);
            } else {
                monitorDisplayPositionView.setAlpha(0.2f);
                monitorDisplayStyleView.setAlpha(0.2f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
