/*
 * Shows a short message from a string resource in a toast built from the service_toast layout,
 * only when the preference read by KServerUtil.isToast is on. The two public methods differ only
 * in duration, short or long.
 */
package org.mortbay.ijetty.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selrolor.kserver.R;

public class IJettyToast {

    public static void showQuickToast(Context context, int resClientIpId) {
        if(KServerUtil.isToast(context)) {
            showToast(context, resClientIpId, Toast.LENGTH_SHORT);
        }
    }

    public static void showServiceToast(Context context, int resClientIpId) {
        if(KServerUtil.isToast(context)) {
            showToast(context, resClientIpId, Toast.LENGTH_LONG);
        }
    }

    private static void showToast(Context context, int resClientIpId, int duration) {
        if(KServerUtil.isToast(context)) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.service_toast, null);
            TextView textView = (TextView) layout.findViewById(R.id.message);
            // The int overload of setText looks the id up as a string resource, so a non-string id
            // throws instead of showing a number.
            textView.setText(resClientIpId);
            // 使用自定义layout view 实例化view
            Toast toast = new Toast(context);
            toast.setDuration(duration);
            toast.setView(layout);
            toast.show();
        }
    }
}
