package com.calvatix.helper.receiver;

import android.content.BroadcastReceiver;

public abstract class PackageReceiver extends BroadcastReceiver{

}
