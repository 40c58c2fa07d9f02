/*
 * Main-thread handler for the about screen. Message 0 carries an AppInfo and fills
 * KSAboutActivity's version, description and machine-code label views. A null AppInfo or any other
 * message code leaves the views unchanged, and every message is still passed on to the base
 * Handler.
 */
package com.allavel.other;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.allavel.common.model.AppInfo;
import com.allavel.common.util.DeviceUtils;
import com.allavel.vodapp4tv.R;

final class KSAboutHandler extends Handler
{

    KSAboutHandler(KSAboutActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 0:
            AppInfo appinfo = (AppInfo)message.obj;
            if(appinfo != null)
            {
                TextView textview = (TextView)activity.findViewById(R.id.ksapp_versionname);
                if(textview != null)
                {
                    // The version text is a string-resource template whose {versionname} and
                    // {versioncode} placeholders are replaced in turn; for example, versionName
                    // 1.2 and versionCode 12 fill those two slots with 1.2 and 12.
                    StringBuilder stringbuilder = new StringBuilder();
                    stringbuilder.append(activity.getString(R.string.versionname_text));

                    String s = stringbuilder.toString();
                    s = DeviceUtils.replace(s, "{versionname}", appinfo.getVersionName());
                    s = DeviceUtils.replace(s, "{versioncode}", String.valueOf(appinfo.getVersionCode()));
                    textview.setText(s);
                }
                TextView textview1 = (TextView)activity.findViewById(R.id.ksapp_description);
                if(textview1 != null)
                    textview1.setText(appinfo.getDescription());
                TextView textview2 = (TextView)activity.findViewById(R.id.ksapp_invitecode_label);
                if(textview2 != null)
                {
                    StringBuilder stringbuilder1 = (new StringBuilder()).append(activity.getString(R.string.setting_machinecode_title));
                    stringbuilder1.append("\uFF1A");
                    // The label is built as the machine-code title, a separator character and
                    // activity.machineCode. It is then set to GONE (8) right after its text is
                    // set, so it is filled in but not shown.
                    stringbuilder1.append(activity.machineCode);
                    textview2.setText(stringbuilder1.toString());
                    textview2.setVisibility(8);
                }
            }
            break;

        default:
            break;
        }
        // The base call runs after the switch, for handled and unhandled codes alike.
        super.handleMessage(message);
    }

    final KSAboutActivity activity;
}
