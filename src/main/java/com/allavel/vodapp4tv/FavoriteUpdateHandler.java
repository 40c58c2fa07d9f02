/*
 * Shows a dialog about updated favorites when FavoriteUpdateCheckThread posts a result as message
 * 0. The text is built from the result's items, the positive button opens the favorites screen
 * through UpdateDialogOpenListener and the negative button dismisses it. Any exception while
 * building or showing the dialog is only logged.
 */
package com.allavel.vodapp4tv;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.allavel.common.model.Asset;
import com.allavel.common.util.DisplayScaler;

import java.util.List;

final class FavoriteUpdateHandler extends Handler {

    final FavoriteUpdateReceiver receiver;


    FavoriteUpdateHandler(FavoriteUpdateReceiver receiver) {
        this.receiver = receiver;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: {
                try {
                    FavoriteUpdateReceiver.UpdateResult ur =
                        (FavoriteUpdateReceiver.UpdateResult)msg.obj;
                    // The dialog is built only for a non-null result whose code is -1 or lower;
                    // any code above -1 ends here with nothing shown.
                    if ((ur == null) || (ur.getCode() > -1l)) {
                        return;
                    }

                    DisplayScaler.getInstance();
                    DisplayScaler.getScaleX();
                    final Dialog exitDialog = new Dialog(receiver.activity, R.style.Translucent_NoTitle);
                    DisplayScaler.scaleDialog(exitDialog);
                    exitDialog.setContentView(R.layout.dialog_favorite_update);

                    TextView messageTV = (TextView)exitDialog.findViewById(R.id.dialog_message_tv01);
                    List<Asset> items = ur.getItems();
                    String message = "您收藏的节目有更新！";
                    // The default text is kept when there are no items. With one item, types 12
                    // and 1201 report the latest issue and others the latest episode; with
                    // several, only the first item's name is shown with the total, so three items
                    // give the first name followed by a count of 3.
                    if ((items != null) && (items.size() > 0)) {
                        Asset item = items.get(0);
                        if (items.size() == 1)  {
                            if ((item.getAssetType() == 12) || (item.getAssetType() == 1201)) { // 这两种类型按期显示更新进度
                                message = "您收藏的节目\n" + item.getAssetName() + "\n" + "更新至" + item.getLatestIssue() + "期";
                            } else {
                                message = "您收藏的节目\n" + item.getAssetName() + "\n" + "更新至" + item.getLatestEpisode() + "集";
                            }
                        } else {
                            message = "您收藏的节目\n" + item.getAssetName() + "\n" + "等" + items.size() + "部剧有更新！";
                        }
                    }
                    if (messageTV != null) {
                        messageTV.setText(message);
                    }
                    Button posBtn = (Button)exitDialog.findViewById(R.id.position_btn);
                    if (posBtn != null) {
                        posBtn.setOnClickListener(new UpdateDialogOpenListener(this, exitDialog));
                    }
                    Button negBtn = (Button)exitDialog.findViewById(R.id.negative_btn);
                    if (negBtn != null) {
                        negBtn.setOnClickListener(new UpdateDialogDismissListener(this, exitDialog));
                    }
                    Window dialogWindow = exitDialog.getWindow();
                    // The system alert window type lets the dialog appear above other windows
                    // rather than inside one activity.
                    dialogWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    exitDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
