// Stand-in for the rating library's AppRate (hotchemi.android.rate), a small working replacement
// under the shortened names the project calls. AndroidLauncher calls
// with(this).b(10).a(10).c(2).a(true).b(false).setOnClickButtonListener(...).a(), then
// showRateDialogIfMeetsConditions(this). The setters, in that order, are read as: days after
// install (b(10)), launch count (a(10)), remind interval in days (c(2), the short wait after
// "later"), show the neutral "later" button (a(true)) and debug (b(false), off in a released app).
// The first launch date, the launch count, the "later" date and whether the dialog is still wanted
// are kept in SharedPreferences.
package hotchemi.android.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class AppRate {
	private static final String PREFERENCES_NAME = "app_rate";
	private static final String INSTALL_DATE = "install_date";
	private static final String LAUNCH_TIMES = "launch_times";
	private static final String REMIND_DATE = "remind_date";
	private static final String SHOW_DIALOG = "show_dialog";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private static AppRate instance;

	private final Context context;
	private int installDays;
	private int launchTimes;
	private int remindInterval;
	private boolean showNeutralButton;
	private boolean debug;
	private OnClickButtonListener onClickButtonListener;

	private AppRate(Context context) {
		this.context = context;
	}

	/** The one instance for the context's application. */
	public static AppRate with(Context context) {
		if(instance == null || instance.context != context.getApplicationContext()) {
			instance = new AppRate(context.getApplicationContext());
		}
		return instance;
	}

	/** Days after the first launch before the dialog may show (b(10) in AndroidLauncher). */
	public AppRate b(int installDays) {
		this.installDays = installDays;
		return this;
	}

	/** Launches before the dialog may show (a(10) in AndroidLauncher). */
	public AppRate a(int launchTimes) {
		this.launchTimes = launchTimes;
		return this;
	}

	/** Days to wait after "later" before the dialog may show again (c(2) in AndroidLauncher). */
	public AppRate c(int remindInterval) {
		this.remindInterval = remindInterval;
		return this;
	}

	/** Whether the dialog has the neutral "later" button (a(true) in AndroidLauncher). */
	public AppRate a(boolean showNeutralButton) {
		this.showNeutralButton = showNeutralButton;
		return this;
	}

	/** Debug: show the dialog on every check, whatever the conditions (b(false) in AndroidLauncher). */
	public AppRate b(boolean debug) {
		this.debug = debug;
		return this;
	}

	public AppRate setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
		this.onClickButtonListener = onClickButtonListener;
		return this;
	}

	/** Counts this launch and keeps the first launch date. */
	public void a() {
		SharedPreferences preferences = preferences();
		SharedPreferences.Editor editor = preferences.edit();
		if(!preferences.contains(INSTALL_DATE)) {
			editor.putLong(INSTALL_DATE, System.currentTimeMillis());
		}
		editor.putInt(LAUNCH_TIMES, preferences.getInt(LAUNCH_TIMES, 0) + 1).apply();
	}

	/**
	 * Shows the rating dialog when the days and launches are reached, the remind interval has passed
	 * since "later" and neither "rate" nor "no" was pressed before; in debug, always.
	 */
	public static void showRateDialogIfMeetsConditions(Activity activity) {
		if(instance.meetsConditions()) {
			instance.showRateDialog(activity);
		}
	}

	private boolean meetsConditions() {
		SharedPreferences preferences = preferences();
		long now = System.currentTimeMillis();
		return debug || (preferences.getBoolean(SHOW_DIALOG, true)
				&& preferences.getInt(LAUNCH_TIMES, 0) >= launchTimes
				&& now - preferences.getLong(INSTALL_DATE, now) >= installDays * DAY_MILLIS
				&& now - preferences.getLong(REMIND_DATE, 0) >= remindInterval * DAY_MILLIS);
	}

	private void showRateDialog(Activity activity) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_NEUTRAL) {
					preferences().edit().putLong(REMIND_DATE, System.currentTimeMillis()).apply();
				} else {
					preferences().edit().putBoolean(SHOW_DIALOG, false).apply();
				}
				onClickButtonListener.onClickButton(which);
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle("Rate this app")
				.setMessage("If you enjoy this app, please take a moment to rate it.")
				.setPositiveButton("Rate it now", listener)
				.setNegativeButton("No, thanks", listener);
		if(showNeutralButton) {
			builder.setNeutralButton("Remind me later", listener);
		}
		builder.show();
	}

	private SharedPreferences preferences() {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
}
