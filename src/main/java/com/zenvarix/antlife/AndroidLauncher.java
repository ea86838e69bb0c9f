/*
 * Hosts the libGDX game inside an Android activity and wraps it with ads, a consent form and exit
 * handling. onCreate starts the ad SDKs and reads a saved date from save.dat to decide whether
 * this session is ad-free. It then lays out an optional banner above the game view, calls setupAds
 * and requests consent info. The game calls back through an array of Callback actions, and each
 * action posts its work to the activity handler to show ads, save the ad-free date, open the
 * language screen or exit. The boolean array rewardEarned is shared with the game by reference and
 * written by the rewarded-ad callbacks.
 */
package com.zenvarix.antlife;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.math.MathUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class AndroidLauncher extends AndroidApplication {

	protected AdView bannerAdView;
	protected AdRequest bannerAdRequest;
	protected AlertDialog exitDialog;
	private InterstitialAd interstitialAd;
	private AdRequest interstitialAdRequest;
	private InterstitialAd exitInterstitialAd;
	private RewardedAd rewardedAd;
	private AdRequest rewardAdRequest;
	/**
	 * Index 0 turns true once the user watches a rewarded ad to the end. Index 1 is true from a
	 * successful rewarded load until that ad is dismissed. The game holds the same array object,
	 * so it sees these writes without any copy step.
	 */
	private boolean[] rewardEarned;

	/**
	 * Fixed once in onCreate from the saved date. When true, no banner or exit-dialog ad view is
	 * built and game-requested interstitials are skipped, but interstitial and rewarded ads are
	 * still loaded.
	 */
	private boolean adFree;
	/**
	 * Holds one serialized Date, written by SaveDateAction and read back at the next onCreate.
	 */
	final String saveFileName = "save.dat";
	Activity activity;
	String publisherAdUnitId;
	String interAdUnitId;
	String bannerAdUnitId;
	String messageAdUnitId;
	String rewardAdUnitId;

	private ConsentInformation consentInformation;
	private ConsentForm consentForm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		publisherAdUnitId = getString(R.string.ad_unit_id_publisher);
		interAdUnitId = getString(R.string.ad_unit_id_inter);
		bannerAdUnitId = getString(R.string.ad_unit_id_banner);
		messageAdUnitId = getString(R.string.ad_unit_id_message);
		rewardAdUnitId = getString(R.string.ad_unit_id_reward);

		// AdMob SDK初期化
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			public void onInitializationComplete(final InitializationStatus initializationStatus) {
			}
		});
		// AppLovin SDK初期化
		AppLovinSdk.getInstance(getString(R.string.applovin_sdk_key), new AppLovinSdkSettings(), this).initializeSdk();
		// InMobi SDK初期化
		String inMobiAccountId = getString(R.string.inmobi_account_id);
		SdkInitializationListener listener = new SdkInitializationListener() {
			public void onInitializationComplete(Error error) {}
		};
		InMobiSdk.init(this, inMobiAccountId, null, listener);
		// MoPub SDK初期化
		MoPub.initializeSdk(this, new SdkConfiguration.Builder(getString(R.string.mopub_adunit_id)).build(), new com.mopub.common.SdkInitializationListener() {
			public void onInitializationFinished() {
			}
		});

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;

		rewardEarned = new boolean[2];
		rewardEarned[0] = false;
		rewardEarned[1] = false;
		adFree = false;
		Date lastAdFreeDate = null;
		FileInputStream fileInputStream = null;
		ObjectInputStream objectInputStream = null;
		// On a first run, or on any read or cast failure, the exception is swallowed and
		// lastAdFreeDate stays null, which leaves adFree false.
		try {
			fileInputStream = openFileInput(saveFileName);
			objectInputStream = new ObjectInputStream(fileInputStream);
			lastAdFreeDate = (Date) objectInputStream.readObject();
		} catch (Exception e) {
			// エラー
		} finally {
			if(objectInputStream != null) {
				try {
					objectInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if(lastAdFreeDate != null) {
			GregorianCalendar calendar = new GregorianCalendar();
			Date nowDate = calendar.getTime();
			calendar.setTime(lastAdFreeDate);
			calendar.add(GregorianCalendar.DAY_OF_MONTH, 1);
			Date oneDayLaterDate = calendar.getTime();
			calendar.setTime(nowDate);
			calendar.add(GregorianCalendar.DAY_OF_MONTH, 1);
			Date oneDayAfterAdFreeDate = calendar.getTime();
			// Both tests together hold only when the saved date lies within the last 24 hours: now
			// is before saved+1 day, and saved+1 day is before now+1 day. Example: saved Monday
			// 10:00 and now Tuesday 09:00 gives Tuesday 10:00 after now and before Wednesday
			// 09:00, so adFree; at Tuesday 11:00 the first test fails.
			if(nowDate.before(oneDayLaterDate) && oneDayLaterDate.before(oneDayAfterAdFreeDate)) {
				adFree = true;
			}
		}

		// GDPR
		ConsentDebugSettings.Builder buider = new ConsentDebugSettings.Builder(this).setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);
		// デバッグ設定は生成のみでリクエストには渡さない
		ConsentDebugSettings debugSettings = buider.build();
		ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

		// Ump同意情報取得
		consentInformation = UserMessagingPlatform.getConsentInformation(this);
		// レイアウト作成
		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundColor(Color.argb(100, 220, 220, 220));
		layout.setOrientation(LinearLayout.VERTICAL);
		// バナー生成
		if(!adFree) {
			// Built only when ads are shown; setupAds later calls loadAd on this view under the
			// same adFree check, so the two conditions must stay matched.
			bannerAdView = new AdView(this);
			bannerAdView.setAdUnitId(bannerAdUnitId);
			AdSize adSize = getAdSize();
			bannerAdView.setMinimumHeight(adSize.getHeightInPixels(this));
			LinearLayout.LayoutParams bannerLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			bannerLayout.gravity = Gravity.CENTER;
			layout.addView(bannerAdView, bannerLayout);
			bannerAdView.setAdSize(adSize);
		}
		// ゲーム生成
		Locale locale = Locale.getDefault();
		// Entries are positional, and the third slot is null. The game receives this array and the
		// shared rewardEarned array in its constructor.
		Callback[] callbacks = new Callback[]{
				new ExitAction(),
				new ShowInterstitialAction(),
				null,
				new OpenLanguageAction(),
				new ShowRewardAction(),
				new SaveDateAction(),
				new RewardToastAction()
		};
		View mainView = initializeForView(new MainGame(locale.getLanguage(), locale.getCountry(), callbacks, rewardEarned), config);
		layout.addView(mainView);
		setContentView(layout);

		// Must run after the layout is built, because it loads the banner created above and builds
		// the exit dialog that onBackPressed relies on.
		setupAds();

		// UMP同意情報更新
		consentInformation.requestConsentInfoUpdate(this, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
			public void onConsentInfoUpdateSuccess() {
				// The form is requested only when the consent platform reports one exists; an
				// update failure is ignored and the app runs without showing a form.
				if(consentInformation.isConsentFormAvailable()) {
					showConsentForm();
				}
			}
		}, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
			@Override
			public void onConsentInfoUpdateFailure(FormError formError) {
			}
		});
	}

	/**
	 * Converts the screen width from pixels to dp for the adaptive banner. Example: 1080 px at
	 * density 2.75 gives 392.7, truncated to 392 dp.
	 */
	private AdSize getAdSize(){
		// 画面横幅を取得
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		float density = displayMetrics.density;
		float adWidthPixels = displayMetrics.widthPixels;
		int adWidth = (int) (adWidthPixels / density);
		// バナーサイズ取得
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Loads a form and shows it only while consent status is REQUIRED. Each dismissal calls this
	 * method again, so the form keeps reappearing until the status changes, and a load failure
	 * ends the cycle silently.
	 */
	public void showConsentForm() {
		// 必要であればUMPフォーム生成
		UserMessagingPlatform.loadConsentForm(this,
				new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
					public void onConsentFormLoadSuccess(ConsentForm consentForm) {
						AndroidLauncher.this.consentForm = consentForm;
						if(consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
							consentForm.show(AndroidLauncher.this,
								new ConsentForm.OnConsentFormDismissedListener() {
									public void onConsentFormDismissed(FormError formError) {
										showConsentForm();
									}
								}
							);
						}
					}
				},
				new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
					public void onConsentFormLoadFailure(FormError formError) {
					}
				}
			);
	}

	/**
	 * Starts every ad load and builds the exit dialog and rating prompt; it runs once from
	 * onCreate.
	 */
	private void setupAds() {
		if(!adFree) {
			// バナーリクエスト生成
			bannerAdRequest = new AdRequest.Builder().build();
			bannerAdView.loadAd(bannerAdRequest);
		}

		// インタースティシャルリクエスト生成
		interstitialAdRequest = new AdRequest.Builder().build();
		// インタースティシャルロード
		loadExitInterstitial();
		// Both interstitial loads share the request built just above and the same unit id, so that
		// request must exist before either call.
		loadInterstitial();
		// 動画広告 リクエスト生成
		rewardAdRequest = new AdRequest.Builder().build();
		// 動画広告ロード
		loadRewardedAd();

		// 終了ダイアログ関連--------------------------
		// 親ビュー
		LinearLayout parentLayout = new LinearLayout(this);
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		// When ad-free, the exit dialog holds only its message and buttons, with no advertise
		// label or rectangle ad.
		if(!adFree) {
			// 広告テキスト
			TextView textView = new TextView(this);
			textView.setText(getString(R.string.advertise));
			parentLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// 広告ビュー
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
			adView.setAdUnitId(messageAdUnitId);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.gravity = Gravity.CENTER;
			layout.setMargins(0, 0, 0, 30);
			parentLayout.addView(adView, layout);
		}
		// ダイアログ生成
		exitDialog = new AlertDialog.Builder(this)
				.setMessage(R.string.alert_dialog_two_buttons_title)
				.setView(parentLayout)
				.setCancelable(false)
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				})
				.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// None.
					}
				})
				.create();
		// レビュー関連--------------------------
		AppRate.with(this)
				.setInstallDays(10)
				.setLaunchTimes(10)
				.setRemindInterval(2)
				.setShowLaterButton(true)
				.setDebug(false)
				.setOnClickButtonListener(new OnClickButtonListener() {
					public void onClickButton(int rating) {
						// None.
					}
				})
				.monitor();
		AppRate.showRateDialogIfMeetsConditions(this);
	}

	// インタースティシャル広告の読み込み(終了時)
	private void loadExitInterstitial() {
		// 広告のロード開始
		InterstitialAd.load(this, interAdUnitId, interstitialAdRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd ad) {
						exitInterstitialAd = ad;
						exitInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							public void onAdDismissedFullScreenContent() {
								startService(new Intent(AndroidLauncher.this, AntService.class));
								finish();
							}
							public void onAdShowedFullScreenContent() {
								// Clearing on show keeps a shown ad from being shown again.
								exitInterstitialAd = null;
							}
							public void onAdFailedToShowFullScreenContent(AdError adError) {
							}
						});
					}
					// 次の要求まで広告を出さない
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						exitInterstitialAd = null;
					}
				});
	}

	// インタースティシャル広告の読み込み
	private void loadInterstitial() {
		// 広告のロード開始
		InterstitialAd.load(this, interAdUnitId, interstitialAdRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd ad) {
						interstitialAd = ad;
						interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							public void onAdDismissedFullScreenContent() {
								// 次の読み込みを始める
								loadInterstitial();
							}
							public void onAdShowedFullScreenContent() {
								interstitialAd = null;
							}
							public void onAdFailedToShowFullScreenContent(AdError adError) {
							}
						});
					}
					// 次の要求まで広告を出さない
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						interstitialAd = null;
					}
				});
	}

	// 動画広告の読み込み
	private void loadRewardedAd() {
		RewardedAd.load(this, rewardAdUnitId, rewardAdRequest, new RewardedAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				rewardedAd = null;
			}
			@Override
			public void onAdLoaded(RewardedAd ad) {
				rewardEarned[1] = true;
				rewardedAd = ad;
				rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					public void onAdDismissedFullScreenContent() {
						// 次の読み込みを始める
						rewardEarned[1] = false;
						loadRewardedAd();
					}
					public void onAdShowedFullScreenContent() {
						rewardedAd = null;
					}
					public void onAdFailedToShowFullScreenContent(AdError adError) {
					}
				});
			}
		});
	}

	// 動画広告の表示
	private void showRewardedAd() {
		if(rewardedAd != null) {
			rewardedAd.show(activity,
					new OnUserEarnedRewardListener() {
						// ここに最後まで動画を観た場合の処理を記述
						@Override
						public void onUserEarnedReward(RewardItem item) {
							rewardEarned[0] = true;
						}
					});
		}
	}

	@Override
	public void onBackPressed() {
		// exitDialog is built in setupAds during onCreate, so the fallback to default back
		// handling applies only if a back press arrives before that.
		if(exitDialog != null) {
			exitDialog.show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		String[] languageInfo = LanguageLoader.loadLanguage(base);
		super.attachBaseContext(LocaleWrapper.wrap(base, languageInfo[0], languageInfo[1]));
	}

	class NoopAction implements Callback {
		public void run() {
			// run callers may be off the UI thread, so each action posts its work to the activity
			// handler instead of touching views or ads directly.
			handler.post(new Runnable() {
				public void run() {
				}
			});
		}
	}

	/**
	 * Overwrites save.dat with the current time, which makes the next launch within 24 hours
	 * ad-free. Write errors are swallowed, so the previous file contents or no file may remain.
	 */
	class SaveDateAction implements Callback {
		public void run() {
			handler.post(new Runnable() {
				public void run() {
					GregorianCalendar calendar = new GregorianCalendar();
					Date date = calendar.getTime();
					FileOutputStream fileOutputStream = null;
					ObjectOutputStream objectOutputStream = null;
					try {
						fileOutputStream = openFileOutput(saveFileName, Context.MODE_PRIVATE);
						objectOutputStream = new ObjectOutputStream(fileOutputStream);
						objectOutputStream.writeObject(date);
					} catch (Exception e) {
						// エラー
					} finally {
						if (objectOutputStream != null) {
							try {
								objectOutputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (fileOutputStream != null) {
							try {
								fileOutputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
		}
	}

	class RewardToastAction implements Callback {
		public void run() {
			handler.post(new Runnable() {
				public void run() {
					final Context context = getContext();
					// Formats the reward string with the fixed amount 50.
					final String str = getString(R.string.reward, String.valueOf(50));
					final int duration = Toast.LENGTH_SHORT;
					Toast.makeText(context, str, duration).show();
				}
			});
		}
	}

	class ShowRewardAction implements Callback {
		public void run() {
			handler.post(new Runnable() {
				public void run() {
					showRewardedAd();
				}
			});
		}
	}

	class OpenLanguageAction implements Callback {
		public void run() {
			handler.post(new Runnable() {
				public void run() {
					startActivity(new Intent(AndroidLauncher.this, LanguageActivity.class));
				}
			});
		}
	}

	class ShowInterstitialAction implements Callback {
		public void run() {
			handler.post(new Runnable() {
				public void run() {
					// Skipped when adFree even though the ad was loaded. interstitialAd is null
					// from the moment of show until the reload after dismissal finishes.
					if(interstitialAd != null && !adFree) {
						interstitialAd.show(activity);
					}
				}
			});
		}
	}

	class ExitAction implements Callback {
		public void run() {
			handler.post(new Runnable() {
				public void run() {
					// On API 23 and above without overlay permission, the action only opens the
					// overlay settings screen for this package and the activity keeps running;
					// exiting takes another call once permission is granted.
					if(Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(AndroidLauncher.this)) {
						final Uri uri = Uri.parse("package:" + getPackageName());
						final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
						startActivity(intent);
					} else if(exitInterstitialAd != null && 1 > MathUtils.random(10)) {
						exitInterstitialAd.show(activity);
					} else {
						// The same service start and finish also happen when the exit interstitial
						// is dismissed.
						startService(new Intent(AndroidLauncher.this, AntService.class));
						finish();
					}
				}
			});
		}
	}
}
