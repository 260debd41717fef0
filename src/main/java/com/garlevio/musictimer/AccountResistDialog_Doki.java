/*
 * Dialog that shows three HTML-formatted texts from string resources and offers three buttons: one
 * opens DokiActivity, one opens the device maker's auto-start or power settings screen chosen by
 * Build.BRAND, and one cancels. onCreate inflates doki_dialog, binds the views, and registers this
 * object as their click listener. It reveals the warning section only if one of the maker packages
 * is installed. onClick compares the clicked view with each button. The cancel button, the static
 * hiddenButton and the Back key all end the same way, with listener.onCancel() followed by
 * dismiss(), and the static matchParentParams is also read by DokiDialogDismissListener.
 */
package com.garlevio.musictimer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import dev.doubledot.doki.ui.DokiActivity;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import launcher.PackageLauncher;

public class AccountResistDialog_Doki extends Dialog implements
        android.view.View.OnClickListener {
    /**
     * Used as the context for inflating the layout, creating hiddenButton, reading strings,
     * checking installed packages and launching settings screens.
     */
    public Activity activity;
    /**
     * Receives onCancel from every cancel path. The constructor stores a
     * MainActivity.ResultListener_Doki here, so that type has to implement DialogListener for this
     * to compile.
     */
    public DialogListener listener;
    public TextView titleText;
    public TextView warningText;
    public TextView infoText;
    public Button dokiButton;
    public Button autoStartButton;
    public Button cancelButton;
    /**
     * Static, so every instance shares it. Each onCreate replaces it with a new button bound to
     * the newest dialog, and onStop clears it so it holds neither the activity nor the dialog.
     */
    public static Button hiddenButton;
    /**
     * Made visible only when onCreate finds a listed maker package installed; otherwise it keeps
     * whatever visibility the layout file gives it.
     */
    public LinearLayout warningLayout;
    /**
     * A single instance for the whole class, built in the static block and used to make the
     * content view fill the dialog window.
     */
    public static final LinearLayout.LayoutParams matchParentParams;

    /**
     * Only stores references. The view fields stay null until onCreate inflates the layout, so
     * nothing here touches them.
     */
    public AccountResistDialog_Doki(Activity a, MainActivity.ResultListener_Doki resultListener) {
        super(a);
        this.activity = a;
        this.listener = resultListener;
    }

    /**
     * The checks are separate ifs rather than else-ifs, but each button is a distinct object, so a
     * click matches at most one. After onStop sets hiddenButton to null, the last check compares
     * against null, which no clicked view equals.
     */
    @Override
    public final void onClick(View v) {
        if (v == this.dokiButton) {
            Intent intent = new Intent(activity.getApplicationContext(), DokiActivity.class);
            // DokiActivity starts in a new task.
            activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        if (v == this.autoStartButton) {
            Context context= activity ;
             // Lowercased so that, for example, BRAND "HUAWEI" becomes "huawei" and matches its
             // branch by exact equality. A brand that matches no branch makes this click do
             // nothing.
             String brand = Build.BRAND.toLowerCase(Locale.getDefault());

            // Each branch first checks that the maker's package is installed, then tries its
            // candidate screens in order. It moves to the next screen only when the previous
            // openActivity call throws, and the final failure is only printed.
            if (brand.equals("asus")){
                if (PackageLauncher.isInstalled(context, "com.asus.mobilemanager")) {
                    try {
                        PackageLauncher.openActivity(context, "com.asus.mobilemanager", "com.asus.mobilemanager.powersaver.PowerSaverSettings");
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            PackageLauncher.openActivity(context, "com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity");
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }else if (brand.equals("xiaomi") | brand.equals("redmi")) {
                // Both the xiaomi and the redmi brand lead to the same single screen, with no
                // fallback.
                if (PackageLauncher.isInstalled(context, "com.miui.securitycenter")) {
                    try {
                        PackageLauncher.openActivity(context, "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }else   if (brand.equals("letv")) {
                if (PackageLauncher.isInstalled(context, "com.letv.android.letvsafe")) {
                    try {
                        PackageLauncher.openActivity(context, "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
                    } catch (Exception e9) {
                        e9.printStackTrace();
                    }
                }
            }else  if (brand.equals("honor")) {
                // Honor tries only the first of the two Huawei screens that the huawei branch
                // below tries in turn.
                if (PackageLauncher.isInstalled(context, "com.huawei.systemmanager")) {
                    try {
                        PackageLauncher.openActivity(context, "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
                    } catch (Exception e10) {
                        e10.printStackTrace();
                    }
                }
            }else  if (brand.equals("huawei")) {
                if (PackageLauncher.isInstalled(context, "com.huawei.systemmanager")) {
                    try {
                        PackageLauncher.openActivity(context, "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
                    } catch (Exception e7) {
                        e7.printStackTrace();
                        try {
                            PackageLauncher.openActivity(context, "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                        } catch (Exception e8) {
                            e8.printStackTrace();
                        }
                    }
                }
            }else  if (brand.equals("oppo")) {
                // Either of two packages enables this branch, and both sub-branches run the same
                // three attempts in the same order, starting with the ColorOS startup list.
                if (PackageLauncher.isInstalled(context, "com.coloros.safecenter")) {
                    try {
                        PackageLauncher.openActivity(context, "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                    } catch (Exception e11) {
                        e11.printStackTrace();
                        try {
                            PackageLauncher.openActivity(context, "com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                        } catch (Exception e12) {
                            e12.printStackTrace();
                            try {
                                PackageLauncher.openActivity(context, "com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                            } catch (Exception e13) {
                                e13.printStackTrace();
                            }
                        }
                    }
                }else if (PackageLauncher.isInstalled(context, "com.oppo.safe")) {
                    try {
                        PackageLauncher.openActivity(context, "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                    } catch (Exception e11) {
                        e11.printStackTrace();
                        try {
                            PackageLauncher.openActivity(context, "com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                        } catch (Exception e12) {
                            e12.printStackTrace();
                            try {
                                PackageLauncher.openActivity(context, "com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                            } catch (Exception e13) {
                                e13.printStackTrace();
                            }
                        }
                    }
                }
            }else if (brand.equals("vivo")) {
                // Like oppo, either package enables the same three-step chain, which begins with
                // the iqoo whitelist screen whichever package was found.
                if (PackageLauncher.isInstalled(context, "com.iqoo.secure")) {
                    try {
                        PackageLauncher.openActivity(context, "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
                    } catch (Exception e14) {
                        e14.printStackTrace();
                        try {
                            PackageLauncher.openActivity(context, "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
                        } catch (Exception e15) {
                            e15.printStackTrace();
                            try {
                                PackageLauncher.openActivity(context, "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                            } catch (Exception e16) {
                                e16.printStackTrace();
                            }
                        }
                    }
                }else if (PackageLauncher.isInstalled(context, "com.vivo.permissionmanager")) {
                    try {
                        PackageLauncher.openActivity(context, "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
                    } catch (Exception e14) {
                        e14.printStackTrace();
                        try {
                            PackageLauncher.openActivity(context, "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
                        } catch (Exception e15) {
                            e15.printStackTrace();
                            try {
                                PackageLauncher.openActivity(context, "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                            } catch (Exception e16) {
                                e16.printStackTrace();
                            }
                        }
                    }
                }
            }else if (brand.equals("nokia")) {
                if (PackageLauncher.isInstalled(context, "com.evenwell.powersaving.g3")) {
                    try {
                        PackageLauncher.openActivity(context, "com.evenwell.powersaving.g3", "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity");
                    } catch (Exception e17) {
                        e17.printStackTrace();
                    }
                }
            }else if (brand.equals("samsung")) {
                // Samsung opens a battery screen rather than a startup list. As with the other
                // single-target branches, a failure is only printed.
                if (PackageLauncher.isInstalled(context, "com.samsung.android.lool")) {
                    try {
                        PackageLauncher.openActivity(context, "com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity");
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                }
            }else  if (brand.equals("oneplus")) {

                if (PackageLauncher.isInstalled(context, "com.oneplus.security")) {
                    try {
                        PackageLauncher.openActivity(context,
                                "com.oneplus.security",
                                "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity");
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                }
            }

        }
        // The listener is notified before dismiss, so its callback runs while the dialog is still
        // showing.
        if (v == this.cancelButton) {
            this.listener.onCancel();
            dismiss();
        }
        if (v == hiddenButton) {
            this.listener.onCancel();
            dismiss();
        }
    }//クリック終わり

    /**
     * Each call replaces the static hiddenButton, so a dialog created later takes that button over
     * from any earlier instance.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must be requested before addContentView below, or the window feature call fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent. The root therefore gets its layout parameters from
        // matchParentParams when it is added at the end of this method.
        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.doki_dialog, null);
        this.titleText = contentView.findViewById(R.id.titleText);
        this.warningText = contentView.findViewById(R.id.textView);
        this.infoText = contentView.findViewById(R.id.textViewDoki);
        this.autoStartButton = contentView.findViewById(R.id.buttonAutoStart);
        this.dokiButton = contentView.findViewById(R.id.buttonDoki);
        this.cancelButton = contentView.findViewById(R.id.button);
        TextView textView = contentView.findViewById(R.id.guideText);
        this.warningLayout = contentView.findViewById(R.id.layoutWarning);
        this.dokiButton.setOnClickListener(this);
        this.autoStartButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        hiddenButton = new Button(this.activity);
        hiddenButton.setVisibility(View.GONE);
        hiddenButton.setOnClickListener(this);



        // Every maker package that onClick can open. The list is only used for the membership test
        // below, so the order of its entries does not matter.
        List packages=  Arrays.asList("com.asus.mobilemanager"
                , "com.miui.securitycenter" ,"com.letv.android.letvsafe"
                , "com.huawei.systemmanager" ,"com.coloros.safecenter"
                , "com.oppo.safe", "com.iqoo.secure"
                , "com.vivo.permissionmanager","com.evenwell.powersaving.g3"
                , "com.huawei.systemmanager","com.samsung.android.lool"
                , "com.oneplus.security");
        // Becomes true on the first installed application whose package name appears in the list
        // above. The scan stops at that match.
        boolean listedPackageInstalled = false;

            Context applicationContext = this.activity.getApplicationContext();
            PackageManager packageManager = applicationContext.getPackageManager();
            // Flag 0 asks for basic ApplicationInfo only, and only packageName is read from each
            // entry.
            List<ApplicationInfo> installedApplications = packageManager.
                    getInstalledApplications(0);
            Iterator<ApplicationInfo> it = installedApplications.iterator();
            while (it.hasNext()) {
                if (packages.contains(it.next().packageName)) {
                        listedPackageInstalled=true;
                    break;
                }
            }


        if (listedPackageInstalled) {
            this.warningLayout.setVisibility(View.VISIBLE);
        }
        // Each string puts resource text into an h2 heading followed by body text, with the font
        // colour given in the markup. The title string is passed as it is, so any markup inside
        // that resource is rendered too.
        String instr="<h2><font color='#00bfff'>"+ this.activity.getString(R.string.doki2)+"</font></h2><font color='#00bfff'>"+ this.activity.getString(R.string.doki1) +"</font>";
        String instr2="<h2><font color='#FFFF00'>"+ this.activity.getString(R.string.resistance_caution2)+"</font></h2><font color='#FFFF00'>" +  this.activity.getString(R.string.resistance_caution) +"</font>";
        String instr3=( this.activity.getString(R.string.resistance_warning));
        // API 24 is where the fromHtml overload with mode flags appeared. Older versions use the
        // one-argument Html.fromHtml.
        if (Build.VERSION.SDK_INT >= 24) {
            this.titleText.setText(HtmlCompat.fromHtml(instr3, HtmlCompat.FROM_HTML_MODE_COMPACT));
            this.infoText.setText(HtmlCompat.fromHtml(instr, HtmlCompat.FROM_HTML_MODE_COMPACT));
            this.warningText.setText(HtmlCompat.fromHtml(instr2, HtmlCompat.FROM_HTML_MODE_COMPACT));
        } else {
            this.titleText.setText(Html.fromHtml(instr3));
            this.infoText.setText(Html.fromHtml(instr));
            this.warningText.setText(Html.fromHtml(instr2));
        }
        // Added only after all texts are set, using the shared parameters so the inflated view
        // fills the window.
        addContentView(contentView, matchParentParams);
    }

    @Override
    protected final void onStop() {
        super.onStop();
        hiddenButton = null;
    }

    /**
     * Returning true marks Back as handled, so this dialog reports the cancel itself through the
     * listener.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys get default handling. Back is consumed and treated as cancel.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        this.listener.onCancel();
        dismiss();
        return true;
    }

    static {
        // Runs once when the class loads, before any instance or DokiDialogDismissListener can
        // read the field.
        matchParentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * The one callback the dialog uses for all three cancel paths: the cancel button, the hidden
     * button and the Back key.
     */
    public interface DialogListener {
        void onCancel();
    }
}
