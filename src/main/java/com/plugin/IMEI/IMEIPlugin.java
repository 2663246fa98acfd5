/*
 * Answers a Cordova "get" action with a device identifier string, and any other action with
 * INVALID_ACTION and an empty string; execute delegates to getUniqueID, which prefers the IMEI and
 * falls back to the secure Android ID.
 */
package com.plugin.IMEI;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

public class IMEIPlugin extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        String result = "";
        PluginResult pluginresult;
        if(action.equals("get"))
        {
            result = getUniqueID();
            pluginresult = new PluginResult(PluginResult.Status.OK, result);
        }
        else
        {
        	pluginresult = new PluginResult(PluginResult.Status.INVALID_ACTION, result);
        }
        callbackContext.sendPluginResult(pluginresult);
        // Returns true for every action, because the outcome, including INVALID_ACTION, is
        // reported through the callback rather than the return value.
        return true;
    }
    
    // Device IMEI if available, otherwise the secure Android ID
    public String getUniqueID(){
			TelephonyManager telephonyManager = (TelephonyManager)
					this.cordova.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
				
		String imei = null;
		// Swallowing SecurityException leaves imei null, so a denied read ends in the Android ID
		// instead of an error.
		try { imei = telephonyManager.getDeviceId(); } catch (SecurityException e) {}
		return imei != null ? imei:Settings.Secure.getString(this.cordova.getActivity().getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);	
  }
}
