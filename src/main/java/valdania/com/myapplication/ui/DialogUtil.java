/*
 * Builds two AlertDialogs. One is a permission notice whose only button opens this app's system
 * details page in Settings. The other is a two-button confirmation whose texts and listeners all
 * come from the caller.
 */
package valdania.com.myapplication.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * 常用对话框.
 */
public class DialogUtil {
    /**
     * 权限被拒绝时的说明, 按钮打开本应用的设置页.
     *
     * @param cancelable 能否用返回键或点击外部关闭; false 时只能点按钮去设置
     */
    public static void showAuthorityDialog(final Activity activity, String message, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("权限声明")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI aims the settings screen at this app's own details
                        // page, where the user can grant the denied permission.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        // Starts the settings screen in a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }).create();
        // Both flags follow the same parameter, so the back key and an outside touch behave the
        // same way.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    /** 确认对话框. */
    public static void comfirmDialog(Context context, String title, String message,
                                     String negText, DialogInterface.OnClickListener negListener,
                                     String posText, DialogInterface.OnClickListener posListener) {
        // show() builds and displays the dialog in one step; a null listener for either button
        // just closes the dialog on tap.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negText, negListener)
                .setPositiveButton(posText, posListener)
                .show();
    }
}
