/*
 * Turns system broadcasts about wired and Bluetooth headsets into a single connected/disconnected
 * callback to the listener given at construction. It keeps no state of its own, so whoever
 * registers it decides which of the two actions it hears.
 */
package com.renvofen.hmm2cproject.services;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Tells the listener when a wired headset is plugged in or out (ACTION_HEADSET_PLUG, "state" 1 or
 * 0) or a Bluetooth headset connects or disconnects.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    private HeadsetPlugListener mHeadsetPlugListener;

    public HeadsetPlugReceiver(HeadsetPlugListener headsetPlugListener) {
        this.mHeadsetPlugListener = headsetPlugListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (AudioManager.ACTION_HEADSET_PLUG.equals(action)) {
            // A plug intent without a "state" extra is ignored rather than read as unplugged.
            if (intent.hasExtra("state")) {
                mHeadsetPlugListener.onHeadsetPlug(intent.getIntExtra("state", 0) == 1);
            }
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // A missing extra counts as disconnected.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            if (state == BluetoothProfile.STATE_CONNECTED) {
                mHeadsetPlugListener.onHeadsetPlug(true);
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                mHeadsetPlugListener.onHeadsetPlug(false);
            }
        }
    }

    public interface HeadsetPlugListener {
        void onHeadsetPlug(boolean onConnect);
    }
}
