/*
 * Runs a countdown or count-up timer screen with an alarm sound, laps, a custom background image,
 * a banner ad and remotely configured notices. The keypad builds a six-digit HHMMSS entry that
 * becomes settime in milliseconds. Start stores an elapsedRealtime anchor (now) and the time
 * already counted (restart) in preferences and posts mUpdateTimeTask every 100 ms; each tick
 * rebuilds T and updates timetext, and reaching settime calls aramuhantei while setalarm has an
 * AlarmManager alarm pending for when the screen is not shown. Most state lives in static fields
 * mirrored in one SharedPreferences file under the key constants, and onCreate must open pref, run
 * Reboot_SystemClockKoushin and then yomikomi before hantei() resumes a running timer. The
 * settings dialogs report back through the ResultListener classes, which copy their values into
 * the statics and commit them.
 */
package com.garlevio.musictimer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One onClick and one onLongClick serve every button by comparing the tapped view with the stored
 * references, so a new button needs both a listener registration in onCreate and a branch in those
 * methods.
 */
@SuppressLint({ "NewApi", "DefaultLocale" })
public class MainActivity extends Activity implements View.OnClickListener, View.OnLongClickListener {
    // The three flags are combined so onResume can add them and onStop and LockSelect(1) can clear
    // them in one call, keeping the show-over-lock-screen state tied to the resumed period.
    private final int LOCK_SCREEN_FLAGS = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
    // Overlay view tinted by toukadoset; it is static so the static colour helpers can reach it
    // without an activity reference.
    public static View iro;
    public static int verkazu;
    public SharedPreferences.Editor editor;
    // Shared settings loaded by yomikomi and written back by the dialog listeners. toukado is a
    // 0..100 transparency percent, rh selects countdown display (1) or count-up (0), viewsentaku
    // picks which lap column a row shows (0 lap, 1 split, 2 both), lengh is the alarm length in
    // seconds with 301 meaning no automatic stop, and sizes are pixel values from sizehaitei.
    public static int
            tei1h,
            tei2h,
            selectcolor,
            selectcolorb,
            toukado = 50,
            Color1 = 255,
            Color2 = 255,
            Color3 = 255,
            Color4 = 255,
            Color5 = 255,
            Color6 = 255,
            textsize = 50,
            Btnsize=20,
            Btnsize2=20,
            colorsentaku = 7,
            colorsentakub = 9,
            sentaku = 3,
            kansetuh,
            rh = 1,
            viewsentaku = 2,
            btnsentaku,
            numh = -1,
            oto,
            otth=1,
            munh,
            mph,
            sth,
            vth,
            lengh = 10,
            rmp,
            rateinged,
            rsth,
            stph,
            cnth=1,
            vibh,
            flsh,
            slph,
            sttsh=1,
            max = 299,
            ratenumber = 1000,
            visih = 1,
            imgj,
            size;

    // Launch counter kept under key23; hajimete treats values below 6 as a first run, and
    // dispatchKeyEvent offers the rating dialog on the back key when it is 13 or a multiple of 10
    // from 20 up.
    public int syokai;
    // hantei is 1 while counting and 2 while stopped, mirrored under key7. T is counted
    // milliseconds, T2 the remaining milliseconds in countdown mode (negative past zero), settime
    // the target in milliseconds.
    public static long hantei = 2, T, T2, settime;

    // Picker result for this code is sent on to the crop screen, while REQUEST_GET_CONTENT1 keeps
    // the picked image uncropped; onActivityResult tells them apart by this value.
    private final static int REQUEST_GET_CONTENT = 0;
    private final static int REQUEST_CROP_PICK = 1;
    private final static int REQUEST_GET_CONTENT1 = 2;

    // One-element arrays so the static styling helpers btnsizeset and colorset can reach the
    // start, stop, reset and lap buttons.
    public static Button[] startbtn = new Button[1];
    public static Button[] stopbtn = new Button[1];
    public static Button[] resetbtn = new Button[1];
    public static Button[] rapbtn = new Button[1];
    // Slot 0 stays empty; 1..9 are digit keys, 10 the sound menu, 11 the zero key and 12..15 menu
    // buttons, so loops over 1..15 style them all and loops over 1..9 plus 11 touch only the
    // keypad.
    public static Button[] button = new Button[16];
    public static Button mn1, mn2, mn3, mn4, mn5, mn6, mn7;
    // Created in code and never placed in the layout; onClick sets kansetuh (3 for audio, 18 for
    // notifications) and calls performClick on it so permission requests go through the kansetu
    // branch of onClick.
    public static Button kansetu;
    public static Button conb;

    // Background image view; the worker thread cannot touch it, so handler applies the decoded
    // bitmap.
    public static ImageView haikei;
    public static TextView timetext, cdtext;
    public static BigDecimal bd;
    // selectfont holds either a style name or an asset path set by fontset, and settextfont
    // applies the same choice to lap rows. The permission strings are filled by
    // setPermissionsByApi in onCreate before any check uses them.
    public static String selectfont, imagePermission, audioPermission;
    // Prefix for negative countdown text; setimage clears it in count-up mode and when no target
    // is set.
    public static String minus = "-";
    public static String testformat;

    // Hand-off slot: Progresss stores the shrunk image here on its worker thread and handler
    // displays it and sets it back to null.
    public static Bitmap bitmapa = null;

    public ImageView image1 = null;
    public ImageView aramutext = null;
    public ImageView repimage = null;

    public TextView text;
    public TextView text2;
    public TextView titlcolor;
    public TextView titlfont;

    // URI of the picked or cropped image that Progresss reads; Progresss also persists it under
    // urikey.
    public Uri uri1;
    public String testformat2, msg;
    public File mFile;
    // signA multiplies the elapsed time in the tick; start sets it to 1 and resetmenu to 0, so
    // after a reset the formula yields only the offset. rap keeps the value passed to the last
    // rapmenu call.
    public long signA = 0, rap = 0;
    public String item, item2;
    public static double val;

    // Inline loading indicator used on API 26 and later; older versions use the ProgressDialog in
    // dialog instead.
    public static ProgressBar Progressbar0;
    // Set by aramuhantei when it leaves the stop button showing after a finished countdown; the
    // next onClick restores the start button and clears it.
    public boolean AlarmFlag = false;

    // 広告についての変数---------------------------------------------------
    public static int allkoukoku;

    // Size of the background view in pixels, read in onWindowFocusChanged; the crop request uses
    // it as aspect ratio and halves it for the maximum output size, and until the first focus it
    // stays 100 by 100, a 1:1 ratio.
    public int width=100, height=100, Rhantei = 0 , fontsentaku = 0;
    // barh 0 shows the action bar and any other value hides it, applied by barhantei.
    public int status, barh =0;
    // karisuu is the keypad entry read as HHMMSS; for example 13045 splits into h 1, m 30, s 45
    // and shows 01:30:45.
    public int karisuu = 0, adkirikae = 0;
    public static final String PREFS_NAME = "MYPREFS";
    public SharedPreferences pref;
    public static final String PREFS_UPDATE_RATE_FIELD_PATTERN = "UpdateRate-%d";
    // Stores the last version code whose update dialog was shown, so onUpdate shows each value
    // once.
    public static final String last_version_notice = "last_version_notice_key";
    // Stores the title of the last developer notice shown, so onNotice skips a notice with the
    // same title.
    public static final String notice_name = "notice_name_key";

    // Name of the preference file opened in onCreate; every key constant below addresses a value
    // inside it.
    public static final String PREF_KEY = "preferenceTest";
    public static final String IDkey = "IDkey";
    public static final String munkey = "munkey";
    public static final String volkey="volkey";
    public static final String ottkey="ottkey";
    public static final String verkey="verkey";
    public static final String ratekey="ratekazu";
    public static final String toukadokey="touka";
    public static final String picsetkey="picsetkey";
    public static final String maxkey="maxkey";
    public static final String urikey="urlkey";
    public static final String barkey="barkey";
    // 広告についての変数---------------------------------------------------
    public FrameLayout adContainerView;
    public AdView adView;
    // koukokuh1 becomes 1 when the banner reports a loaded ad.
    public int koukokuh1 = 0, koukokuh2 = 0;
    public boolean interstitialFlagA = false;
    // 広告についての変数---------------------------------------------------
    public static final String key0[] = {
            "z0","z1","z2","z3","z4","z5","z6","z7","z8","z9"
    };
    // hkey[1] is the alarm state (5 armed, 1 reached, 0 none), hkey[2] repeat when 1, hkey[3] stop
    // at zero when 1, hkey[4] the repeat count, hkey[5] the time layout used by format, hkey[7]
    // the volume, hkey[8] a per-click vibration flag and hkey[9] the shake length in ms.
    public static long hkey[] = new long[10];
    // Keys for the stored values: key7 holds hantei, key8 the time counted when stopped, key9 the
    // anchor now, key14 settime, key15 the value of the previous lap, key5, key16 and key17 the
    // split, lap and combined lap strings, key6 the lap numbers, key23 syokai and keykari the
    // keypad entry.
    public static final String key1="10";
    public static final String key2="32";
    public static final String key3="1";
    public static final String key4="k4";
    public static final String key5="P";
    public static final String key6="Q";
    public static final String key7="h";
    public static final String key8="r";
    public static final String key9="n";
    public static final String key10="f";
    public static final String key11 = "11";
    public static final String key12 = "12";
    public static final String key13 = "13";
    public static final String key14 = "14";
    public static final String key15 = "15";
    public static final String key16="16";
    public static final String key17="17";
    public static final String key18="18";
    public static final String key19="19";
    public static final String key20="20";
    public static final String key21="21";
    public static final String key22="22";
    public static final String key23="23";
    public static final String key25="25";
    public static final String key26="26";
    public static final String key27="27";
    public static final String key28="28";
    public static final String key29="29";
    public static final String key29b="29b";
    public static final String key30="30";
    public static final String key31="31";
    public static final String key32="k32";
    public static final String key33="33";
    public static final String key35="35";
    public static final String key36="36";
    public static final String key37="37";
    public static final String key38="38";
    public static final String key39="39";
    public static final String key40="40";
    public static final String keykari="kari";
    public static final String mpkey="mp";
    public static final String rmpkey="rmp";
    public static final String flskey="flskey";
    public static final String sttskey="stthkey";
    // StartとStopの記憶用変数--------------------------------------
    public static final String Rkey = "Rkey";
    // Key for the wall-clock time of the last start, used by Reboot_SystemClockKoushin to rebuild
    // an elapsedRealtime anchor.
    public static final String c_nowkey="c_n";
    //--------------------------------------------------
    public long now = 0, nownew = 0, passed = 0;
    // 他アプリ終了時の経過時間の保存
    public long restart = 0;
    // Wall-clock milliseconds at start, stored under c_nowkey.
    private long c_now = 0;
    // Added to the displayed time in the tick; start sets both it and T to 0 when it is not 0.
    public long timeOffset = 0;

    // rapno is the number given to the next lap row; sizecase is 5 on screens narrower than 600 dp
    // and 6 otherwise, set in onCreate.
    public int rapno = 0, rapno2 = 0, listsize = 0, sizecase;

    // Backing list of the lap adapter; rows are inserted at position 0, so the newest lap is
    // first.
    private ArrayList<raptimelist> mBooks = new ArrayList<raptimelist>();
    public raptimelist gi;
    // Lap numbers in insertion order, oldest first; adapter position p therefore matches index
    // size - (p + 1) here.
    public ArrayList<Integer> array = new ArrayList<Integer>();
    // Adapter position of the long-pressed lap row, read by showDialog and itemdelete.
    public int itemid2;
    public static raptimelistAdapter adapter;

    public String listno, listtest, listtest1,listtest2,listtest3;
    public String karimoji, strData = null;
    public String reps, rapid, LapTime,splititem, lapitem, lapsplititem;
    // Decimal separator chosen by syousuukousin: ":" for the listed asset fonts, otherwise "." or
    // "," by locale.
    public static String syousuu=".";

    public TextView seektext1, seektext2, seektext3, seektexta, seektextb;
    public View seekView;

    // h, m and s are the hour, minute and second parts split from karisuu.
    public int h, m, s, Exhantei, clearsentaku;
    public boolean mExternalStorageAvailable = false, mExternalStorageWriteable = false;

    public Vibrator mVib;
    public ListView lv;
    public LinearLayout adspace;
    public ScrollView sv;

    public static TranslateAnimation translate, translate2;
    public Button layout_adx;

    private AlertDialog m_Dlg = null;

    // Where the background file was written: 1 for the app's internal files directory, 2 for its
    // external pictures directory; persisted as "save_storage" so setPicture reads from the same
    // place.
    public int save_storage = 1;
    // Set by setPicture when an older stored image must be re-saved; Progresss then reads from the
    // older external-storage path and clears it.
    public boolean storageChangeFlag = false;

    public static AudioManager am;
    public static MediaPlayer mmp;
    // Receives message 0 from Progresss on its worker thread; it shows bitmapa, drops the
    // reference and removes whichever loading indicator the starting code showed.
    public static Handler handler = new Handler(){
        @Override
        public final void handleMessage(final Message msg) {
            haikei.setImageBitmap(bitmapa);
            haikei.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bitmapa = null;

            // Mirrors the branch that showed the indicator: API 26 and later hide the inline bar
            // and text, older versions dismiss the ProgressDialog if one exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Progressbar0.setVisibility(View.GONE);
                cdtext.setVisibility(View.GONE);
            }else{
                if(dialog!=null) {
                    dialog.dismiss();
                }
            }
        }
    };

    public static Animation animation,animation2;

    // ProgressDialog used below API 26 while the background image is being saved.
    public static ProgressDialog dialog;

    // Chosen media id as a string, or the literal text "null" when no music file is selected;
    // serviceyobu and the dialog listeners reset it to that text.
    public static String ID = "null";

    // Ids for the legacy showDialog(int) mechanism handled in onCreateDialog: help text and
    // release notes.
    public static final int DIALOG_ID1 = 0;
    public static final int DIALOG_ID2 = 1;

    // Runs the 100 ms tick and the delayed alarm stop on the activity's thread.
    public Handler mHandler = new Handler();

    // Posted by aramuhantei lengh seconds after the alarm; it stops the sound service and
    // vibration, redraws the indicator images and plays the idle animation.
    public final Runnable showMessageTask = new Runnable() {
        @Override
        public final void run() {
            mediateishi();
            setimage();
            animation(0);
        }
    };

    // Tick that reposts itself every 100 ms while the timer runs; it posts first and then removes
    // the post when hantei is 2, so a stop made during this tick by stopmenu2 or by resetmenu
    // inside aramuhantei ends the loop.
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            // Countdown display. Example: now 1000, restart 0, nownew 6000, signA 1, settime 10000
            // and timeOffset 0 give T 5000 and T2 5000, shown as 00:00:05.
            if ( rh == 1 ) {
                nownew = SystemClock.elapsedRealtime();
                T = ( ( nownew - now ) + restart ) * signA;
                T2 = ( ( settime - T ) * signA ) + timeOffset;
                // Past zero without repeat the text is the minus sign plus the absolute time; with
                // repeat the negative value goes straight to format, as the repeat branch below
                // restarts the cycle on this same tick.
                if ( T2 > 0 ) {
                    timetext.setText(format( T2 ));
                }else if ( hkey[2] != 1 ) {
                    timetext.setText(minus + format( T2 * -1 ));
                }else {
                    timetext.setText( format( T2 ) );
                }
                // Target reached while armed.
                if ( ( hkey[1] == 5 ) && ( settime <= T )) {
                    if ( hkey[2] == 1 ) {
                        // Repeat moves the anchor so the next cycle starts at the moment the
                        // target was reached. Example: now 1000, restart 2000, settime 10000
                        // reaches T 10000 at nownew 9000; now becomes 9000 and restart 0, so T
                        // counts from 0 again.
                        hkey[4] = hkey[4] + 1;
                        now = now + settime - restart;
                        restart = 0;
                        // Stored so a relaunch resumes the new cycle; key15 is zeroed so the next
                        // lap measures from the cycle start.
                        editor = pref.edit();
                        editor.putLong( key15, 0);
                        editor.putLong( key0[4], hkey[4]);
                        editor.putLong( key9, now);
                        editor.putLong( key8, restart);
                        editor.commit();
                        timetext.setText(format( settime));
                        // With "repeat", setalarm schedules the next alarm a full settime from
                        // now.
                        setalarm("repeat");
                    }else {
                        // Without repeat the state becomes 1 (reached) and is stored; with
                        // stop-at-zero the display freezes at 0, T is pinned to settime and
                        // stopmenu2 stops counting.
                        hkey[1] = 1;
                        editor = pref.edit();
                        editor.putLong(key0[1], hkey[1]);
                        editor.commit();
                        if ( hkey[3] == 1 ) {
                            timetext.setText(format(0));
                            T = settime;
                            stopmenu2();
                        }
                    }
                    // Without repeat, aramuhantei resets the timer and sets hantei to 2, which ends
                    // this loop below.
                    aramuhantei();
                }
            } else {
                // Count-up display adds timeOffset to T itself and shows T; the target checks
                // below match the countdown branch except that stop-at-zero freezes the display at
                // settime.
                nownew = SystemClock.elapsedRealtime();
                T = ( ( ( nownew - now ) + restart ) * signA ) + timeOffset;
                timetext.setText( format( T ));
                if ( ( hkey[1] == 5 ) && ( settime <= T )) {
                    if ( hkey[2] == 1 ) {
                        hkey[4] = hkey[4] + 1;
                        now = now + settime - restart;
                        restart = 0;
                        editor = pref.edit();
                        editor.putLong( key15, 0);
                        editor.putLong( key0[4], hkey[4]);
                        editor.putLong( key9, now);
                        editor.putLong( key8, restart);
                        editor.commit();
                        timetext.setText( format( settime ) );
                        setalarm( "repeat" );
                    } else {
                        hkey[1] = 1;
                        editor = pref.edit();
                        editor.putLong( key0[1], hkey[1]);
                        editor.commit();
                        if ( hkey[3] == 1) {
                            timetext.setText(format(settime));
                            T = settime;
                            stopmenu2();
                        }
                    }
                    aramuhantei();
                }
            }
            mHandler.postDelayed(mUpdateTimeTask, 100);
            if (hantei == 2){
                mHandler.removeCallbacks(mUpdateTimeTask);
            }
        }
    };

    // select 0 lets the window show over the lock screen and turn the screen on, using window
    // flags up to API 25 and the helper classes from API 26; select 1 undoes this; select 2
    // releases the static wake lock of ScreenLockManager when it is not null.
    public void LockSelect(final int select) {
        final ScreenLockManager mScreenLockManager;

        mScreenLockManager = new ScreenLockManager(this);
        if (select == 0) {

            if ( Build.VERSION.SDK_INT <= 25 ) {
                getWindow().addFlags( WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON );
                getWindow().addFlags( WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED );
                getWindow().addFlags( WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD );
            } else if ( Build.VERSION.SDK_INT <= 26 ) {
                getWindow().addFlags( WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON );
                getWindow().addFlags( WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED );
                KeyguardTextHelper.dismissKeyguard( mScreenLockManager.keyguardManager, this );
            } else if ( Build.VERSION.SDK_INT >= 27 ) { //API27以上
                TurnScreenOnHelper.enableTurnScreenOn( this );
                ShowWhenLockedOnHelper.enableShowWhenLocked( this );
                KeyguardTextHelper.dismissKeyguard( mScreenLockManager.keyguardManager, this );
            }
        } else if (select == 1) {
            // On API 26 only the two window flags are cleared; the keyguard dismissal made by
            // select 0 has no reverse call here.
            if ( Build.VERSION.SDK_INT <= 25 ) {
                this.getWindow().clearFlags( LOCK_SCREEN_FLAGS );
            } else if ( Build.VERSION.SDK_INT <= 26 ) {
                getWindow().clearFlags( WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED );
            } else if ( Build.VERSION.SDK_INT >= 27 ) { //API27以上
                ShowWhenLockedOffHelper.disableShowWhenLocked( this );
                TurnScreenOffHelper.disableTurnScreenOn( this );
            }
        } else if (select == 2) {//スクリーンロックの解除
            PowerManager.WakeLock wakeLock = ScreenLockManager.wakeLock;
            if (wakeLock != null){
                wakeLock.release();
            }
        }
    }

    // Applies the stored language before setContentView inflates any text. Rkey 0 takes the system
    // configuration locale; 1..25 map to fixed locales in the same order as the items in menuR
    // (for example 3 gives "en"); any other value keeps Locale.getDefault().
    private void initialize() {
        Locale locale;

        Rhantei = this.pref.getInt(Rkey, 0);
        locale = Locale.getDefault();
        if (Rhantei == 0) {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        else if (Rhantei == 1) {locale = new Locale("ar");}
        else if (Rhantei == 2) {locale = new Locale("de");}
        else if (Rhantei == 3) {locale = new Locale("en");}
        else if (Rhantei == 4) {locale = new Locale("es");}
        else if (Rhantei == 5) {locale = new Locale("fi");}
        else if (Rhantei == 6) {locale = new Locale("fr");}
        else if (Rhantei == 7) {locale = new Locale("in");}
        else if (Rhantei == 8) {locale = new Locale("it");}
        else if (Rhantei == 9) {locale = new Locale("iw");}
        else if (Rhantei == 10) {locale = new Locale("ja");}
        else if (Rhantei == 11) {locale = new Locale("ko");}
        else if (Rhantei == 12) {locale = new Locale("ms");}
        else if (Rhantei == 13) {locale = new Locale("no");}
        else if (Rhantei == 14) {locale = new Locale("pl");}
        else if (Rhantei == 15) {locale = new Locale("pt");}
        else if (Rhantei == 16) {locale = new Locale("ro");}
        else if (Rhantei == 17) {locale = new Locale("ru");}
        else if (Rhantei == 18) {locale = new Locale("sk");}
        else if (Rhantei == 19) {locale = new Locale("sv");}
        else if (Rhantei == 20) {locale = new Locale("th");}
        else if (Rhantei == 21) {locale = new Locale("tr");}
        else if (Rhantei == 22) {locale = new Locale("uk");}
        else if (Rhantei == 23) {locale = new Locale("vi");}
        else if (Rhantei == 24) {locale = Locale.SIMPLIFIED_CHINESE;}
        else if (Rhantei == 25) {locale = Locale.TRADITIONAL_CHINESE;}

        // Setting the default locale also changes what localehantei and the Japanese-only texts
        // elsewhere see.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources()
                .updateConfiguration(configuration, null);
    }

    // Opens the system detail screen for this package, offered after a permission is denied
    // without a rationale.
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    // Starts MusicService for the alarm sound. Without the audio permission it falls back to the
    // built-in sound by clearing rmp and ID in memory only, with a toast only in Japanese. On API
    // 26 and later the service starts only while MyLifecycleListener.activityVisible is true;
    // earlier versions always call startService.
    public void serviceyobu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(this, audioPermission) != PackageManager.PERMISSION_GRANTED) {
                if(rmp == 1 || !ID.equals("null")) {
                    rmp = 0;
                    ID = "null";

                    if (Locale.JAPAN.equals(Locale.getDefault()) || Locale.JAPANESE.equals(Locale.getDefault())) {
                        Toast.makeText(this, "音楽ファイルを再生させる為には、\nストレージへのアクセス権限の許可が必要です。", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        // Removes the timer notification (id 1) before the sound starts.
        cancelsttsbar();

        Intent intent = new Intent(this, MusicService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(MyLifecycleListener.activityVisible){
                startForegroundService(intent);
            }
        }else{
            startService(intent);
        }
    }

    // Language picker whose item index equals the Rkey value, so this list and the table in
    // initialize must keep the same order. OK stores the choice, applies it, opens localechange
    // and finishes this screen; cancel stores nothing, and the next open re-reads Rkey.
    private void menuR() {
        String[] items = {getString(R.string.language0),getString(R.string.language1),getString(R.string.language2),getString(R.string.language5),
                getString(R.string.language6),getString(R.string.language7),getString(R.string.language8),getString(R.string.language9),
                getString(R.string.language10),getString(R.string.language11),getString(R.string.language12),getString(R.string.language13),
                getString(R.string.language14),getString(R.string.language15),getString(R.string.language17),getString(R.string.language18),
                getString(R.string.language19),getString(R.string.language21),getString(R.string.language22),getString(R.string.language23),
                getString(R.string.language24),getString(R.string.language25),getString(R.string.language26),getString(R.string.language28),
                getString(R.string.language29),getString(R.string.language30)};

        Rhantei = this.pref.getInt(Rkey, 0);

        // タイトルを作成
        titlcolor = new TextView(this);
        titlcolor.setText(getString(R.string.settinglanguages));
        titlcolor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        titlcolor.setGravity(Gravity.CENTER);

        m_Dlg = new AlertDialog.Builder(MainActivity.this)
                .setCustomTitle(titlcolor)
                .setSingleChoiceItems(items, Rhantei, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Copies which (0..25) into Rhantei; only OK stores it.
                        if (which == 0){ Rhantei = 0;
                        }else if (which == 1){ Rhantei = 1;
                        }else if (which == 2){ Rhantei = 2;
                        }else if (which == 3){ Rhantei = 3;
                        }else if (which == 4){ Rhantei = 4;
                        }else if (which == 5){ Rhantei = 5;
                        }else if (which == 6){ Rhantei = 6;
                        }else if (which == 7){ Rhantei = 7;
                        }else if (which == 8){ Rhantei = 8;
                        }else if (which == 9){ Rhantei = 9;
                        }else if (which == 10){ Rhantei = 10;
                        }else if (which == 11){ Rhantei = 11;
                        }else if (which == 12){ Rhantei = 12;
                        }else if (which == 13){ Rhantei = 13;
                        }else if (which == 14){ Rhantei = 14;
                        }else if (which == 15){ Rhantei = 15;
                        }else if (which == 16){ Rhantei = 16;
                        }else if (which == 17){ Rhantei = 17;
                        }else if (which == 18){ Rhantei = 18;
                        }else if (which == 19){ Rhantei = 19;
                        }else if (which == 20){ Rhantei = 20;
                        }else if (which == 21){ Rhantei = 21;
                        }else if (which == 22){ Rhantei = 22;
                        }else if (which == 23){ Rhantei = 23;
                        }else if (which == 24){ Rhantei = 24;
                        }else if (which == 25){ Rhantei = 25;}
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // commit writes synchronously, so the new value is stored before the
                        // activity is restarted.
                        editor = pref.edit();
                        editor.putInt(Rkey, Rhantei);
                        editor.commit();
                        initialize();
                        Intent intent = new Intent(getApplicationContext(), localechange.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    // Values 0..3 apply a style of the default typeface; 4..9 load an asset font and keep its path
    // in selectfont for settextfont. Other values leave timetext and selectfont unchanged. The
    // separator is updated last through syousuukousin.
    public static void fontset(int sentaku,Context context) {

        if (sentaku == 0) { selectfont = "Default";
            timetext.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
        else if (sentaku == 1) { selectfont = "Bold";
            timetext.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        }
        else if (sentaku == 2) { selectfont = "Italic";
            timetext.setTypeface(Typeface.DEFAULT,Typeface.ITALIC);
        }
        else if (sentaku == 3) { selectfont = "ItalicBold";
            timetext.setTypeface(Typeface.DEFAULT,Typeface.BOLD_ITALIC);
        }
        else if (sentaku == 4) { selectfont = "font/S7GH.ttf";
            Typeface font_S7GH = Typeface.createFromAsset(context.getAssets(), selectfont);
            timetext.setTypeface(font_S7GH,Typeface.NORMAL);
        }
        else if (sentaku == 5) { selectfont = "font/D7GH.ttf";
            Typeface font_D7GH= Typeface.createFromAsset(context.getAssets(), selectfont);
            timetext.setTypeface(font_D7GH,Typeface.NORMAL);
        }
        else if (sentaku == 6) { selectfont = "font/S7GE.ttf";
            Typeface font_S7GE = Typeface.createFromAsset(context.getAssets(), selectfont);
            timetext.setTypeface(font_S7GE,Typeface.NORMAL);
        }
        else if (sentaku == 7) { selectfont = "font/D7GE.ttf";
            Typeface font_D7GE= Typeface.createFromAsset(context.getAssets(), selectfont);
            timetext.setTypeface(font_D7GE,Typeface.NORMAL);
        }
        else if (sentaku == 8) { selectfont = "font/dotto.ttf";
            Typeface font_dotto = Typeface.createFromAsset(context.getAssets(), selectfont);
            timetext.setTypeface(font_dotto,Typeface.NORMAL);
        }
        else if (sentaku == 9) { selectfont = "font/Rounded.ttf";
            Typeface font_Rounded = Typeface.createFromAsset(context.getAssets(), selectfont);
            timetext.setTypeface(font_Rounded,Typeface.NORMAL);
        }
        syousuukousin(sentaku);
    }

    // Top and bottom padding equal size in pixels and text grows by one dip per 20; for example
    // size 99 gives 14 + 4 = 18 dip.
    public static void btnsizeset(int size) {

        startbtn[0].setPadding(0,size,0,size);
        stopbtn[0].setPadding(0,size,0,size);
        resetbtn[0].setPadding(0,size,0,size);
        rapbtn[0].setPadding(0,size,0,size);

        startbtn[0].setTextSize(TypedValue.COMPLEX_UNIT_DIP, (14 + (size/20)));
        stopbtn[0].setTextSize(TypedValue.COMPLEX_UNIT_DIP,(14 + (size/20)));
        resetbtn[0].setTextSize(TypedValue.COMPLEX_UNIT_DIP,(14 + (size/20)));
        rapbtn[0].setTextSize(TypedValue.COMPLEX_UNIT_DIP,(14 + (size/20)));

    }

    // Each key is a square of 2 * size pixels; indices 1..11 get 14 + size/8 dip and 12..15 are
    // then set to 14 + size/20 dip, so size 50 gives 20 dip digits and 16 dip menu text.
    public static void btnsizeset2(int size) {

        for (int i = 1; i < 16; i++){
            button[i].setHeight(size * 2);
            button[i].setWidth(size * 2);
            button[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP,(14 + (size/8)));
            if (i > 11){
                button[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, (14 + (size/20)));}
        }
    }

    public static void syousuukousin(int sentaku){
        // These five font choices use ":" whatever the locale.
        if (sentaku == 4 || sentaku == 5 || sentaku == 6 || sentaku == 7 || sentaku == 9) {
            syousuu = ":";
        }else{
            localehantei();
        }
    }

    // Locale.equals compares language, country and variant, so a default such as English for
    // Australia matches none of these entries and gets ",".
    private static void localehantei(){
        if (Locale.ENGLISH.equals(Locale.getDefault()) ||//英語
                Locale.CHINESE.equals(Locale.getDefault()) ||//中国語
                Locale.CHINA.equals(Locale.getDefault()) || //中国
                Locale.KOREAN.equals(Locale.getDefault()) ||//韓国語
                Locale.KOREA.equals(Locale.getDefault()) ||//韓国
                Locale.TRADITIONAL_CHINESE.equals(Locale.getDefault()) || //台湾
                Locale.TAIWAN.equals(Locale.getDefault()) ||//台湾
                Locale.UK.equals(Locale.getDefault()) ||//イギリス
                Locale.US.equals(Locale.getDefault()) ||//アメリカ
                Locale.CANADA.equals(Locale.getDefault()) ||//カナダ
                Locale.PRC.equals(Locale.getDefault()) ||//中国
                Locale.JAPAN.equals(Locale.getDefault())||//日本
                Locale.JAPANESE.equals(Locale.getDefault())) {//日本語
            syousuu=".";
        }else {
        syousuu=",";
        }
    }

    // Alpha is 255 - toukado * 255 / 100 in integer math: 0 gives 255 (opaque), 50 gives 128 and
    // 100 gives 0. Index 8 uses the custom RGB; an index outside 0..9 leaves the background as it
    // was.
    public static void toukadoset(int toukado,int toukadob,int siro,int midori,int aoi) {
        if ( toukadob == 0 ) { iro.setBackgroundColor(Color.argb(255 - toukado * 255 / 100, 255, 0, 0)); }
        else if ( toukadob == 1 ) { iro.setBackgroundColor(Color.argb(255 - toukado * 255 / 100, 0, 255, 0));}
        else if ( toukadob == 2 ) { iro.setBackgroundColor(Color.argb(255 - toukado * 255 / 100, 0, 0, 255));}
        else if ( toukadob == 3 ) { iro.setBackgroundColor(Color.argb(255 - toukado * 255 / 100, 0, 255, 255));}
        else if ( toukadob == 4 ) { iro.setBackgroundColor(Color.argb(255 - toukado * 255 / 100, 255, 255, 0));}
        else if ( toukadob == 5 ) { iro.setBackgroundColor(Color.argb(255 - toukado * 255 / 100, 255, 0, 255));}
        else if ( toukadob == 6 ) { iro.setBackgroundColor(Color.argb(255 - toukado * 255 / 100, 136, 136, 136));}
        else if ( toukadob == 7 ) { iro.setBackgroundColor(Color.argb(255 - toukado * 255 / 100, 255, 255, 255));}
        else if ( toukadob == 8 ) { iro.setBackgroundColor(Color.argb(255 - toukado * 255 / 100, siro, midori, aoi));}
        else if ( toukadob == 9 ) { iro.setBackgroundColor(Color.argb(255 - toukado * 255 / 100, 0, 0, 0));}
    }

    // The first index colours the text of timetext and all buttons, the second colours conb and,
    // through toukadoset with the same custom RGB, the overlay. An index outside 0..9 keeps the
    // previous static colour.
    public static void colorset(int sentaku, int sentakub,int r1,int g1,int b1,int r2,int g2,int b2) {
        if ( sentaku == 0 ) { selectcolor = Color.RED; }
        else if ( sentaku == 1 ) { selectcolor = Color.GREEN;}
        else if ( sentaku == 2 ) { selectcolor = Color.BLUE;}
        else if ( sentaku == 3 ) { selectcolor = Color.CYAN;}
        else if ( sentaku == 4 ) { selectcolor = Color.YELLOW;}
        else if ( sentaku == 5 ) { selectcolor = Color.MAGENTA;}
        else if ( sentaku == 6 ) { selectcolor = Color.GRAY;}
        else if ( sentaku == 7 ) { selectcolor = Color.WHITE;}
        else if ( sentaku == 8 ) { selectcolor = Color.rgb(r1, g1, b1);}
        else if ( sentaku == 9 ) { selectcolor = Color.BLACK;}

        if ( sentakub == 0 ) { selectcolorb = Color.RED; }
        else if ( sentakub == 1 ) { selectcolorb = Color.GREEN;}
        else if ( sentakub == 2 ) { selectcolorb = Color.BLUE;}
        else if ( sentakub == 3 ) { selectcolorb = Color.CYAN;}
        else if ( sentakub == 4 ) { selectcolorb = Color.YELLOW;}
        else if ( sentakub == 5 ) { selectcolorb = Color.MAGENTA;}
        else if ( sentakub == 6 ) { selectcolorb = Color.GRAY;}
        else if ( sentakub == 7 ) { selectcolorb = Color.WHITE;}
        else if ( sentakub == 8 ) { selectcolorb = Color.rgb(r2, g2, b2);}
        else if ( sentakub == 9 ) { selectcolorb = Color.BLACK;}

        toukadoset(toukado,sentakub,r2,g2,b2);

        timetext.setTextColor(selectcolor);
        startbtn[0].setTextColor(selectcolor);
        stopbtn[0].setTextColor(selectcolor);
        resetbtn[0].setTextColor(selectcolor);
        rapbtn[0].setTextColor(selectcolor);
        for (int i = 1; i < 16; i++)
        {
            button[i].setTextColor(selectcolor);
        }

        conb.setBackgroundColor(selectcolorb);
    }

    // dp = px / (densityDpi / 160); at 480 dpi, 1080 px is 360 dp.
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    // Inverse of convertPixelsToDp: at 480 dpi, 35 dp becomes 105 px.
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    // Redraws from the stored T without ticking; in countdown mode a T past settime shows the
    // minus sign and the absolute overrun.
    public static void timetextkousin() {
        if (rh == 0) {
            timetext.setText(format(T));
        } else if (rh == 1) {
            T2 = settime - T;
            timetext.setText(format(settime - T));
            if (settime < T) {
                T2 = settime - T;
                timetext.setText(minus + format(T2 * -1));
            }
        }
    }

    // Runs once while "Flag2" is 0. It rebuilds an elapsedRealtime value for the stored wall-clock
    // start and, if the timer was running and time remains, schedules the alarm again.
    public void Reboot_SystemClockKoushin(){
        // Rebootにより変更された値をnとrの再設定

        PreferenceData data = new PreferenceData(this);// 初期化
        int flgs = data.prefs.getInt("Flag2", 0);

        if(flgs == 0){
            // elapsedNow - (wallNow - c_now) is the elapsedRealtime value matching the wall-clock
            // start. Example: elapsed 50000, wall 1000100000 and start 1000040000 give -10000.
            data.setStoredTime(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - data.prefs.getLong(c_nowkey, 0)));
            data.prefs.edit().putInt("Flag2", 1).commit();

            // The alarm is set again only when the timer was running (key7 == 1) and the stored
            // offset is still larger than the time passed plus key8. This runs before yomikomi,
            // so setalarm gets settime and T from the stored values here.
            if ( data.getTimeOffset() > 0 && data.prefs.getLong(key7, 2) == 1){
                // Example: setta 60000, kouta 20000 and key8 5000 give 60000 > 25000, so settime
                // 60000 and T 25000 make setalarm fire 35000 ms from now.
                long setta = data.getTimeOffset();
                long kouta = SystemClock.elapsedRealtime() - data.getStoredTime();

                if ( setta > (kouta + data.prefs.getLong(key8, 0))) {
                    settime = setta;
                    T = kouta + data.prefs.getLong(key8, 0);
                    setalarm("");
                }
            }
        }
    }

    // Called from onCreate and from onConfigurationChanged, and each call replaces the AdView in
    // the container with a new one, destroying the previous one. The text and link under the ad
    // depend on rateinged: 0 leads to the store listing, anything else to the developer page.
    // Devices whose manufacturer string contains the checked name use that store's links instead.
    public void adviewstart(){

        // Initialization runs on each call; the completion callback ignores the status.
        MobileAds.initialize(this, initializationStatus -> {});

        // Destroy the old banner before replacing it.
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(getApplicationContext());

        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Banner size follows the current window width, so a rotation needs this method to run
        // again.
        AdSize adSize = getAdSize();

        adView.setAdSize(adSize);
        adContainerView = findViewById(R.id.ad_view_container);
        adspace = findViewById(R.id.adC);
        TextView adTextView = findViewById(R.id.textView6);

        AdRequest adRequest;

        if (rateinged == 0) {
            adTextView.setText(getString(R.string.rate));
        }else{
            adTextView.setText(getString(R.string.dev));
        }

        adRequest = new AdRequest.Builder().build();

        // Clearing the container first keeps exactly one banner in it across repeated calls.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                koukokuh1 = 1;
            }
        });

        // Set on every call; no other code in this class reads it.
        interstitialFlagA = true;

        adspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rateinged == 0) {
                    Uri uri;
                    String manufacturer = android.os.Build.MANUFACTURER;
                    if (manufacturer.indexOf("Amazon") != -1 || manufacturer.equals("Amazon")) {
                        uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.example.musictimer");
                    } else {
                        uri = Uri.parse("http://play.google.com/store/apps/details?id=com.example.musictimer");
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }else{
                    Uri uri;
                    String manufacturer = android.os.Build.MANUFACTURER;
                    if (manufacturer.indexOf("Amazon") != -1 || manufacturer.equals("Amazon")) {
                        uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.example.musictimer&showAll=1");
                    } else {
                        uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }

    // Width in dp is widthPixels / density; 1080 px at density 3 gives 360, passed to the anchored
    // adaptive size for the current orientation.
    private AdSize getAdSize() {
        // バナーサイズを決めるのに、バナーの画面サイズを求める。
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // Shows a developer notice by type: 0 posts notification id 4 on channel "notice" that opens
    // the store listing, 1 a plain dialog, 2 or 3 a dialog whose button opens the listing, 4 a
    // dialog whose button opens an email composer. Other types show nothing. The dialogs append
    // allbutn to the title.
    public void show_notice(int allbutn, int type, String title, String content, String noticeWord){

        if(type == 0){

            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Uri uri;
            String manufacturer = android.os.Build.MANUFACTURER;

            if (manufacturer.indexOf("Amazon") != -1 || manufacturer.equals("Amazon")) {
                uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.example.musictimer");
            } else {
                uri = Uri.parse("market://details?id="+getPackageName());
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with the flags from pendingFlag; tapping the notification opens the
            // listing intent.
            PendingIntent pi = PendingIntent.getActivity(this, 0, intent,pendingFlag());

            // Channel creation exists only from API 26 and may be repeated safely; the channel id
            // must match the builder's.
            if(android.os.Build.VERSION.SDK_INT >= 26){/* 通知チャンネルの作成 */
                NotificationChannel channel = new NotificationChannel("notice", title, NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                channel.setDescription(title);
                nm.createNotificationChannel(channel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"notice");
            builder.setSmallIcon(R.drawable.ic_launcher_notice);
            builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher_notice));
            builder.setTicker(noticeWord);
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setContentIntent(pi);
            builder.setAutoCancel(false);
            builder.setOngoing(false);
            builder.setChannelId("notice");

            // Id 4 keeps this notice apart from the timer notification id 1 that cancelsttsbar
            // removes.
            nm.notify(4, builder.build());

        }else if (type == 1){

            new AlertDialog.Builder(this)
                    .setTitle(title+allbutn)
                    .setMessage(content)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();

        }else if (type == 2 || type == 3){

            new AlertDialog.Builder(MainActivity.this)
                    .setTitle(title+allbutn)
                    .setMessage(content)
                    .setPositiveButton(noticeWord, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri;
                            String manufacturer = android.os.Build.MANUFACTURER;
                            if (manufacturer.indexOf("Amazon") != -1|| manufacturer.equals("Amazon")) {
                                uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.example.musictimer");
                            } else {
                                uri = Uri.parse("market://details?id="+getPackageName());
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();

        }else if (type == 4){

            new AlertDialog.Builder(this)
                    .setTitle(title+allbutn)
                    .setMessage(content)
                    .setPositiveButton(noticeWord, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent6 = new Intent(android.content.Intent.ACTION_SENDTO);
                            intent6.setData(Uri.parse("mailto:support@mail.example"));
                            intent6.putExtra(android.content.Intent.EXTRA_EMAIL, "support@mail.example");
                            // With no app able to handle the mail intent, startActivity throws and
                            // a toast is shown instead.
                            try {
                                startActivity(intent6);
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "There is no email client installed.", Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();

        }
    }

    // Update dialog titled vname with htmlmsg as message; OK opens the store listing in a new
    // task, cancel does nothing.
    public void show_update_dialog(int vercode,String verfer,String vname ,String htmlmsg){

            new AlertDialog.Builder(MainActivity.this)
                    .setTitle(vname)
                    .setMessage(htmlmsg)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri;
                            String manufacturer = android.os.Build.MANUFACTURER;
                            if (manufacturer.indexOf("Amazon") != -1|| manufacturer.equals("Amazon")) {
                                uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.example.musictimer");
                            } else {
                                uri = Uri.parse("market://details?id="+getPackageName());
                            }

                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
    }

    // Reads Firebase Remote Config to show a developer notice and an update dialog; the listener
    // keeps each from repeating by comparing with the stored title or version code.
    public void update_appeal_check(){
            UpdateChecker checker = new UpdateChecker();
            UpdateChecker.UpdateCheckerListener callback = new UpdateChecker.UpdateCheckerListener() {

                @Override
                public void onUpdate(int vercode,String verfer,String vname ,String htmlmsg) {
                    // Shown once per remote version code; the code is stored right after showing.
                    if(pref.getInt(last_version_notice,0) != vercode) {
                        show_update_dialog(vercode,verfer,vname ,htmlmsg);
                        editor = pref.edit();
                        editor.putInt(last_version_notice,vercode);
                        editor.commit();
                    }
                }

                @Override
                public void onNotice(int allbutn, int type, String title, String content, String noticeWord) {
                    if(!title.equals(pref.getString(notice_name,""))) {
                        show_notice(allbutn, type, title, content, noticeWord);
                        editor = pref.edit();
                        editor.putString(notice_name,title);
                        editor.commit();
                    }
                }
            };

        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // Fetches at most once per hour; fetch(3600) also treats cached values up to an hour old
        // as fresh.
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600);
        remoteConfig.setConfigSettingsAsync(settingsBuilder.build());
        remoteConfig.setDefaultsAsync(checker.defaults);
        // The fetch finishes asynchronously, so the getString calls below read whatever config is
        // active now (the defaults or an earlier activated fetch); new values take effect on a
        // later call.
        remoteConfig.fetch(3600).addOnCompleteListener(this, new ActivateOnCompleteListener(remoteConfig));

        String ticker = remoteConfig.getString("notificationTicker");
        String title = remoteConfig.getString("notificationTitle");
        String content = remoteConfig.getString("notificationContent");
        String noticeName = remoteConfig.getString("notificationName");
        String noticeContent = remoteConfig.getString("notice_from_developer");
        String ticker2 = remoteConfig.getString("notificationTicker2");

        // 開発者からのお知らせ
        if (!TextUtils.isEmpty(noticeContent)) {
            boolean showNotice;
            if (remoteConfig.getBoolean("showNotificationFlagD")) {
                int designated = 0;
                try {
                    designated = Integer.parseInt(remoteConfig.getString("designatedVersionCode"));
                } catch (NumberFormatException e) {}
                if (designated != 40) {
                    int designated2 = 0;
                    try {
                        designated2 = Integer.parseInt(remoteConfig.getString("designatedVersionCode"));
                    } catch (NumberFormatException e) {}
                    showNotice = designated2 == 0;
                } else {
                    showNotice = true;
                }
            } else {
                showNotice = false;
            }
            if (showNotice) {
                int designated = 0;
                try {
                    designated = Integer.parseInt(remoteConfig.getString("designatedVersionCode"));
                } catch (NumberFormatException e) {}
                int type = 0;
                try {
                    type = Integer.parseInt(remoteConfig.getString("notificationType"));
                } catch (NumberFormatException e) {}
                // designatedVersionCode goes in as allbutn and is appended to the dialog title;
                // notificationType chooses the kind of notice in show_notice.
                callback.onNotice(designated, type, noticeName, noticeContent, ticker2);
            }
        }

        // 新バージョンのお知らせ
        if (!TextUtils.isEmpty(ticker) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            boolean showUpdate = true;
            if (remoteConfig.getBoolean("showNotificationFlag")) {
                int latest = 0;
                try {
                    latest = Integer.parseInt(remoteConfig.getString("latestVersionCode"));
                } catch (NumberFormatException e) {}
                if (40 >= latest) {
                    showUpdate = false;
                }
            } else {
                showUpdate = false;
            }
            if (showUpdate) {
                int latest = 0;
                try {
                    latest = Integer.parseInt(remoteConfig.getString("latestVersionCode"));
                } catch (NumberFormatException e) {}
                callback.onUpdate(latest, ticker, title, content);
            }
        }

    }

    // Startup order matters: pref must exist before initialize, initialize before setContentView,
    // views before any helper that styles them, Reboot_SystemClockKoushin before yomikomi, and
    // yomikomi before hantei() resumes a running timer.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context =getApplicationContext();
        // Screens with a smallest width under 600 dp get sizecase 5, others 6; barhantei acts only
        // on 6 and the options menu is built in code for both.
        if(context.getResources().getConfiguration().smallestScreenWidthDp < 600){
            sizecase = 5;
        }else{
            sizecase = 6;
        }

        // The theme must be set before setContentView to affect the inflated views.
        setTheme(R.style.Custom_LoginTheme);

        // preference data用
        pref = getSharedPreferences(PREF_KEY, MODE_PRIVATE);

        // preferenceに保存されている言語を読み込む
        initialize();

        setContentView(R.layout.second);

        // adviewstart looks up views, so it must follow setContentView.
        adviewstart();

        // check update
        update_appeal_check();

        // UI Elements
        iro = findViewById(R.id.toukaColor);
        // Digits 1..9 and slots 10..15 must match the indices used in onClick, btnsizeset2 and
        // colorset.
        button[1] = findViewById(R.id.button1);
        button[2] = findViewById(R.id.button2);
        button[3] = findViewById(R.id.button3);
        button[4] = findViewById(R.id.button4);
        button[5] = findViewById(R.id.button5);
        button[6] = findViewById(R.id.button6);
        button[7] = findViewById(R.id.button7);
        button[8] = findViewById(R.id.button8);
        button[9] = findViewById(R.id.button9);
        button[10] = findViewById(R.id.menu1);
        button[11] = findViewById(R.id.buttonc);
        button[12] = findViewById(R.id.menu2);
        button[13] = findViewById(R.id.menu3);
        button[14] = findViewById(R.id.menu5);
        button[15] = findViewById(R.id.menu4);
        startbtn[0] = findViewById(R.id.start);
        stopbtn[0] = findViewById(R.id.stop);
        resetbtn[0] = findViewById(R.id.reset);
        rapbtn[0] = findViewById(R.id.rap);
        timetext  = findViewById(R.id.time);
        cdtext = findViewById(R.id.CountDown);
        Progressbar0 = findViewById(R.id.progress_bar);
        // Hidden button built in code; see kansetu.
        kansetu = new Button(this);
        kansetu.setVisibility(View.GONE);

        conb=findViewById(R.id.con_b);
        conb.setOnLongClickListener(this);
        timetext.setOnLongClickListener(this);
        mmp = MediaPlayer.create(MainActivity.this, R.raw.sound);
        mVib = ( Vibrator ) getSystemService( VIBRATOR_SERVICE );

        image1 = findViewById(R.id.CountImage);
        aramutext = findViewById(R.id.AramuText);
        haikei = findViewById(R.id.imageView);

        repimage = findViewById(R.id.repeatimage);
        // UI Elements

        for (int i = 1; i < 16; i++)
        {
            button[i].setOnClickListener(this);
            button[i].setPadding(0,0,0,0);
        }

        startbtn[0].setOnClickListener(this);
        stopbtn[0].setOnClickListener(this);
        resetbtn[0].setOnClickListener(this);
        rapbtn[0].setOnClickListener(this);
        kansetu.setOnClickListener(this);
        timetext.setOnClickListener(this);
        conb.setOnClickListener(this);

        animation = AnimationUtils.loadAnimation(this, R.anim.scaling);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.scaling);

        translate = new TranslateAnimation(0, 20, 0, 0);
        translate.setDuration(500);
        translate.setInterpolator(new CycleInterpolator(4));

        am = (AudioManager)getSystemService(AUDIO_SERVICE);
        // otth still holds its initial 1 here because yomikomi runs later, so this reads the
        // stream for 1; the value becomes the default volume when volkey is missing.
        oto = am.getStreamVolume(stype(otth));

        setVolumeControlStream(stype(otth));

        // Read before hajimete, which decides first-run behaviour from it.
        syokai = pref.getInt(key23, syokai);
        verkazu = pref.getInt(verkey, 40);

        // Permission names must be set before setPicture, serviceyobu or any request uses them.
        setPermissionsByApi();

        // setPicture reads verkazu, loaded just above, to decide whether to re-save an older
        // image.
        setPicture();

        // hajimete writes hkey[1], hkey[3] and verkey, which yomikomi below reads back.
        hajimete();

        // Must run before yomikomi because it may overwrite settime and T with values from
        // storage.
        Reboot_SystemClockKoushin();

        yomikomi();

        sleepcntset();

        // The adapter wraps mBooks, so rows added through either show in the same list.
        adapter = new raptimelistAdapter(this, mBooks);

        // ラップ一覧。長押しで削除メニュー
        ListView raplist = findViewById(R.id.raplist);
        raplist.setAdapter(adapter);
        // A long press remembers the row and its position, then opens the delete dialog; returning
        // true keeps the press from also counting as a click.
        raplist.setOnItemLongClickListener((parent, view, position, id) -> {
            gi = adapter.getItem(position);
            itemid2 = position;
            showDialog();
            return true;
        });

        btnsizeset(Btnsize);

        btnsizeset2(Btnsize2);

        // アラームの停止及び動作状況の変更
        hantei();

        fullhantei(flsh);

        // A stopped timer shows the time counted when it was stopped.
        if ( hantei == 2 ) { T = pref.getLong(key8, 0);
        }

        fontset(fontsentaku,getApplicationContext());

        // タイマーセットがある場合は入力ボタンを無効にする
        if (settime > 0)
        {
            timetextkousin();

            for (int i = 1; i < 10; i++)
            {
                button[i].setEnabled(false);
            }
            button[11].setEnabled(false);

        }
        else {
            h = karisuu / 10000;
            m = karisuu % 10000 / 100;
            s = karisuu % 100;
            timetext.setText(String.format("%02d:%02d:%02d", h, m, s));
            settime = ((h * 60 * 60 * 1000) + (m * 60 * 1000) + (s * 1000));
        }

        // Only the on-screen list is cleared; the stored lap strings stay in preferences.
        adapter.clear();
        array.clear();

        colorset(colorsentaku,colorsentakub,Color1,Color2,Color3,Color4,Color5,Color6);

        syousuukousin(fontsentaku);

        // バーを隠す又は表示の判定
        barhantei();

        // 端末がアマゾンだったときの処理
        String manufacturer = android.os.Build.MANUFACTURER;
        // On devices whose manufacturer string contains the checked name, landscape starts in full
        // screen.
        if (manufacturer.indexOf("Amazon") != -1 || manufacturer.equals("Amazon")) {
            if ( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        LockSelect(0);

        // When the starting intent carries an "arm" extra the screen stays on; serviceowaru later
        // clears this unless slph keeps it on.
        if ( getIntent().getStringExtra("arm") != null) {
            //スリープさせない
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // 通知チャンネルを生成
        Notifications.createNotificationChannels(context);
    }

    // Builds the dialogs for showDialog(int): DIALOG_ID1 is the help text, DIALOG_ID2 release
    // notes whose rate button counts the user as rated and opens the listing when
    // AccountRegistDialogR.selectedAction is 0.
    @Override
    public Dialog onCreateDialog(int id) {

        if (id == DIALOG_ID1) {
            TextView textView = new TextView(this);
            textView.setText(getString(R.string.helpinfo0) + "\n\n"
                    + getString(R.string.helpinfo5) + "\n" + getString(R.string.helpinfo6) + "\n"
                    + getString(R.string.helpinfo7) + "\n" + getString(R.string.helpinfo8) + "\n\n"
                    + getString(R.string.helpinfo10) + "\n"
                    + getString(R.string.helpinfo13) + "\n" + getString(R.string.helpinfo14) + "\n"
                    + getString(R.string.helpinfo15) + "\n" + getString(R.string.helpinfo16) + "\n"
                    + getString(R.string.helpinfo17) + "\n" + getString(R.string.helpinfo18)
                    + "\n\n" + getString(R.string.helpinfo21));

            ScrollView scrollView = new ScrollView(this);
            scrollView.addView(textView);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this)
                    .setTitle(R.string.app_name).setIcon(android.R.drawable.ic_menu_info_details)
                    .setView(scrollView);

            alertDialog.setPositiveButton(getString(R.string.ok), null);
            return alertDialog.create();
        }else if (id == DIALOG_ID2){
            TextView textView = new TextView(this);

            if (Locale.JAPAN.equals(Locale.getDefault()) || Locale.JAPANESE.equals(Locale.getDefault())) {
                textView.setText("---New version 更新情報---\n"
                        + "・Android13に対応しました。\n"
                        + "・一部言語で誤訳とスペルミスを修正しました。\n"
                        + "・画像選択時のUIを改善しました。\n"
                        + "\n"
                        + "---アプリ開発者より---\n"
                        + "今後も継続して当アプリを改善しサポートしていく為に、アプリの評価にご協力下さい。お手数ですが何卒よろしくお願いいたします。");
            }
            else {
                textView.setText("---Update information---\n"
                        + "* Modifications in line with changes in Android OS specifications for the purpose of protecting user data *\n"
                        + "☆When setting the background image, I changed the save location of the image to a location unique to the app.\n" + "In that case, if you set it again, it will work as before.\n"
                        + "\n"
                        + "☆The program was optimization.\n"
                        + "☆Bug fixed.\n"
                        + "Please 5 stars and review.Thank you!");
            }

            ScrollView scrollView = new ScrollView(this);
            scrollView.addView(textView);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this)
                    .setTitle(R.string.app_name).setIcon(android.R.drawable.ic_menu_info_details)
                    .setView(scrollView);
            alertDialog.setPositiveButton(getString(R.string.rate), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Raising rateinged stops dispatchKeyEvent from showing the rating prompt and
                    // switches the ad caption text.
                    rateinged = rateinged + 1;
                    syokai = syokai + 1;
                    editor = pref.edit();
                    editor.putInt(key23,syokai);
                    editor.putInt(ratekey, rateinged);
                    editor.commit();
                    if (AccountRegistDialogR.selectedAction == 0) {
                        Uri uri;
                        String manufacturer = Build.MANUFACTURER;
                        if (manufacturer.indexOf("Amazon") != -1 || manufacturer.equals("Amazon")) {
                            uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.example.musictimer");
                        } else {
                            uri = Uri.parse("http://play.google.com/store/apps/details?id=com.example.musictimer");
                        }
                        Intent intent6 = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent6);
                    }
                }
            });
            return alertDialog.create();
        }

        return super.onCreateDialog(id);
    }

    private void menu11(){

        showRegistDialog_doki();

    }

    // Sound and vibration are stopped and indicators redrawn before the display settings dialog
    // opens; a failure there is ignored so the dialog always opens.
    private void menu3() {

        try {
            setimage();
            mediateishi();
            animation(0);
        }catch(Exception e1){}

        showRegistDialog3();

    }

    // Opens the background dialog once imagePermission is granted, with no check below API 21.
    // When shouldShowRequestPermissionRationale is true an explanation dialog asks first;
    // otherwise the request goes out directly with a toast. Request code 0 is handled in
    // onRequestPermissionsResult.
    private void menu7(){
        if( Build.VERSION.SDK_INT < 21){
            showRegistDialog4();
        }
        else if (ContextCompat.checkSelfPermission(this, imagePermission)
                == PackageManager.PERMISSION_GRANTED) {
            showRegistDialog4();
        }
        else if (ActivityCompat.shouldShowRequestPermissionRationale(this, imagePermission)) {
            if (Locale.JAPAN.equals(Locale.getDefault()) || Locale.JAPANESE.equals(Locale.getDefault())) {
                new AlertDialog.Builder(this)
                        .setTitle("背景画像(壁紙)の設定")
                        .setMessage("背景画像を設定するにはファイルへのアクセス許可が必要です。")
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(MainActivity.this,new String[]{imagePermission}, 0);
                                    }
                                })
                        .create()
                        .show();
            }
            else {
                new AlertDialog.Builder(this)
                        .setTitle("Set background image.")
                        .setMessage("This feature requires access to the storage.")
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(MainActivity.this,
                                                new String[]{imagePermission},
                                                0);
                                    }
                                })
                        .create()
                        .show();
            }
        }
        else {
            ActivityCompat.requestPermissions(this, new String[]{imagePermission},
                    0);

            Toast.makeText(this, getString(R.string.permissionplease), Toast.LENGTH_LONG).show();
        }
    }

    private void menu8() {
        startActivity(new Intent(getApplicationContext(), SonotaActivity.class));
    }

    // From API 33 the media-specific permissions are used. Below that audio uses external-storage
    // read access, while images use write access on API 26..32 and read access below 26.
    private void setPermissionsByApi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13以上の場合の条件
            imagePermission = Manifest.permission.READ_MEDIA_IMAGES;
            audioPermission = Manifest.permission.READ_MEDIA_AUDIO;
        } else {
            // Android 13未満の場合の条件
            audioPermission = Manifest.permission.READ_EXTERNAL_STORAGE;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            } else {
                imagePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
            }
        }
    }

    // With a target the count image shows, the alarm image only in countdown mode and the repeat
    // image when hkey[2] is above 0. Count-up mode clears the minus prefix. With no target all
    // three hide and any pending alarm and notification are cancelled.
    private void setimage(){
        if (settime > 0){

            image1.setImageResource(R.drawable.count_kari);
            image1.setVisibility(View.VISIBLE);

            if (rh == 1) {

                aramutext.setImageResource(R.drawable.aranmu_image_kari);
                aramutext.setVisibility(View.VISIBLE);

            }else{

                aramutext.setVisibility(View.INVISIBLE);
                minus = "";

            }

            // リピート表示
            if (hkey[2] > 0 ) {

                repimage.setImageResource(R.drawable.repeat_image);
                repimage.setVisibility(View.VISIBLE);

            }else{

                repimage.setVisibility(View.INVISIBLE);

            }
        }else{
            image1.setVisibility(View.GONE);
            aramutext.setVisibility(View.GONE);
            repimage.setVisibility(View.GONE);
            cancelAlarm();
            minus = "";
        }

    }

    // Picks an image for direct use without cropping; on API 33 and later the system photo picker
    // intent replaces the prepared one, so the type set above applies only to ACTION_PICK.
    public void haikeitest1(){
        //intentを準備
        Intent intent = new Intent();
        intent.setType("image/*");

        if (Build.VERSION.SDK_INT >= 33) {
            intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            startActivityForResult(intent, REQUEST_GET_CONTENT1);
        } else {
            intent.setAction(Intent.ACTION_PICK);
            startActivityForResult(intent, REQUEST_GET_CONTENT1);
        }
    }

    // The storage state only sets the two flags and, below API 29, shows a toast; the picker opens
    // in every case and its result goes to the crop screen.
    public void haikeitest2(){

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            //We can read but not write.
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
            if( Build.VERSION.SDK_INT < 29){
                Toast.makeText(this, getString(R.string.readonly), Toast.LENGTH_SHORT).show();
            }
        } else {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
            if( Build.VERSION.SDK_INT < 29){
                Toast.makeText(this, getString(R.string.nono), Toast.LENGTH_SHORT).show();
            }
        }

        //intentを準備
        Intent intent = new Intent();
        intent.setType("image/*");
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            startActivityForResult(intent, REQUEST_GET_CONTENT);
        }else{
            intent.setAction(Intent.ACTION_PICK);
            startActivityForResult(intent, REQUEST_GET_CONTENT);
        }

    }

    // First runs (syokai below 6) size the layout, show the help dialogs and set syokai to 6.
    // hkey[1] becomes 5 when settime > T, 1 when 0 < settime < T, and 0 otherwise, including
    // settime equal to T.
    public void hajimete() {
        if (syokai < 6) {
            sizehaitei();
            menu11();
            showDialog(DIALOG_ID1);
            editor = pref.edit();
            editor.putInt(key23, 6);
            editor.commit();

            if (settime > 0 && settime > T) {
                hkey[1] = 5;
            } else if (settime > 0 && settime < T) {
                hkey[1] = 1;
            } else {
                hkey[1] = 0;
            }
            hkey[3] = 1;

            editor = pref.edit();
            editor.putLong(key0[1], hkey[1]);
            editor.putLong(key0[3], hkey[3]);
            editor.putInt(verkey, 40);
            editor.commit();
        } else {
            // Release notes only for stored versions below 36 in Japanese.
            if (verkazu < 40 && verkazu < 36
                    && (Locale.JAPAN.equals(Locale.getDefault()) || Locale.JAPANESE.equals(Locale.getDefault()))) {
                showDialog(DIALOG_ID2);
            }
            // One-time conversion for stored versions below 18 while running: key9 held a
            // wall-clock start and becomes an elapsedRealtime anchor. Example: stored 1000000,
            // wall now 1030000, elapsed now 90000 give 60000.
            if (verkazu < 18 && pref.getInt("Flag1", 0) == 0 && pref.getLong(key7, 2) == 1) {
                editor = pref.edit();
                now = SystemClock.elapsedRealtime() - (System.currentTimeMillis() - pref.getLong(key9, 0));
                editor.putLong(key9, now);
                editor.putInt("Flag1", 1);
                editor.commit();
            }
            // The counter rises once per launch after the first run and the stored version becomes
            // 40.
            syokai++;
            editor = pref.edit();
            editor.putInt(key23, syokai);
            editor.putInt(verkey, 40);
            editor.commit();
        }
        Log.d("MT", String.valueOf(40));
    }

    // Requires adView to be non-null, as adviewstart leaves it; the banner is destroyed before the
    // orientation is switched to the opposite one, and onConfigurationChanged builds a new banner.
    private void menu4() {

        adView.setVisibility(View.GONE);
        adView.destroy();
        adView = null;
        adContainerView = null;

        int currentOrientation = this.getResources().getConfiguration().orientation;
        try {
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                this.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }catch (IllegalStateException ignored){

        }

    }

    // Maps otth 0..5 to a stream type for getStreamVolume and setVolumeControlStream. 3..5 repeat
    // the mapping of 0..2. Other values pass through unchanged.
    public static int stype(int sento){

        if (sento == 0){
            sento=AudioManager.STREAM_RING;
        }
        else if (sento == 1){
            sento=AudioManager.STREAM_MUSIC;
        }
        else if (sento == 2){
            sento=AudioManager.STREAM_ALARM;
        }
        else if (sento == 3){
            sento=AudioManager.STREAM_RING;
        }
        else if (sento == 4){
            sento=AudioManager.STREAM_MUSIC;
        }
        else if (sento == 5){
            sento=AudioManager.STREAM_ALARM;
        }
        return sento;

    }

    @Override
    public void onClick(View view) {
        // 数字ボタン
        for (int i = 1; i < 10; i++) {
            if (view == button[i]) {
                // The entry shifts left and keeps six digits. Example: 12345 then 6 gives 123456
                // (12:34:56); then 7 gives 234567, h 23, m 45, s 67, and the 67 seconds simply add
                // 67000 ms to settime.
                karisuu = (karisuu * 10 + i) % 1000000;
                h = karisuu / 10000;
                m = karisuu % 10000 / 100;
                s = karisuu % 100;
                timetext.setText(String.format("%02d:%02d:%02d", h, m, s));
                settime = (h * 60 * 60 * 1000) + (m * 60 * 1000) + (s * 1000);
                editor = pref.edit();
                editor.putInt(keykari, karisuu);
                editor.commit();
            }
            // This runs on every pass of the loop whatever was tapped, so the vibration check at
            // the end sees 1 for any click.
            hkey[8] = 1;
        }
        if (view == button[11]) {
            karisuu = (karisuu * 10 + 0) % 1000000;
            h = karisuu / 10000;
            m = karisuu % 10000 / 100;
            s = karisuu % 100;
            timetext.setText(String.format("%02d:%02d:%02d", h, m, s));
            settime = (h * 60 * 60 * 1000) + (m * 60 * 1000) + (s * 1000);
            editor = pref.edit();
            editor.putInt(keykari, karisuu);
            editor.commit();
            hkey[8] = 1;
        }
        if (view == button[10]) {
            mediateishi();
            showRegistDialog();
            hkey[8] = 1;
        }
        if (view == button[12]) {
            menu4();
            hkey[8] = 1;
        }
        if (view == button[13]) {
            menu3();
            hkey[8] = 1;
        }
        if (view == button[14]) {
            menu7();
            hkey[8] = 1;
        }
        if (view == button[15]) {
            hkey[8] = 1;
            startActivity(new Intent(getApplicationContext(), SonotaActivity.class));
        } else if (view == startbtn[0]) {
            if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                kansetuh = 18;
                kansetu.performClick();
            } else if (karisuu == 0) {
                Toast.makeText(this, getString(R.string.notimeset), Toast.LENGTH_SHORT).show();
            } else {
                for (int i = 1; i < 10; i++) {
                    button[i].setEnabled(false);
                }
                button[11].setEnabled(false);
                hkey[1] = 5;
                editor = pref.edit();
                editor.putLong(key0[1], hkey[1]);
                editor.putLong(key14, settime);
                editor.commit();
                if (timeOffset != 0) {
                    T = 0;
                    timeOffset = 0;
                }
                signA = 1;
                // Only a stopped timer takes a new anchor; restart = T resumes from the paused
                // time and the tick is reposted once.
                if (hantei == 2) {
                    now = SystemClock.elapsedRealtime();
                    c_now = System.currentTimeMillis();
                    restart = T;
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    mHandler.postDelayed(mUpdateTimeTask, 100);
                }
                startbtn[0].setVisibility(View.INVISIBLE);
                stopbtn[0].setVisibility(View.VISIBLE);
                hantei = 1;
                // The start time is stored in both clocks so hantei() can resume after a relaunch
                // and Reboot_SystemClockKoushin after a reboot.
                editor = pref.edit();
                editor.putLong(key7, 1);
                editor.putLong(key8, restart);
                editor.putLong(key9, now);
                editor.putLong(c_nowkey, c_now);
                editor.commit();
                setalarm("");
                hkey[8] = 1;
            }
        } else if (view == stopbtn[0]) {
            stopmenu();
            hkey[8] = 1;
        } else if (view == resetbtn[0]) {
            for (int i = 1; i < 10; i++) {
                button[i].setEnabled(true);
            }
            button[11].setEnabled(true);
            karisuu = 0;
            resetmenu();
            hkey[8] = 1;
            settime = 0;
            editor = pref.edit();
            editor.putLong(key14, settime);
            editor.putInt(keykari, karisuu);
            editor.commit();
        } else if (view == rapbtn[0]) {
            rapmenu(T);
            hkey[8] = 1;
        } else if (view != timetext && view != conb && view == kansetu) {
            // Code 3 is the audio request; a rationale dialog is shown first when the system asks
            // for one.
            if (kansetuh == 3) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, audioPermission)) {
                    if (Locale.JAPAN.equals(Locale.getDefault()) || Locale.JAPANESE.equals(Locale.getDefault())) {
                        new AlertDialog.Builder(this)
                                .setTitle("音楽ファイルへのアクセス")
                                .setMessage("MP3,WMV等の音楽ファイルを使用するにはアクセス許可が必要です。")
                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{audioPermission}, 3);
                                            }
                                        })
                                .create()
                                .show();
                    } else {
                        new AlertDialog.Builder(this)
                                .setTitle("Access to music files.(MP3,WMV,etc.)")
                                .setMessage("This feature requires access to the storage.")
                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{audioPermission}, 3);
                                            }
                                        })
                                .create()
                                .show();
                    }
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{audioPermission}, 3);
                    Toast.makeText(this, getString(R.string.permissionplease), Toast.LENGTH_LONG).show();
                }
            } else if (kansetuh == 18 && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                    if (Locale.JAPAN.equals(Locale.getDefault()) || Locale.JAPANESE.equals(Locale.getDefault())) {
                        new AlertDialog.Builder(this)
                                .setTitle("通知を許可して下さい")
                                .setMessage("タイマーを使用するにはアプリからの通知を許可する必要があります。")
                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 4);
                                            }
                                        })
                                .create()
                                .show();
                    } else {
                        new AlertDialog.Builder(this)
                                .setTitle("Please allow notifications.")
                                .setMessage("Notifications permission is required to use the timer.")
                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 4);
                                            }
                                        })
                                .create()
                                .show();
                    }
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 4);
                    if (Locale.JAPAN.equals(Locale.getDefault()) || Locale.JAPANESE.equals(Locale.getDefault())) {
                        Toast.makeText(this, "タイマーの通知を許可してください。", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "Please allow notifications.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        // Any tap stops a ringing alarm and its vibration.
        try {
            mediateishi();
        } catch (Exception e) {}

        // A 40 ms buzz as click feedback when vibh is 1; the flag is then cleared for the next
        // click.
        if (vibh == 1 && hkey[8] == 1) {
            mVib.vibrate(40);
        }
        hkey[8] = 0;

        // After a finished countdown left the stop button showing, the next tap restores the start
        // button.
        if (AlarmFlag) {
            AlarmFlag = false;
            startbtn[0].setVisibility(View.VISIBLE);
            stopbtn[0].setVisibility(View.INVISIBLE);
        }
    }

    // Request codes match the calls: 0 image, 3 audio, 4 notifications. grantResults can be empty
    // when the request is interrupted, hence the length check. When access is denied and
    // shouldShowRequestPermissionRationale is true, only a toast is shown. Otherwise a dialog
    // leads to the app settings screen.
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        switch (requestCode) {
            case 0:
                // A granted image permission opens the background dialog at once.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showRegistDialog4();
                }
                else if (ActivityCompat.shouldShowRequestPermissionRationale(this, imagePermission)) {
                    Toast.makeText(MainActivity.this,getString(R.string.permissionplease),Toast.LENGTH_LONG).show();
                }
                else {
                    if (Locale.JAPAN.equals(Locale.getDefault()) || Locale.JAPANESE.equals(Locale.getDefault())) {
                        new AlertDialog.Builder(this)
                                .setTitle("パーミッション取得エラー")
                                .setMessage("背景画像を設定するにはストレージへのアクセス許可が必要です。\n" +
                                        "アプリ情報＞権限をチェックしてください。\n" +
                                        "\n" +
                                        "※アプリが他の目的で権限を使用する事はありません。\n" +
                                        "※権限はアプリ情報＞権限からON/OFFにできます。")

                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                openSettings();
                                            }
                                        })
                                .create()
                                .show();
                    }else {
                        new AlertDialog.Builder(this)
                                .setTitle("Permission Error")
                                .setMessage("Please permit the necessary authority for the function.")
                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                openSettings();
                                            }
                                        })
                                .create()
                                .show();
                    }
                }
                break;

            case 3:
                {
                    // A granted audio permission needs no further step here; the sound choice is
                    // made in the sound dialog.
                    if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    }
                    else if (ActivityCompat.shouldShowRequestPermissionRationale(this, audioPermission)) {
                        Toast.makeText(MainActivity.this,getString(R.string.permissionplease),Toast.LENGTH_LONG).show();
                    }
                    else{
                        if (Locale.JAPAN.equals(Locale.getDefault()) || Locale.JAPANESE.equals(Locale.getDefault())) {
                            new AlertDialog.Builder(this)
                                    .setTitle("パーミッション取得エラー")
                                    .setMessage("端末内の音楽ファイル(MP3,WMV等)を使用するにはストレージへのアクセス許可が必要です。\n" +
                                            "アプリ情報＞権限をチェックしてください。\n" +
                                            "\n" +
                                            "※アプリが他の目的で権限を使用する事はありません。\n" +
                                            "※権限はアプリ情報＞権限からON/OFFにできます。")
                                    .setPositiveButton(android.R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    openSettings();
                                                }
                                            })
                                    .create()
                                    .show();
                        }else {
                            new AlertDialog.Builder(this)
                                    .setTitle("Permission Error")
                                    .setMessage("Please permit the necessary authority for the function.")
                                    .setPositiveButton(android.R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    openSettings();
                                                }
                                            })
                                    .create()
                                    .show();
                        }
                    }
                }break;

            case 4:
            {
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                }else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                    Toast.makeText(this,"タイマーを使用するには通知権限の許可が必要です。端末の設定画面でアプリからの通知を許可して下さい。",Toast.LENGTH_LONG).show();
                } else {
                    if (Locale.JAPAN.equals(Locale.getDefault()) || Locale.JAPANESE.equals(Locale.getDefault())) {
                        new AlertDialog.Builder(this)
                                .setTitle("パーミッション取得エラー")
                                .setMessage("タイマーには通知権限の許可が必要です。\nアプリ情報＞権限をチェックしてください。\n" +
                                        "\n" +
                                        "※アプリが他の目的で権限を使用する事はありません。\n" +
                                        "※権限はアプリ情報＞権限からON/OFFにできます。")
                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                openSettings();
                                            }
                                        })
                                .create()
                                .show();
                    }else {
                        new AlertDialog.Builder(this)
                                .setTitle("Permission Error")
                                .setMessage("Please allow notifications.\n Notifications permission is required to use the timer.")
                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                openSettings();
                                            }
                                        })
                                .create()
                                .show();
                    }
                }
            }break;
        }
    }

    // Schedules the AlarmReceiver broadcast when time remains or when called with "repeat".
    // Example: settime 60000 and T 15000 fire 45000 ms from now; "repeat" fires a full settime
    // from now. API 23 and later use setAlarmClock on wall time; earlier versions use exact
    // wake-up alarms. The status notification follows when sttsh is 1.
    private void setalarm(final String test){
        if(settime > T || test.equals("repeat")) {
            Intent intent7 = new Intent(this, AlarmReceiver.class);

            // Request code 0 and this receiver must match cancelAlarm so the cancel finds this
            // alarm.
            PendingIntent sender = PendingIntent.getBroadcast( this, 0, intent7, pendingFlag() );

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

            if ( test.equals("repeat") ) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    long futureInMills = System.currentTimeMillis() + settime;
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(futureInMills, sender), sender);

                } else {
                    long futureInMills = System.currentTimeMillis() + settime;
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, futureInMills, sender);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    long futureInMills = System.currentTimeMillis() + (settime - T);
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(futureInMills, sender), sender);

                } else {
                    long futureInMills = SystemClock.elapsedRealtime() + (settime - T);
                    alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMills, sender);
                }
            }

            if (sttsh == 1) {
                sttsbarset();
            }
        }
    }

    // Posts notification id 1 whose title holds the target as HH:MM:SS (5445000 ms gives 01:30:45)
    // and whose text holds the expected end time, now + settime - T, in day and HH:mm:ss form.
    public void sttsbarset(){

        NotificationManager notiMgr = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent.getActivity(this, 0, intent, pendingFlag());

        DateFormat df = new SimpleDateFormat(
                "dd日"+ //日付を設定
                        "HH:mm:ss");
        Date date = new Date(System.currentTimeMillis()+(settime-T));

        // レイアウト設定
        Notification notice = Notifications.buildNotification(this,
                getString(R.string.timersetter) + " " + String.format("%02d:%02d:%02d", (settime) / (1000 * 60 * 60), (settime) % (1000 * 60 * 60) / (1000 * 60), (settime) % (1000 * 60) / 1000),
                getString(R.string.arm) + df.format(date));

        notiMgr.notify(  1, notice  );

    }

    // Flags used for every PendingIntent built here; the same flags must be passed when a matching
    // intent is rebuilt for cancellation.
    public static int pendingFlag(){

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            return PendingIntent.FLAG_MUTABLE|PendingIntent.FLAG_UPDATE_CURRENT;
        }else{
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }

    }
    public static int pendingFlag_CANCEL_CURRENT(){

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            return PendingIntent.FLAG_MUTABLE|PendingIntent.FLAG_CANCEL_CURRENT;
        }else{
            return PendingIntent.FLAG_CANCEL_CURRENT;
        }

    }

    // Removes notification id 1; any exception from the notification service is ignored.
    public void cancelsttsbar(){

        try {
            NotificationManager notiMgr = (NotificationManager) getSystemService(
                    NOTIFICATION_SERVICE);
            notiMgr.cancel(1);
        }catch(Exception e1) {

        }

    }

    // Rebuilds a PendingIntent for the same receiver and request code so AlarmManager.cancel
    // matches the one set by setalarm, then removes the status notification.
    public void cancelAlarm()
    {

        Intent intent7;
        intent7 = new Intent(this, AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast( this, 0, intent7, pendingFlag() );

        AlarmManager manager;
        manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        manager.cancel(sender);

        cancelsttsbar();
    }

    @Override
    public void onStart() { super.onStart();
    }

    // Clearing the lock-screen flags here and adding them in onResume limits showing over the lock
    // screen to the time the activity is in front.
    @Override
    public void onStop() { super.onStop();
        getWindow().clearFlags( LOCK_SCREEN_FLAGS );
    }

    // Both callbacks are removed so neither the tick nor the delayed stop runs after destruction,
    // and any playing sound is stopped.
    @Override
    public void onDestroy()
    {
        if ( adView != null ) {
            adView.destroy();
        }
        mHandler.removeCallbacks( mUpdateTimeTask );
        mHandler.removeCallbacks( showMessageTask );

        mediateishi();

        super.onDestroy();
    }

    // Handles three results: the crop screen returns the cropped image, REQUEST_GET_CONTENT
    // forwards the picked image to cropping, and REQUEST_GET_CONTENT1 uses the picked image
    // directly. In both final cases Progresss saves a shrunk copy off the main thread.
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode==UCrop.REQUEST_CROP &&resultCode== Activity.RESULT_OK) {
            if(data!=null) {
                final Uri resultUri= data.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
                if (resultUri != null) {

                    try {
                        // The full cropped image is shown at once; handler later replaces it with
                        // the shrunk saved copy.
                        Bitmap bitmap =  MediaStore.Images.Media.getBitmap(getContentResolver(),resultUri);

                        haikei.setImageBitmap(bitmap);
                        uri1 = resultUri;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Progressbar0.setVisibility(View.VISIBLE);
                            cdtext.setText("Now Loading...");
                            cdtext.setVisibility(View.VISIBLE);
                        }else {
                            dialog = new ProgressDialog(this);
                            dialog.setTitle("Loading");
                            dialog.setMessage("Now Loading...");
                            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            dialog.show();
                        }

                        Thread thread = new Thread(new Progresss());
                        thread.start();
                    } catch (Exception e) {
                        System.out.println("NO IMAGE DATA FOUND");
                    }
                }
                else{
                    System.out.println("NO IMAGE DATA FOUND");
                }
            }
            else{
                System.out.println("NO RESULT");
            }
        } else if (resultCode==UCrop.RESULT_ERROR) {
            // The crop screen reports failures with this result code and the cause under
            // EXTRA_ERROR.
            final Throwable cropError= (Throwable) data.getSerializableExtra(UCrop.EXTRA_ERROR);
            cropError.printStackTrace();
        }

        if (requestCode == REQUEST_GET_CONTENT && resultCode == Activity.RESULT_OK) {

            // 切り抜き後の画像のURI
            final Uri resultUri = Uri.fromFile(new File(getCacheDir(),"SelectedPic"));

            //crop用のオプション
            Bundle bundle = new Bundle();
            bundle.putInt(UCrop.Options.EXTRA_COMPRESSION_QUALITY,100);
            // Aspect ratio equals the background view's size and the output is capped at half of
            // it; a 1080 by 1920 view gives a 1080:1920 ratio and at most 540 by 960 pixels.
            float x = width;
            float y= height;

            bundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, x);
            bundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, y);
            bundle.putInt(UCrop.EXTRA_MAX_SIZE_X, width/2);
            bundle.putInt(UCrop.EXTRA_MAX_SIZE_Y, height/2);

            //crop用のオプションここまで

            final Uri sourceUri= data.getData();
            final Intent it=new Intent();
            final Bundle bundle1=new Bundle();
            bundle1.putParcelable(UCrop.EXTRA_INPUT_URI,sourceUri);
            bundle1.putParcelable(UCrop.EXTRA_OUTPUT_URI,resultUri);
            bundle1.putAll(bundle);
            it.setClass(this,UCropActivity.class);
            it.putExtras(bundle1);
            startActivityForResult(it,UCrop.REQUEST_CROP);

        }

        if (requestCode == REQUEST_GET_CONTENT1 && resultCode == Activity.RESULT_OK) {

            // The old image is cleared before the new one loads.
            haikei.setImageDrawable(null);

            // 画像のURI
            uri1 = data.getData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Progressbar0.setVisibility(View.VISIBLE);
                cdtext.setText("Now Loading...");
                cdtext.setVisibility(View.VISIBLE);
            }else {
                dialog = new ProgressDialog(this);
                dialog.setTitle("Loading");
                dialog.setMessage("Now Loading...");
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.show();
            }

            Thread thread = new Thread(new Progresss());
            thread.start();

        }
    }

    //背景画像を縮小して保存するクラス
    public class Progresss implements Runnable
    {

        /**
         * Runs on a worker thread. The file name follows picsetkey (2 gives Image.png, else
         * Image1.png), which ResultListener4 commits right after opening the picker. The shrunk
         * image is written as PNG to internal storage, falling back to external app storage on an
         * IOException. The URI and location are stored, and message 0 goes to handler on success
         * or failure so the loading indicator always disappears.
         */
        @Override
        public void run() {

            File fileDir = new File(getApplicationContext().getFilesDir(),"background_image");
            String fname = "/Image1.png";
            int pictureSet = pref.getInt(picsetkey, 0);
            if(pictureSet == 2) fname = "/Image.png";

            // Re-saving an older image reads it from the app-named folder on shared external
            // storage.
            if (storageChangeFlag) {
                uri1 = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"/" + getString(R.string.app_name) + fname));
            }
            storageChangeFlag = false;

            if (!fileDir.exists()) {
                if (!fileDir.mkdirs()) {
                    Log.d("mt", "error 5618");
                }
            }

            try (FileOutputStream fos = new FileOutputStream(new File(fileDir,fname))) {

                MainActivity.bitmapa = syukusyou(uri1);

                MainActivity.bitmapa.compress(Bitmap.CompressFormat.PNG, 100, fos);

                save_storage = 1;
            }
            // 内部ストレージへ保存できない場合は端末の保存領域に保存する
            catch(IOException e){

                File externalDir = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "background_image");

                if (!externalDir.exists()) {
                    if (!externalDir.mkdirs()) {
                        runOnUiThread(() -> Toast.makeText(MainActivity.this,getString(R.string.cantsave),Toast.LENGTH_SHORT).show());
                    }
                }

                try (FileOutputStream fos = new FileOutputStream(new File(externalDir,fname))) {
                    MainActivity.bitmapa = syukusyou(uri1);
                    MainActivity.bitmapa.compress(Bitmap.CompressFormat.PNG, 100, fos);

                    save_storage = 2;

                }catch(Exception e2){
                    Log.d("mt",e2.getMessage());
                }

            }
            catch(Exception e3){
                Log.d("mt",e3.getMessage());
            }

            // The stored location lets setPicture find the file on the next launch.
            if(uri1!=null){editor = pref.edit();
                editor.putString(urikey,uri1.toString());
                editor.putInt("save_storage",save_storage);
                editor.commit();
            }

            handler.sendEmptyMessage(0);

        }

    }

    // Decodes in two passes: bounds only, then the pixels from a second stream. Only when both
    // sides are above 500 px is the image sampled down by the largest power of two below the
    // smaller side divided by 250. Example: 3000 by 4000 gives ratios 12 and 16, div 12, sample 8,
    // about 375 by 500; 1200 by 1600 gives div 4 and sample 2. Any error is rethrown unchecked.
    public Bitmap syukusyou(Uri uri) {
        try {
            Log.d("MT", "5593");
            InputStream input1 = getContentResolver().openInputStream(uri);

            //画像のサイズを確認
            BitmapFactory.Options opts1 = new BitmapFactory.Options();
            opts1.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input1, null, opts1);
            input1.close();

            //取得用のinputStreamを再度Uri指定で開く
            InputStream input2 = getContentResolver().openInputStream(uri);

            float bitmapLimit = 250;
            float widthRatio = opts1.outWidth / bitmapLimit;
            float heightRatio = opts1.outHeight / bitmapLimit;

            // 縦と横の両方が指定値の2倍より大きい場合は縮小して取得する
            Bitmap bitmap;
            if (widthRatio > 2 && heightRatio > 2) {
                Log.d("MT", "5611");
                BitmapFactory.Options opts2 = new BitmapFactory.Options();
                int div = (int) Math.floor(widthRatio > heightRatio ? heightRatio : widthRatio);
                // The loop leaves the last power of two below div; with div 2 it does not run and
                // the image decodes at full size.
                for (int i = 2; i < div; i *= 2) {
                    opts2.inSampleSize = i;
                }

                bitmap = BitmapFactory.decodeStream(input2, null, opts2);
            }else {
                Log.d("MT", "5622");
                bitmap = BitmapFactory.decodeStream(input2);
            }
            input2.close();
            return bitmap;

        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // The cast to E is erased at runtime, so the original exception, checked or not, is thrown
    // without wrapping; the return type lets callers write throw.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws E {
        throw (E) thrown;
    }

    //再生中のメソッド
    public void mediateishi(){
        // Called after every tap, from onDestroy and from showMessageTask, so it must tolerate no
        // sound playing.
        serviceowaru();
        mVib.cancel();
    }

    //再生停止のメソッド
    public void serviceowaru(){

        stopService(new Intent(this, MusicService.class));

        // Only a screen opened with the "arm" extra adjusts sleep and releases the wake lock.
        if ( getIntent().getStringExtra("arm") != null ) {

            if(slph == 0) {
                //スリープ可能
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            // スクリーンロックの解除
            LockSelect(2);
        }

    }

    // The banner is paused here and resumed in onResume.
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRestart() {
        if (allkoukoku == 1){
            displayInterstitial();
        }
        else if (allkoukoku == 2){
            displayInterstitial2();
        }

        // Cleared after the check so each request is acted on once.
        allkoukoku = 0;
        super.onRestart();
    }

    public void displayInterstitial(){}
    public void displayInterstitial2(){}

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        getWindow().addFlags( LOCK_SCREEN_FLAGS );
    }

    // Sizes exist only after layout, so they are taken when the window gains focus.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        width = haikei.getWidth();
        height = haikei.getHeight();
    }

    // Acts only for sizecase 4 or 6; onCreate sets 5 or 6, so the bar is shown or hidden only on
    // screens at least 600 dp wide.
    public void barhantei(){
        if(sizecase == 4 || sizecase == 6){
            ActionBar actionBar = getActionBar();
            if (barh == 0){
                actionBar.show();
            }else{
                actionBar.hide();
            }
        }

    }

    // 1 turns full screen on and any other value turns it off.
    public void fullhantei( int sentaku ){

        if (sentaku == 1){
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    // Item ids are the ids of menu/option, matched in onOptionsItemSelected.
    @Override
    @SuppressLint("NewApi")
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // onCreate sets sizecase to 5 or 6, so the three items are added in code and all three
        // stay in the overflow menu.
        if(sizecase ==1 || sizecase == 2) {
            getMenuInflater().inflate(R.menu.option, menu);
        }else if (sizecase == 3 || sizecase==4 || sizecase ==5 || sizecase == 6) {
            MenuItem item = menu.add(0,R.id.menu_languages,0,getString(R.string.settinglanguages));
            item.setIcon(android.R.drawable.ic_menu_sort_alphabetically);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

            MenuItem item2 = menu.add(0,R.id.menu_help,0,"Help");
            item2.setIcon(android.R.drawable.ic_menu_help);
            item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

            MenuItem item3 = menu.add(0,R.id.menu_related,0,getString(R.string.related_apps));
            item3.setIcon(android.R.drawable.ic_menu_info_details);
            item3.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        return true;
    }

    // Help, related apps and language open their screens; every item is still passed to the
    // superclass.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case R.id.menu_help:
                menu11();
                break;
            case R.id.menu_related:
                startActivity(new Intent(getApplicationContext(), SonotaActivity.class));
                break;
            case R.id.menu_languages:
                menuR();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    // For stored versions below 28 on API 29 and later, the image is re-saved through Progresss.
    // Otherwise the saved file for picsetkey (1 Image1.png, 2 Image.png) is loaded from the
    // directory given by save_storage; picsetkey 0 loads nothing and a missing file is only
    // logged.
    public void setPicture(){
        final int picsetkey = pref.getInt(MainActivity.picsetkey, 0);
        save_storage = pref.getInt("save_storage",1);

        if (verkazu < 28 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            storageChangeFlag = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Progressbar0.setVisibility(View.VISIBLE);
                cdtext.setText("Now Loading...");
                cdtext.setVisibility(View.VISIBLE);
            }else {
                dialog = new ProgressDialog(this);
                dialog.setTitle("Loading");
                dialog.setMessage("Now Loading...");
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.show();
            }
            Log.d("MT", "5522" + String.valueOf(verkazu ));
            Thread thread = new Thread(new Progresss());
            thread.start();
        } else {
            if (picsetkey == 1) {
                try {
                    Log.d("MT", "5540");
                    File file = null;

                    if (save_storage == 1) {
                        file = new File(getApplicationContext().getFilesDir(), "background_image/Image1.png");
                    } else {
                        file = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "background_image/Image1.png");
                    }
                    Bitmap bitmap = syukusyou(Uri.fromFile(file));

                    haikei.setImageBitmap(bitmap);
                    haikei.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } catch (Exception eu) {
                    Log.d("error 5538", eu.getMessage());
                }

            }
            if (picsetkey == 2) {
                try {
                    Log.d("MT", "5472");
                    File file = null;
                    if (save_storage == 1) {
                        file = new File(getApplicationContext().getFilesDir(), "background_image/Image.png");
                    } else {
                        file = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "background_image/Image.png");
                    }
                    Bitmap bitmap = syukusyou(Uri.fromFile(file));

                    haikei.setImageBitmap(bitmap);
                    haikei.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } catch (Exception e2) {
                    Log.d("error 7768", e2.getMessage());
                }
            }
        }
    }

    // Picks text and button sizes from the screen width in dp: above 1080 dp fixed values and a
    // larger max; otherwise bands where button sizes are converted from dp to pixels. Example: 360
    // dp falls in 320..480, textsize 70 and Btnsize 35 dp, 105 px at 480 dpi.
    public void sizehaitei() {
        int widthDp = (int) convertPixelsToDp(((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth(), this);
        if (widthDp > 1080) {
            textsize = 79;
            Btnsize = 99;
            Btnsize2 = 50;
            max = 499;
        } else {
            if (widthDp <= 240) {
                textsize = 35;
                Btnsize = (int) convertDpToPixel(20, this);
                Btnsize2 = (int) convertDpToPixel(20, this);
            }
            if (widthDp <= 320 && widthDp > 240) {
                textsize = 50;
                Btnsize = (int) convertDpToPixel(25, this);
                Btnsize2 = (int) convertDpToPixel(23, this);
            }
            if (widthDp <= 480 && widthDp > 320) {
                textsize = 70;
                Btnsize = (int) convertDpToPixel(35, this);
                Btnsize2 = (int) convertDpToPixel(30, this);
            }
            if (widthDp <= 640 && widthDp > 480) {
                textsize = 90;
                Btnsize = (int) convertDpToPixel(65, this);
                Btnsize2 = (int) convertDpToPixel(50, this);
            }
            if (widthDp <= 720 && widthDp > 640) {
                textsize = 95;
                Btnsize = (int) convertDpToPixel(70, this);
                Btnsize2 = (int) convertDpToPixel(55, this);
            }
            if (widthDp <= 1080 && widthDp > 720) {
                textsize = 115;
                Btnsize = (int) convertDpToPixel(90, this);
                Btnsize2 = (int) convertDpToPixel(75, this);
            }
        }
        // Stored so yomikomi restores them on later launches.
        editor = pref.edit();
        editor.putInt(key2, textsize);
        editor.putInt(key29, Btnsize);
        editor.putInt(key29b, Btnsize2);
        editor.putInt(maxkey, max);
        editor.commit();
    }

    // slph 0 lets the screen sleep and 1 keeps it on; other values change nothing.
    public void sleepcntset() {
        Window window = getWindow();
        if (slph == 0) {
            //スリープ可能
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else if (slph == 1) {
            //スリープさせない
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    // Stops the tick, swaps the buttons and stores hantei 2 with T under key8, which the next
    // start takes as restart. The pending alarm is cancelled, and with stph 1 the stop time is
    // recorded as a lap.
    public void stopmenu() {
        if (hantei == 1) {
            mHandler.removeCallbacks(mUpdateTimeTask);
        }

        stopbtn[0].setVisibility(View.INVISIBLE);
        startbtn[0].setVisibility(View.VISIBLE);
        hantei = 2;

        editor = pref.edit();
        editor.putLong(key7, hantei);
        editor.putLong(key8, T);
        editor.commit();

        cancelAlarm();

        if (stph == 1) {
            rapmenu(T);
        }
    }

    // Same as stopmenu without the button swap; used when stop-at-zero freezes the timer at its
    // target.
    public void stopmenu2() {
        if (hantei == 1) {
            mHandler.removeCallbacks(mUpdateTimeTask);
        }

        hantei = 2;

        editor = pref.edit();
        editor.putLong(key7, hantei);
        editor.putLong(key8, T);
        editor.commit();

        cancelAlarm();

        if (stph == 1) {
            rapmenu(T);
        }
    }

    // Stops counting and zeroes all time values, re-arming the alarm when it had been reached or
    // repeat is on. The repeat count and lap base are cleared and stored, the alarm cancelled, and
    // with rsth 1 the on-screen and stored laps are cleared too.
    public void resetmenu() {

        if (hantei == 1) {
            mHandler.removeCallbacks(mUpdateTimeTask);
        }

        if(hkey[1] == 1 || hkey[2] == 1){
            hkey[1] = 5;
        }

        restart = 0;
        T = 0;
        T2 = 0;
        signA = 0;
        timetext.setText(String.format("%02d:%02d:%02d", 0, 0, 0));

        startbtn[0].setVisibility(View.VISIBLE);
        stopbtn[0].setVisibility(View.INVISIBLE);

        hantei = 2;

        hkey[4] = 0;
        editor = pref.edit();
        editor.putLong(key0[4], 0);
        editor.putLong(key0[1], hkey[1]);
        editor.putLong(key0[2], hkey[2]);
        editor.putLong(key7, 2);
        editor.putLong(key8, T);
        editor.putLong(key15, 0);
        editor.commit();
        cancelAlarm();

        if (rsth == 1) {
            adapter.clear();
            array.clear();
            mBooks.clear();
            editor = pref.edit();
            editor.putString(key5, "");
            editor.putString(key16, "");
            editor.putString(key17, "");
            editor.putString(key6, "");
            editor.commit();
        }
    }

    // Restores a running timer from the stored anchor and offset and restarts the tick, then
    // checks whether the target passed while away. Example: now 100000, restart 0, settime 60000
    // and elapsed now 200000 give 100000 >= 60000, so the alarm state becomes 1 and, with
    // stop-at-zero, the timer freezes at settime.
    public void hantei() {
        if (hantei == 1) {
            signA = 1;

            now = pref.getLong(key9, 0);
            restart = pref.getLong(key8, 0);

            mHandler.removeCallbacks(mUpdateTimeTask);
            mHandler.postDelayed(mUpdateTimeTask, 100);

            startbtn[0].setVisibility(View.INVISIBLE);
            stopbtn[0].setVisibility(View.VISIBLE);
        } else {
            startbtn[0].setVisibility(View.VISIBLE);
            stopbtn[0].setVisibility(View.INVISIBLE);
        }
        animation(0);

        // 停止中に指定時間を過ぎていた場合の処理
        if (hantei == 1 && getIntent().getStringExtra("arm") == null) {
            if ( settime > 0 && hkey[1] == 5 && settime <= (SystemClock.elapsedRealtime() - now + restart)) {
                hkey[1] = 1;
                editor = pref.edit();
                editor.putLong(key0[1], hkey[1]);
                editor.commit();
                if (hkey[3] == 1) {
                    timetext.setText(format(settime));
                    T = settime;
                    stopmenu2();
                }
            }
        }
    }

    // Removes the row and cuts its entry from a "P"-terminated lap string. Rows are newest first
    // while the string is oldest first, so the scan runs backwards counting P: the count itemid2+1
    // marks the entry's end (i3) and itemid2+2 the character after the previous P (i2). Example:
    // "aPbPcP" with itemid2 0 gives i3 5 and i2 4, returning "aPbP".
    public String itemdelete(String item) {
        adapter.remove(gi);

        String gomi = "";
        int ik = item.length();
        ik = ik - 1;

        int ikk = 0;
        int i2 = 0;
        int i3 = 0;

        while ( itemid2 + 2 > ikk ) {
            gomi = item.substring(ik, ik + 1);
            if ( ( gomi.charAt( 0) == 'P' ) ) {
                ++ikk;
                if (( itemid2 + 1 ) == ikk ) {
                    i3 = ik;
                }else if (( itemid2 + 2 ) == ikk ) {
                    i2 = ik + 1;
                }
            }
            // When the index passes the start the scan ends with i2 = 0, so the cut runs from the
            // start of the string.
            if ( ( --ik) < 0 ) { ++ikk;i2=0;}
        }
        return ( item.substring( 0, i2 ) + item.substring(i3 + 1, item.length()) );
    }

    // The Amazon-style manufacturer check keeps full screen only in landscape, and the banner is
    // rebuilt for the new width.
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        // 端末がアマゾンだったときの処理
        String manufacturer = android.os.Build.MANUFACTURER;
        if (manufacturer.indexOf("Amazon") != -1 || manufacturer.equals("Amazon")) {
            if ( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }else{
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        adviewstart();
    }

    // With cnth 1 a menu offers languages, the screen opened by menu8 and cancel. Returning false
    // leaves the touch unconsumed, so the normal click can still follow on release.
    @Override
    public boolean onLongClick(View v) {

        if ( cnth == 1 ){
        final String[] items = {getString(R.string.settinglanguages),getString(R.string.choosecolors),getString(R.string.cancel)};

        titlfont = new TextView(this);
        titlfont.setText(getString(R.string.choosefont));
        titlfont.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
        titlfont.setGravity(Gravity.CENTER);

        m_Dlg = new AlertDialog.Builder(MainActivity.this)
                .setCustomTitle(titlfont)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if( which == 0){
                            menuR();
                        }else if ( which == 1 ){
                            menu8();
                        }else if ( which == 2 ){
                            m_Dlg.dismiss();
                        }
                    }
                })
                .show();
        }
        return false;
    }

    // Adds one lap. Its number is one above the last, or 1 when the list is empty, so numbers keep
    // rising after deletions. The lap is rap minus key15 (previous lap value) and the split is the
    // remaining time in countdown mode or rap otherwise. Example count-up: key15 30000 and rap
    // 45000 give lap 00:00:15 and split 00:00:45.
    public void rapmenu(long rap) {
        // Lap部分の処理

        this.rap = rap;

        listsize = array.size();

        // ListViewの番号欄の数値を指定
        if (listsize > 0) {
            rapno = ((array.get(listsize - 1) + 1));
        } else {
            rapno = listsize + 1;
        }

        array.add(rapno);

        reps = "";

        editor = pref.edit();
        listtest1 = pref.getString(key5, "");
        listtest2 = pref.getString(key16, "");
        listtest3 = pref.getString(key17, "");

        if ( rh == 1 ) {
           if ( T2 < 0 ) splititem = ( minus + format(T2 * -1) );
           else if ( T2 == 0 ) splititem = ( format( (settime - T)) );
           else splititem = (format(T2));

            // With timeOffset above 0 the lap uses 0 instead of rap before subtracting key15.
            lapitem = ( format( ( timeOffset > 0 ? 0 : rap) - pref.getLong(key15, 0)) );
            lapsplititem = ( lapitem + "－" + splititem);
        } else {
            splititem = (format(rap));

            lapitem = (format(rap - pref.getLong(key15, 0)));
            lapsplititem = ( lapitem + "－" + ( format(rap) ));
        }

        // Each list is stored as one string with a "P" after every entry; itemdelete and
        // showDialog depend on that separator.
        editor.putString(key5, listtest1 + splititem + reps + "P");
        editor.putString(key16, listtest2 + lapitem + reps + "P");
        editor.putString(key17, listtest3 + lapsplititem + reps + "P");
        listno = pref.getString(key6, "");
        editor.putString(key6, listno + String.valueOf(rapno) + "P");
        // viewsentaku picks the column shown; row 0 is the top, so the newest lap appears first.
        switch (viewsentaku) {
            case 0:
                adapter.insert( new raptimelist( rapno, lapitem + reps ), 0 );
                break;
            case 1:
                adapter.insert( new raptimelist( rapno, splititem + reps ), 0 );
                break;
            case 2:
                adapter.insert( new raptimelist( rapno, lapsplititem + reps ), 0 );
                break;
            default:
                break;
        }

        // The next lap is measured from this value.
        editor.putLong(key15, this.rap);

        listsize = array.size();
        editor.commit();
    }

    // Mode 1 shakes the count image for the rest of the alarm: duration = lengh * 1000 - (T -
    // settime), or 100 ms when that is not positive, with one cycle per 100 ms; lengh 10 and 200
    // ms overrun give 9800 ms and 98 cycles. Other modes play the idle animation when no target is
    // set or the alarm is armed, else the finished animation that stays at its end state.
    public void animation(int mode){

        if(mode == 1){//アラームが鳴った時のアニメーション

            translate2 = new TranslateAnimation(0, 10, 0, 0);
            hkey[9] = ( (lengh * 1000) - (T - settime) );
            if (hkey[9] <= 0) hkey[9] = 100;
            translate2.setDuration(hkey[9]);
            translate2.setInterpolator(new CycleInterpolator ( (hkey[9] / 100) ));

            image1.startAnimation(translate2);
            imgj = 3;
        }else{

            if (settime == 0 || hkey[1] == 5){
                animation2.setFillBefore(true);
                animation2.setFillEnabled(true);

                image1.startAnimation(animation2);
                aramutext.startAnimation(animation2);

                imgj = 0;
            }else{
                animation.setFillAfter(true);
                animation.setFillEnabled(true);

                image1.startAnimation(animation);
                if (rh == 1){
                    aramutext.startAnimation(animation);
                }
                imgj = 1;
            }
        }
    }

    // Loads every stored setting into the statics with the same defaults as the field
    // initializers; hkey[7] falls back to the current volume read in onCreate.
    public void yomikomi() {
        karisuu = pref.getInt(keykari, 0);
        hantei = pref.getLong(key7, 2);
        hkey[1] = pref.getLong(key0[1], 0);
        hkey[2] = pref.getLong(key0[2], 0);
        hkey[3] = pref.getLong(key0[3], 1);
        hkey[4] = pref.getLong(key0[4], 0);
        hkey[5] = pref.getLong(key0[5], 0);
        ratenumber = pref.getInt(key1, 1000);
        textsize = pref.getInt(key2, 50);
        sentaku = pref.getInt(key3, 3);
        colorsentaku = pref.getInt(key4, 7);
        fontsentaku = pref.getInt(key10, 0);
        viewsentaku = pref.getInt(key18, 2);
        slph = pref.getInt(key22, 0);
        cnth = pref.getInt(key30, 1);
        vibh = pref.getInt(key31, 0);
        rsth = pref.getInt(key32, 0);
        stph = pref.getInt(key33, 0);
        flsh = pref.getInt(flskey, 0);
        sttsh = pref.getInt(sttskey, 1);
        mph = pref.getInt(mpkey, 0);
        tei1h = pref.getInt(key39, 0);
        tei2h = pref.getInt(key40, 0);
        timetext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
        vth = pref.getInt(key11, 0);
        sth = pref.getInt(key12, 0);
        rh = pref.getInt(key13, 1);
        numh = pref.getInt(key20, -1);
        ID = pref.getString(IDkey, "null");
        lengh = pref.getInt(key21, 10);
        settime = pref.getLong(key14, 0);
        Btnsize = pref.getInt(key29, 20);
        Btnsize2 = pref.getInt(key29b, 20);
        syokai = pref.getInt(key23, syokai);
        verkazu = pref.getInt(verkey, 40);
        rateinged = pref.getInt(ratekey, 0);
        Color1 = pref.getInt(key25, 255);
        Color2 = pref.getInt(key26, 255);
        Color3 = pref.getInt(key27, 255);
        Color4 = pref.getInt(key36, 255);
        Color5 = pref.getInt(key37, 255);
        Color6 = pref.getInt(key38, 255);
        btnsentaku = pref.getInt(key28, 0);
        toukado = pref.getInt(toukadokey, 50);
        hkey[7] = pref.getLong(volkey, oto);
        otth = pref.getInt(ottkey, 1);
        colorsentakub = pref.getInt(key35, 9);
        max = pref.getInt(maxkey, 299);
        rmp = pref.getInt(rmpkey, 0);
        munh = pref.getInt(munkey, 0);
        barh = pref.getInt(barkey, 0);
        // ratenumber is kept at 10 or more.
        if (ratenumber < 10) {
            ratenumber = 10;
        }
    }

    // Copies the sound settings from AccountRegistDialog, with the count mode, repeat and stop at
    // zero. ID is taken only for sourceMode 1; otherwise it is the string "null".
    public class ResultListener implements AccountRegistDialog.DialogListener {

        @Override
        public void onConfirm() {

            vth = AccountRegistDialog.vibrateFlag;
            sth = AccountRegistDialog.silentFlag;
            numh = AccountRegistDialog.savedRingtoneIndex;
            munh = AccountRegistDialog.savedMusicIndex;
            lengh = AccountRegistDialog.savedDuration;
            hkey[7] = AccountRegistDialog.volume;
            otth = AccountRegistDialog.volumeType;
            rh = AccountRegistDialog.countMode;
            hkey[2] = AccountRegistDialog.repeatFlag;
            hkey[3] = AccountRegistDialog.stopFlag;

            rmp = AccountRegistDialog.sourceMode;
            if ( rmp == 1 ){
                ID = AccountRegistDialog.mediaIds[0];
            }else{
                ID = "null";
            }

            // The whole sound setup is stored in one commit, so a relaunch restores it through
            // yomikomi.
            editor = pref.edit();
            editor.putLong(volkey, hkey[7]);
            editor.putInt(ottkey, otth);
            editor.putInt(MainActivity.munkey, munh);
            editor.putInt(key11, vth);
            editor.putInt(key12, sth);
            editor.putInt(key20, numh);
            editor.putInt(key21, lengh);
            editor.putInt(rmpkey, rmp);
            editor.putString(IDkey, ID);
            editor.putInt(key13, rh);
            editor.putLong(key0[2], hkey[2]);
            editor.putLong(key0[3], hkey[3]);
            editor.commit();

            // Volume keys now control the stream selected in the dialog.
            setVolumeControlStream(stype(otth));

        }

        @Override
        public void onCancel() {
            setVolumeControlStream(stype(otth));
        }

    }

    public class ResultListener2 implements AccountRegistDialog2.DialogListener {

        @Override
        public void onConfirm() {
        }

        @Override
        public void onCancel() {
        }
    }

    // Copies display and sound settings from AccountRegistDialog3 and stores them; sentaku,
    // ratenumber, viewsentaku and hkey[5] are stored as they stand, and onCancel restores them
    // from storage. The on-screen lap list is cleared.
    public class ResultListener3 implements AccountRegistDialog3.DialogListener {

        @Override
        public void onConfirm() {

            textsize = AccountRegistDialog3.timeTextSize;
            Btnsize = AccountRegistDialog3.buttonTextSize;
            Btnsize2 = AccountRegistDialog3.buttonTextSize2;
            Color1 = AccountRegistDialog3.colorRed1;
            Color2 = AccountRegistDialog3.colorGreen1;
            Color3 = AccountRegistDialog3.colorBlue1;
            Color4 = AccountRegistDialog3.colorRed2;
            Color5 = AccountRegistDialog3.colorGreen2;
            Color6 = AccountRegistDialog3.colorBlue2;
            colorsentaku = AccountRegistDialog3.colorSelection1;
            colorsentakub = AccountRegistDialog3.colorSelection2;
            btnsentaku = AccountRegistDialog3.buttonSelection;
            fontsentaku = AccountRegistDialog3.fontSelection;

            adapter.clear();
            array.clear();

            slph = AccountRegistDialog3.soundPref1;
            cnth = AccountRegistDialog3.soundPref2;
            vibh = AccountRegistDialog3.vibratePref;
            rsth = AccountRegistDialog3.repeatPref;
            stph = AccountRegistDialog3.stopPref;
            hkey[7] = AccountRegistDialog3.currentVolume;
            otth = AccountRegistDialog3.soundType;
            numh = AccountRegistDialog3.ringtoneIndex;
            lengh = AccountRegistDialog3.durationValue;
            munh = AccountRegistDialog3.musicIndex;
            rmp = AccountRegistDialog3.sourceMode;
            max = AccountRegistDialog3.timeMaxValue;

            // A media id is taken only when the dialog's source mode is 1 and its list was loaded;
            // otherwise ID becomes the text "null".
            if ( rmp == 1 && AccountRegistDialog3.listLoaded == 1 ){
                ID = AccountRegistDialog3.musicIds[0];
            }else{
                ID = "null";
            }

            // Full screen is applied only when the value changed.
            int flashPref = AccountRegistDialog3.flashPref;
            if ( flsh != flashPref ){ flsh = flashPref;
                fullhantei(flashPref);
            }
            int startPref = AccountRegistDialog3.startPref;
            // A changed notification setting takes effect at once only while the timer runs with
            // time left.
            if ( sttsh != startPref ){ sttsh = startPref;
                if ( hantei == 1 && settime > T ){
                    if ( sttsh == 1 ){
                        sttsbarset();
                    }else{
                        cancelsttsbar();
                    }
                }
            }

            editor = pref.edit();
            editor.putInt(key2, textsize);
            editor.putInt(key29, Btnsize);
            editor.putInt(key29b, Btnsize2);
            editor.putInt(key4, colorsentaku);
            editor.putInt(key35, colorsentakub);
            editor.putInt(key25, Color1);
            editor.putInt(key26, Color2);
            editor.putInt(key27, Color3);
            editor.putInt(key36, Color4);
            editor.putInt(key37, Color5);
            editor.putInt(key38, Color6);
            editor.putInt(key28, btnsentaku);
            editor.putInt(key10, fontsentaku);
            editor.putInt(key3, sentaku);
            editor.putInt(key1, ratenumber);
            editor.putInt(key18, viewsentaku);
            editor.putLong(key0[5], hkey[5]);
            editor.putLong(volkey, hkey[7]);
            editor.putInt(ottkey, otth);
            editor.putInt(key22, slph);
            editor.putInt(key30, cnth);
            editor.putInt(key31, vibh);
            editor.putInt(key32, rsth);
            editor.putInt(key33, stph);
            editor.putInt(flskey, flsh);
            editor.putInt(sttskey, sttsh);
            editor.putInt(key20, numh);
            editor.putString(IDkey, ID);
            editor.putInt(key21, lengh);
            editor.putInt(rmpkey, rmp);
            editor.putInt(MainActivity.munkey, munh);
            editor.putInt(maxkey, max);
            editor.commit();

            sleepcntset();
            setVolumeControlStream(stype(otth));

        }

        /**
         * The dialog may preview styles, so cancel reapplies the stored appearance from the
         * unchanged statics and reloads the four values it does not copy.
         */
        @Override
        public void onCancel() {
            timetext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
            btnsizeset(Btnsize);
            btnsizeset2(Btnsize2);
            colorset(colorsentaku, colorsentakub,Color1,Color2,Color3,Color4,Color5,Color6);
            fontset(fontsentaku,getApplicationContext());

            sentaku = pref.getInt(key3, 3);
            ratenumber = pref.getInt(key1, 1000);
            viewsentaku = pref.getInt(key18, 2);
            hkey[5] = pref.getLong(key0[5], 0);

            setVolumeControlStream(stype(otth));
        }

    }

    // Applies the transparency and, for source 2, picks an image to crop or, for source 1, one to
    // use directly; source 0 changes only the transparency. picsetkey is stored only for a
    // non-zero source.
    public class ResultListener4 implements AccountRegistDialog4.DialogListener {

        @Override
        public void onConfirm() {

            toukado = AccountRegistDialog4.transparency;
            int zx = AccountRegistDialog4.imageSource;

            toukadoset(toukado,colorsentakub,Color4,Color5,Color6);

            if ( zx == 2 ){
                haikeitest2();
            }
            else if ( zx == 1 ){
                haikeitest1();
            }

            editor = pref.edit();
            editor.putInt(toukadokey, toukado);
            if ( zx != 0 ) { editor.putInt(picsetkey,zx); }
            editor.commit();

        }

        @Override
        public void onCancel() {
            // Redraws the overlay with the old value only when the dialog's value differs.
            if ( toukado != AccountRegistDialog4.transparency){
                toukadoset(toukado,colorsentakub,Color4,Color5,Color6);
            }
        }

    }

    // A rating of 4 or more, or action 1, counts as rated: action 0 opens the store listing and
    // any other action finishes the screen. Lower ratings with action other than 1 change nothing.
    public class ResultListenerR implements AccountRegistDialogR.DialogListener {

        @Override
        public void onConfirm() {

            if(AccountRegistDialogR.rating>=4 || AccountRegistDialogR.selectedAction == 1) {

                rateinged = rateinged + 1;
                syokai = syokai + 1;
                editor = pref.edit();
                editor.putInt(key23,syokai);
                editor.putInt(ratekey, rateinged);
                editor.commit();
                if (AccountRegistDialogR.selectedAction == 0) {

                    Uri uri;
                    String manufacturer = Build.MANUFACTURER;
                    if (manufacturer.indexOf("Amazon") != -1 || manufacturer.equals("Amazon")) {
                        uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.example.musictimer");
                    } else {
                        uri = Uri.parse("http://play.google.com/store/apps/details?id=com.example.musictimer");
                    }
                    Intent intent6 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent6);
                }else{
                    finish();
                }
            }
        }

        /**
         * The prompt comes from the back key, so finishing completes that press; raising syokai
         * moves it past the value that triggered the prompt.
         */
        @Override
        public void onCancel() {
            syokai = syokai + 1;
            editor = pref.edit();
            editor.putInt(key23,syokai);
            editor.commit();
            finish();
        }

    }

    // Lap row holding its number and text; toString returns the text so list widgets show it.
    public class raptimelist{
        public int number;
        public String label;

        public raptimelist(int number, String label) {
            this.number = number;
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    // Adapter for lap rows; getView reuses views and colours and fonts each row from the current
    // settings.
    public class raptimelistAdapter extends ArrayAdapter<raptimelist> {

        public int itemLayout = R.layout.timerow;
        public LayoutInflater inflater;

        public raptimelistAdapter(final Context context, final ArrayList mBooks) {
            super(context, R.layout.timerow, 0, mBooks);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // 既存のレイアウトを再利用したり、レイアウト設定
            if (convertView == null) {
                convertView = inflater.inflate(itemLayout, parent, false);
            }

            try {
                text = convertView.findViewById(R.id.item1);
                text2 = convertView.findViewById(R.id.textID);
            } catch (ClassCastException e) {
            }

            // 表示データの取得とViewの設定
            final raptimelist book = getItem(position);
            text.setText(book.label);
            text2.setText(String.valueOf(book.number) + ".");
            text.setTextColor(selectcolor);
            text2.setTextColor(selectcolor);
            settextfont(text);
            settextfont(text2);
            // Font choice 6 gets fixed smaller sizes.
            if (fontsentaku == 6) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
            return convertView;
        }
    }

    //アラームが鳴った時の処理
    private void aramuhantei(){

        // Starts the shake animation for the alarm.
        animation(1);

        // The sound service is started unless both sth and vth are non-zero.
        if (sth == 0  || vth == 0){
            serviceyobu();
        }

        mHandler.removeCallbacks(showMessageTask);
        // lengh 301 posts no automatic stop, so the sound runs until a tap calls mediateishi.
        if(lengh != 301){
            mHandler.postDelayed(showMessageTask, lengh * 1000);
        }

        Toast.makeText(MainActivity.this, getString(R.string.ArumHasen) + format(settime), Toast.LENGTH_SHORT).show();

        // With repeat the next cycle is already running.
        if (hkey[2] == 1) return;

        // Without repeat the keypad unlocks and the timer is reset; the stop button stays visible
        // and AlarmFlag lets the next tap restore the start button.
        for (int i = 1; i < 10; i++)
        {
            button[i].setEnabled(true);
        }
        button[11].setEnabled(true);
        karisuu = 0;
        settime = 0;
        resetmenu();

        startbtn[0].setVisibility(View.INVISIBLE);
        stopbtn[0].setVisibility(View.VISIBLE);

        AlarmFlag = true;

        editor = pref.edit();
        editor.putLong(key14, settime);
        editor.putInt(keykari, karisuu);
        editor.commit();

    }

    // Formats milliseconds as whole seconds, rounding up while the static T2 is positive (4100 ms
    // gives 5) and down otherwise (4). The mode follows T2, not the argument. hkey[5] 0 always
    // gives HH:MM:SS; otherwise one hour or more gives HH:MM:SS, one minute or more MM:SS, and
    // less only SS.
    @SuppressLint("DefaultLocale")
    public static String format(final long milliseconds) {
        val = milliseconds;

        bd = BigDecimal.valueOf( val / 1000 );
        if ( T2 > 0 ) {
            bd = bd.setScale( 0, BigDecimal.ROUND_UP );
        }else {
            bd = bd.setScale( 0, BigDecimal.ROUND_DOWN );
        }
        if ((hkey[5] == 0) | (bd.longValue() >= 3600 )) {
            testformat = String.format("%02d:%02d:%02d", ( bd.longValue() / 3600 ), ( ( bd.longValue() % 3600 ) / 60 ), ( ( bd.longValue() % 3600 ) % 60 ) );
        } else if (( bd.longValue() >= 60 )) {
            testformat = String.format("%02d:%02d", ( ( bd.longValue() % 3600 ) / 60 ), ( ( bd.longValue() % 3600 ) % 60 ) );
        }else {
            testformat = String.format("%02d", ( bd.longValue()));
        }
        return testformat;
    }

    public class ResultListener_Doki implements AccountResistDialog_Doki.DialogListener {

        @Override
        public void onCancel() {

        }

    }

    // The dismiss listener is set after show, before any user action can close the dialog.
    private void showRegistDialog() {
        Dialog dialog = new AccountRegistDialog(this, new MainActivity.ResultListener());
        dialog.show();
        dialog.setOnDismissListener(new SoundDialogDismissListener());
    }

    private void showRegistDialog2() {
        Dialog dialog = new AccountRegistDialog2(this, new ResultListener2());
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }

    private void showRegistDialog3() {

        // Touching outside does not close it, so only its own buttons report back.
        Dialog dialog = new AccountRegistDialog3(this, new MainActivity.ResultListener3());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }

    private void showRegistDialog4() {
        Dialog dialog = new AccountRegistDialog4(this, new MainActivity.ResultListener4());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }

    private void showRegistDialog_doki() {
        Dialog dialog = new AccountResistDialog_Doki(this, new MainActivity.ResultListener_Doki());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }

    private void showRegistDialogR() {
        Dialog dialog = new AccountRegistDialogR(this, new ResultListenerR());
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }

    // The == tests match because fontset assigns these same literals and equal string literals are
    // one shared object; any other value is treated as an asset path.
    public void settextfont(TextView text){
        if (selectfont == "Default") {
            text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }else if (selectfont == "Bold") {
            text.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        }else if (selectfont == "Italic") {
            text.setTypeface(Typeface.DEFAULT,Typeface.ITALIC);
        }else if (selectfont == "ItalicBold") {
            text.setTypeface(Typeface.DEFAULT,Typeface.BOLD_ITALIC);
        }else {
            Typeface fontset = Typeface.createFromAsset(getAssets(), selectfont);
            text.setTypeface(fontset,Typeface.NORMAL);
        }
    }

    // size is 0 unless set elsewhere, so the first branch applies; the asset fonts 4..7 get more
    // vertical padding than the style choices.
    public void settitlpadding(TextView titl) {
        if ( 1 > size ) {
            if( fontsentaku == 4 || fontsentaku == 5 || fontsentaku == 6 || fontsentaku == 7 ){
                titl.setPadding(0, 13, 0, 13);
            }else{
                titl.setPadding(0, 2, 0, 2);
            }
        }else{
            if( fontsentaku == 4 || fontsentaku == 5 || fontsentaku == 6 || fontsentaku == 7 ){
                titl.setPadding(0, 6, 0, 6);
            }else{
                titl.setPadding(0, 0, 0, 0);
            }
        }
    }

    // リストを長押しした時に表示される窓
    public void showDialog() {

        // Two choices: delete this lap, or a second entry that only closes the dialog.
        ArrayList<String> list = new ArrayList<String>();
        list.add(  getString(R.string.RapReset) );
        list.add( getString(R.string.SengenChu) );

        lv = new ListView(this);
        lv.setAdapter(new ArrayAdapter<String>(this, R.layout.listdialog, R.id.listdialogtext, list));
        lv.setScrollingCacheEnabled(false);
        lv.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {

                        item2 = (String) (lv.getItemAtPosition(position));

                        if (item2.equals(getString(R.string.RapReset))) {

                            try {

                                // The list shows newest first, so position itemid2 maps to index
                                // size - (itemid2 + 1) in array.
                                adapter.remove(gi);
                                array.remove(array.size() - (itemid2 + 1));

                                // Cuts the number from the first matching text through its "P";
                                // "1P2P3P" with number 2 gives v1 "1P", v3 "3P" and "1P3P".
                                listno = pref.getString(key6, "");
                                String n0 = String.valueOf(gi.number);
                                String v1 = listno.substring(0, listno.indexOf(n0));
                                String v2 = listno.substring(listno.indexOf(n0), listno.length());
                                String v3 = v2.substring(v2.indexOf("P") + 1 , v2.length());

                                editor = pref.edit();

                                // All three stored lap strings lose the same entry, and all
                                // changes go in one commit.
                                editor.putString(key5,itemdelete(pref.getString(key5, "")));

                                editor.putString(key16,itemdelete(pref.getString(key16, "")));
                                editor.putString(key17,itemdelete(pref.getString(key17, "")));
                                editor.putString(key6,v1 + v3);

                                editor.commit();
                            } catch (StringIndexOutOfBoundsException e) {
                                Toast.makeText(MainActivity.this, getString(R.string.errorinfo), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                        }
                        // The dialog closes after either choice.
                        m_Dlg.dismiss();
                    }
                });

                m_Dlg = new AlertDialog.Builder(MainActivity.this)

                // タイトルにListViewの選択アイテムの名前を表示
                .setTitle( gi.number + ". " + gi.label )

                .setView(lv)
                .create();

                m_Dlg.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Fires when syokai is 13 or a multiple of 10 from 20 up, and only while unrated. Both
        // back key events are consumed, and the dialog opens on release only.
        if(syokai == 13 ||(syokai % 10 == 0 && syokai>=13))
        {
            if( rateinged == 0 )
            { // backボタン退避
                if( event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                {
                    if (event.getAction() == KeyEvent.ACTION_UP)
                    {
                        // レーティングダイアログ
                        showRegistDialogR();
                    }
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
