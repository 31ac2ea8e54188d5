/*
 * An activity that measures the display, inflates the layout and sets up consent, remote config,
 * banner and interstitial ads and a broadcast receiver for download events. Callers ask it to
 * download, set or share a wallpaper. Each request starts a download tagged with a DownloadSource,
 * and the receiver later acts on the completion broadcast according to the source it reads from
 * WallpaperSettings. A set-wallpaper download is cropped with UCrop and applied through
 * WallpaperManager, or handed to an attach-data chooser if that fails. Each dialog helper keeps
 * one callback per kind in a field, so only the latest caller gets the answer.
 */
package com.telnovik.car.wallpaper.activities;

import android.Manifest.permission;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import a9.ActivityMainBinding;

import enums.DialogButton;
import types.DownloadSource;
import enums.WallpaperTarget;

import callbacks.DialogCallback;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telnovik.car.wallpaper.MyApplication;
import com.telnovik.car.wallpaper.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import d9.ScreenMetrics;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import model.WallpaperItem;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import app.wallpaper.download.AppInfo;
import app.wallpaper.download.AppRater;
import app.wallpaper.download.ColorCache;
import app.wallpaper.download.FileDownloader;
import app.wallpaper.download.FileUtils;
import app.wallpaper.download.Logger;
import app.wallpaper.download.MediaStoreDownloader;
import app.wallpaper.download.PermissionHelper;
import app.wallpaper.download.RandomHelper;
import app.wallpaper.download.ShareHelper;
import app.wallpaper.download.WallpaperSettings;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.navigation.Navigation;

import k9.AppViewModel;
import viewmodels.HistoryViewModel;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import executor.TaskExecutors;

public class MainActivity extends AppCompatActivity {
	/**
	 * Filled in onCreate before super.onCreate: width and height in pixels, density and status bar
	 * height. startCrop, setWallpaperDimensions, getAdSize and getStatusBarHeight read it.
	 */
	ScreenMetrics screenMetrics;
	/**
	 * Chooser launched by openAttachChooser; its result goes to onWallpaperResult.
	 */
	private final ActivityResultLauncher<Intent> attachLauncher;
	/**
	 * Replaced by onSetWallpaperClicked and read only later, when applyWallpaper runs after the
	 * crop, so it must be set before the download starts.
	 */
	private WallpaperTarget wallpaperTarget = WallpaperTarget.KEY_HOME_AND_LOCK_SCREEN;
	private AdView adView;
	private ConsentInformation consentInformation;
	private InterstitialAd interstitialAd;
	private ActivityMainBinding binding;
	/**
	 * Each of these holds a single callback. Opening another dialog of the same kind replaces it,
	 * so an earlier caller never hears back.
	 */
	private DialogCallback<DialogButton> dialogCallback;
	private DialogCallback<WallpaperTarget> wallpaperChoiceCallback;
	private DialogCallback<Boolean> adCallback;
	private final TaskExecutors executor = new TaskExecutors();
	private final ActivityResultLauncher<Intent> cropLauncher;
	private final BroadcastReceiver actionReceiver;
	/**
	 * Read by the permission callback, because the permission result carries only the granted
	 * flags.
	 */
	private String pendingUrl = "";
	private final ActivityResultLauncher<String[]> permissionLauncher;

	/**
	 * registerForActivityResult must run before the activity reaches STARTED, and registering in
	 * the constructor meets that rule.
	 */
	public MainActivity() {
		attachLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onWallpaperResult);
		cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onCropResult);
		// Receives the four download actions registered in setupContent and turns them into
		// loader, toast, crop or share steps.
		actionReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent == null) {
					return;
				}
				String action = intent.getAction();
				if (action == null || action.isEmpty()) {
					return;
				}
				switch (action) {
					// Download started: shows the loader with a status line. The return keeps the
					// loader on until a later action hides it.
					case "com.telnovik.car.wallpapercl1":
						if (!isDestroyed()) {
							setStatusText(getString(R.string.le_start_download));
							setLoadingVisible(true);
						}
						return;
					case "com.telnovik.car.wallpapercl2":
						if (!isDestroyed()) {
							// Shows the error text sent in the "dm_2" extra, or the generic
							// not-saved string when that extra is empty or missing.
							String errorMessage = intent.getStringExtra("dm_2");
							showToastAsync(AppInfo.getInstance().hasText(errorMessage) ? errorMessage : getString(R.string.image_not_saved));
						}
						break;
					case "com.telnovik.car.wallpaperImage_DM_PublicDir_Utils":
						DownloadSource source = WallpaperSettings.getInstance().getSource();

						// A public-dir completion toasts only for plain downloads. Other sources
						// reach the loader hide below without a message.
						if (source != null && source == DownloadSource.KEY_DOWNLOAD_CLICKED && !isDestroyed()) {
							showToastAsync(getString(R.string.image_saved));
						}
						break;
					case "com.telnovik.car.wallpaperImage_DM_FileDir_Utils":
						// A file-dir completion carries the local file path. Set-wallpaper
						// downloads go to the crop step, and share downloads go to the share
						// sheet.
						String path = intent.getStringExtra("VALUE_STR_PATH_FILE_DOWNLOAD_COMPLETED");

						if (path != null && !path.isEmpty()) {
							DownloadSource downloadSource = WallpaperSettings.getInstance().getSource();
							if (downloadSource != null) {
								if (downloadSource == DownloadSource.KEY_SET_WALLPAPER_CLICKED) {
									File imageFile = new File(path);
									// Wraps the file in a content URI under the
									// "<package>.provider" authority, so UCrop can read it through
									// the provider.
									Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile);
									if (contentUri == null) {
										if (!isDestroyed()) {
											setLoadingVisible(true);
											setStatusText(getString(R.string.image_not_saved));
										}
										return;
									}
									startCrop(contentUri);
								} else if (downloadSource == DownloadSource.KEY_SHARE_CLICKED && !isDestroyed()) {
									// The share helper gets the raw path parsed as a Uri, not a
									// provider URI.
									ShareHelper.getInstance().shareFileFromUri(MainActivity.this, Uri.parse(path), getString(R.string.share_title));
								}
							}
							break;
						}

						return;
					default:
						return;
				}

				// The error, public-dir and file-dir branches break out to here and hide the loader.
				// The start action and an empty path return early, so the loader stays visible.
				setLoadingVisible(false);
			}
		};
		// Grants download only when no entry is an explicit false. Entries with a null value do
		// not count as denials.
		permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
			// Reset on every result, so an earlier denial does not carry over.
			boolean allGranted = true;

			@Override
			public void onActivityResult(Map<String, Boolean> result) {
				allGranted = true;
				for (Map.Entry<String, Boolean> entry : result.entrySet()) {
					if (entry.getValue() != null && !entry.getValue()) {
						allGranted = false;
					}
				}
				if (allGranted) {
					// The result map does not carry the URL, so pendingUrl must be set before the
					// launcher runs. onDownloadRequested does this.
					downloadWallpaper(pendingUrl);
				} else {
					showPermissionDeniedDialog();
				}
			}
		});
	}

	/**
	 * Crops toward the screen shape. Example with a 1080×2340 screen: max result 1440×2340 (1080 +
	 * 1080/3), with ratios 1080:2340, 1296:2340 (1080 + 1080/5) and 1440:2340.
	 */
	private void startCrop(Uri sourceUri) {
		float ratioWidth;
		float ratioHeight;
		int maxWidth;
		int maxHeight;

		if (sourceUri == null) {
			return;
		}

		UCrop.Options options = new UCrop.Options();

		if (getResources() != null) {
			// screenMetrics is assigned in onCreate and is dereferenced here without a null
			// check.
			ScreenMetrics metrics = getScreenMetrics();
			ratioWidth = metrics.width;
			ratioHeight = metrics.height;
			maxWidth = (int) (ratioWidth + ratioWidth / 3.0f);
			maxHeight = (int) ratioHeight;
			options.withMaxResultSize(maxWidth, maxHeight);
		} else {
			// Fallback 9:16 with no max result size. maxWidth here only feeds the third ratio's
			// width.
			ratioWidth = 9.0f;
			ratioHeight = 16.0f;
			maxWidth = 1000;
		}

		AspectRatio firstRatio = new AspectRatio("Default", ratioWidth, ratioHeight);
		AspectRatio secondRatio = new AspectRatio("Size 2", ratioWidth + ratioWidth / 5.0f, ratioHeight);
		AspectRatio thirdRatio = new AspectRatio("Size 3", maxWidth, ratioHeight);

		// Index 0 makes the first, screen-shaped ratio the one selected at start.
		options.setAspectRatioOptions(0, firstRatio, secondRatio, thirdRatio);

		String extension = FileUtils.getInstance().getFileExtension(MainActivity.this, sourceUri.getPath());

		// Every crop writes to the same cache file, temp.<extension>, overwriting the previous
		// result.
		File destinationFile = new File(getCacheDir(), "temp." + extension);

		Intent cropIntent = UCrop
				.of(sourceUri, Uri.fromFile(destinationFile))
				.withOptions(options)
				.getIntent(MainActivity.this);

		// The outcome arrives in onCropResult.
		cropLauncher.launch(cropIntent);
	}

	/**
	 * Lets another app apply the image. Each package returned for the chooser intent gets read and
	 * write access to the URI before launch, because a content URI cannot be opened without that
	 * grant.
	 */
	private void openAttachChooser(Uri imageUri) {
		if (imageUri != null) {
			Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
			attachIntent.addCategory(Intent.CATEGORY_DEFAULT);
			attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			attachIntent.setDataAndType(imageUri, "image/*");
			attachIntent.putExtra("mimeType", "image/*");

			Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.chooser_title));
			List<ResolveInfo> resolveList = getPackageManager()
					.queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY);

			for (ResolveInfo info : resolveList) {
				String packageName = info.activityInfo.packageName;
				grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}

			attachLauncher.launch(chooserIntent);
		}
	}

	/**
	 * Applies the cropped image. The width and height come from UCrop and drive the suggested
	 * wallpaper size. Any IOException or SecurityException falls through to the attach chooser.
	 */
	private void applyWallpaper(Uri croppedUri, int width, int height) {
		if (croppedUri == null) {
			return;
		}

		WallpaperManager manager = WallpaperManager.getInstance(getApplicationContext());

		if (manager == null) {
			return;
		}

		if (getContentResolver() == null) {
			return;
		}

		// The stream is closed once the wallpaper is set, or when setting it fails.
		try (InputStream imageStream = getContentResolver().openInputStream(croppedUri)) {
			// The desired dimensions are suggested before the bitmap is streamed.
			setWallpaperDimensions(manager, width, height);

			// Per-screen flags exist from API 24. Home uses FLAG_SYSTEM, lock uses FLAG_LOCK, and
			// the both-screens choice uses the plain setStream. A null crop hint takes the whole
			// image.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				if (wallpaperTarget == WallpaperTarget.KEY_HOME_SCREEN) {
					manager.setStream(imageStream, null, true,
							WallpaperManager.FLAG_SYSTEM);
				} else if (wallpaperTarget == WallpaperTarget.KEY_LOCK_SCREEN) {
					manager.setStream(imageStream, null, true,
							WallpaperManager.FLAG_LOCK);
				} else {
					manager.setStream(imageStream);
				}
			} else {
				manager.setStream(imageStream);
			}

			showToastAsync(getString(R.string.wallpaper_success));

		} catch (IOException | SecurityException e) {
			// Fall back to letting another app apply the image
			openAttachChooser(croppedUri);
		}
	}

	/**
	 * Listens for the result, unlike the listener-less fetch in setupRemoteDefaults.
	 */
	private void fetchRemoteConfig() {
		FirebaseRemoteConfig.getInstance()
				.fetchAndActivate()
				// onRemoteConfigFetched reports a failure as well, so it is the only listener
				.addOnCompleteListener(
						this::onRemoteConfigFetched
				);
	}

	/**
	 * Picks the permissions by API level: write and read storage up to 28, read storage from 29 to
	 * 32, and media images and video from 33. If PermissionHelper reports nothing to request, the
	 * download starts at once. Otherwise the launcher result uses pendingUrl, not this url.
	 */
	private void checkStoragePermission(final String url) {
		String[] requests;
		if (VERSION.SDK_INT <= 28) {
			requests = new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE};
		} else {
			if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
				requests = new String[]{permission.READ_MEDIA_IMAGES, permission.READ_MEDIA_VIDEO};
			} else {
				requests = new String[]{permission.READ_EXTERNAL_STORAGE};
			}
		}
		if (PermissionHelper.getInstance().shouldRequest(this, requests)) {
			permissionLauncher.launch(requests);
		} else {
			downloadWallpaper(url);
		}
	}

	/**
	 * The callback is stored first, so a missing title or OK label reports KEY_CANCEL at once
	 * without any dialog. The message and cancel label are not checked.
	 */
	private void showConfirmDialog(String title, String message, String ok, String cancel, DialogCallback<DialogButton> callback) {
		if (isFinishing() || callback == null) {
			return;
		}

		dialogCallback = callback;

		boolean isValidTitle = AppInfo.getInstance().hasText(title),
				isValidButton = AppInfo.getInstance().hasText(ok);

		if (!isValidTitle || !isValidButton) {
			invokeDialogCallback(DialogButton.KEY_CANCEL);
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(ok, this::onPositiveClick);
		builder.setNegativeButton(cancel, this::onNegativeClick);
		builder.show();
	}

	/**
	 * The parsed value is truncated to an int before the test. With the default of 20 no dialog
	 * appears, while a value parsed as 21.0 gives 21 and shows the blocking update dialog.
	 */
	private void checkRemoteVersion() {
		double remoteVersion = RandomHelper.getInstance().parseNumber(FirebaseRemoteConfig.getInstance().getString("version_server_wall103"));
		if ((int) remoteVersion > 20) {
			showUpdateDialog();
		}

		String remotePackage = FirebaseRemoteConfig.getInstance().getString("package_wall103");
		// A non-empty package name that differs from this app's own sends the user to that
		// package's store page.
		if (AppInfo.getInstance().hasText(remotePackage) && !remotePackage.equals("com.telnovik.car.wallpaper")) {
			showPackageUpdateDialog(remotePackage);
		}
	}

	/**
	 * Offers only a button that opens this app's settings page.
	 */
	private void showPermissionDeniedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle(getString(R.string.permission_denied));
		builder.setPositiveButton(getString(R.string.settings_open),
				this::onOpenSettingsClick);
		builder.show();
	}

	/**
	 * The adaptive banner needs a width in dp: pixels divided by density. For example, 1080 px at
	 * density 2.625 gives 411 dp. Without screenMetrics it reads the resource display metrics.
	 */
	private AdSize getAdSize() {
		float widthPixels;
		if (screenMetrics == null) {
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			widthPixels = displayMetrics.widthPixels;
			widthPixels /= displayMetrics.density;
		} else {
			widthPixels = screenMetrics.width;
			widthPixels /= screenMetrics.density;
		}
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) widthPixels);
	}

	/**
	 * Not cancelable, and its only button opens the store and finishes the activity.
	 */
	private void showUpdateDialog() {
		if (isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.new_version_title));
		builder.setCancelable(false);
		builder.setMessage(getString(R.string.new_version_message));
		builder.setPositiveButton(getString(R.string.new_version_update), this::onUpdateClick);
		builder.show();
	}

	private void showPackageUpdateDialog(String packageName) {
		if (isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.message_update_app_new));
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.to_change), (dialog, which) -> onPackageUpdateClick(packageName, dialog, which));
		builder.show();
	}

	/**
	 * On success onConsentInfoUpdated loads the form if one is available. A failure is only
	 * logged.
	 */
	private void requestConsent() {
		if (isFinishing()) {
			return;
		}

		ConsentRequestParameters request = new ConsentRequestParameters.Builder().build();
		consentInformation = UserMessagingPlatform.getConsentInformation(this);
		consentInformation.requestConsentInfoUpdate(
				this,
				request,
				this::onConsentInfoUpdated,
				MainActivity::logConsentInfoUpdateError);
	}

	/**
	 * Scales the crop to the screen height. For example, a 720×1170 crop on a 2340 px tall screen
	 * gives a ratio of 2.0 and suggests 1440×2340. A zero or negative size skips the suggestion.
	 */
	private void setWallpaperDimensions(WallpaperManager manager, int wallpaperWidth, int wallpaperHeight) {
		if (manager == null) {
			return;
		}
		if (wallpaperHeight > 0 && wallpaperWidth > 0) {
			int screenHeight = (int) getScreenMetrics().height;
			manager.setWallpaperOffsetSteps(1.0f, 1.0f);
			float scaleRatio = (float) screenHeight / wallpaperHeight;
			int desiredWidth = (int) (wallpaperWidth * scaleRatio);
			manager.suggestDesiredDimensions(desiredWidth, screenHeight);
		}
	}

	/**
	 * Registers the in-app defaults used until a fetch succeeds. The version default of 20 stays
	 * below the update threshold, and the package default matches this app, so neither update
	 * dialog appears from defaults.
	 */
	private void setupRemoteDefaults() {
		FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
		FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
		config.setConfigSettingsAsync(settings);
		Map<String, Object> defaults = new HashMap<>();
		defaults.put("version_server_wall103", 20);
		defaults.put("package_wall103", "com.telnovik.car.wallpaper");
		defaults.put("image_medium_800", "_c.");
		defaults.put("image_large_1024", "_b.");
		defaults.put("image_medium_640", "_z.");
		defaults.put("image_original", "original");
		defaults.put("image_small_320", "_n.");
		defaults.put("image_medium_500", ".");

		config.setDefaultsAsync(defaults);
		config.fetchAndActivate();
	}

	/**
	 * Loads one interstitial into the field. Any failure, dismissal or failed show clears the
	 * field, so the next showInterstitialAd starts a fresh load.
	 */
	private void loadInterstitialAd() {
		if (isFinishing()) {
			return;
		}

		InterstitialAd.load(this,
				getString(R.string.admob_interstitial_id),
				new AdRequest.Builder().build(),
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(LoadAdError error) {
						// The reference is cleared so that showInterstitialAd triggers a reload
						// next time. The caller was already told that no ad was loaded.
						interstitialAd = null;
					}

					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						// Uses the outer field explicitly because the parameter shadows it.
						MainActivity.this.interstitialAd = interstitialAd;
						MainActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								MainActivity.this.interstitialAd = null;
								notifyAdCallbackDismissed();
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError error) {
								MainActivity.this.interstitialAd = null;
								notifyAdCallbackFailed(error.getMessage());
							}
						});
					}
				});
	}

	/**
	 * The order matters: consent and config defaults come first, then everything that needs the
	 * binding. The banner is posted to the container so it is built later on the main thread,
	 * after setContentView has returned.
	 */
	private void setupContent() {
		requestConsent();
		setupRemoteDefaults();

		if (binding == null) {
			return;
		}

		binding.adContainer.post(this::loadBannerAd);
		loadInterstitialAd();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.telnovik.car.wallpapercl2");
		intentFilter.addAction("com.telnovik.car.wallpapercl1");
		intentFilter.addAction("com.telnovik.car.wallpaperImage_DM_FileDir_Utils");
		intentFilter.addAction("com.telnovik.car.wallpaperImage_DM_PublicDir_Utils");
		// From API 33 the receiver is not exported, so only broadcasts from this app's own package reach it.
		// (androidx.core 1.5.0 has no ContextCompat.registerReceiver with flags; the flag exists from API 33.)
		if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
			// releaseResources unregisters this receiver.
			registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(actionReceiver, intentFilter);
		}
	}

	/**
	 * Only a successful fetch refreshes WallpaperSettings and runs the version and package checks.
	 * A failure is logged and toasted through onTaskFailed.
	 */
	private void onRemoteConfigFetched(Task<Boolean> task) {
		if (task.isSuccessful()) {
			WallpaperSettings.getInstance().refreshConfig();
			checkRemoteVersion();
		} else {
			onTaskFailed(task);
		}
	}

	/**
	 * Reloads after each dismissal. onConsentFormLoaded shows it again only while consent is still
	 * REQUIRED, which ends the loop.
	 */
	private void onConsentFormDismissed(FormError error) {
		loadConsentForm();
	}

	private void onConsentFormLoaded(ConsentForm consentForm) {
		if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
			consentForm.show(MainActivity.this, this::onConsentFormDismissed);
		}
	}

	private static void logConsentError(FormError formError) {
		Logger.getInstance().debug("formError" + formError.getMessage());
	}

	private void onWallpaperResult(ActivityResult result) {
		if (result.getResultCode() == RESULT_OK) {
			showToastAsync(getString(R.string.wallpaper_success));
		}
	}

	/**
	 * A missing intent toasts an error, but a missing output URI returns silently. The cropped
	 * file is wrapped in a content URI under the fixed provider authority before it is applied.
	 */
	private void onCropResult(ActivityResult result) {
		if (result.getResultCode() == RESULT_OK) {
			Intent data = result.getData();
			if (data == null) {
				showToastAsync(getString(R.string.image_not_saved));
				return;
			}

			Uri croppedUri = UCrop.getOutput(data);
			int croppedWidth = UCrop.getOutputImageWidth(data);
			int croppedHeight = UCrop.getOutputImageHeight(data);

			if (croppedUri == null || croppedUri.getPath() == null) {
				return;
			}

			File croppedFile = new File(croppedUri.getPath());
			Uri contentUri = FileProvider.getUriForFile(MainActivity.this, "com.telnovik.car.wallpaper.provider", croppedFile);
			applyWallpaper(contentUri, croppedWidth, croppedHeight);
		}
	}

	/**
	 * These button handlers do nothing once the activity is finishing. Otherwise they dismiss the
	 * dialog and then report the chosen value to the stored callback.
	 */
	private void onPositiveClick(DialogInterface dialog, int which) {
		if (isFinishing()) {
			return;
		}
		dialog.dismiss();
		invokeDialogCallback(DialogButton.KEY_POSITIVE_BUTTON);
	}

	private void onNegativeClick(DialogInterface dialog, int which) {
		if (isFinishing()) {
			return;
		}
		dialog.dismiss();
		invokeDialogCallback(DialogButton.KEY_NEGATIVE_BUTTON);
	}

	/**
	 * The target handlers report to wallpaperChoiceCallback rather than dialogCallback.
	 */
	private void onLockScreenClick(DialogInterface dialog, int which) {
		if (isFinishing()) {
			return;
		}
		dialog.dismiss();
		invokeWallpaperCallback(WallpaperTarget.KEY_LOCK_SCREEN);
	}

	private void onHomeAndLockClick(DialogInterface dialog, int which) {
		if (isFinishing()) {
			return;
		}
		dialog.dismiss();
		invokeWallpaperCallback(WallpaperTarget.KEY_HOME_AND_LOCK_SCREEN);
	}

	private void onHomeScreenClick(DialogInterface dialog, int which) {
		if (isFinishing()) {
			return;
		}
		dialog.dismiss();
		invokeWallpaperCallback(WallpaperTarget.KEY_HOME_SCREEN);
	}

	/**
	 * Opens the system app-details page for this package, where the user can grant the denied
	 * permissions.
	 */
	private void onOpenSettingsClick(DialogInterface dialog, int which) {
		Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		settingsIntent.setData(Uri.fromParts("package", "com.telnovik.car.wallpaper", null));
		startActivity(settingsIntent);
		dialog.dismiss();
	}

	/**
	 * Finishes the activity after opening the store, so the app cannot be used past a required
	 * update.
	 */
	private void onUpdateClick(DialogInterface dialog, int which) {
		if (isFinishing()) {
			return;
		}
		AppRater.getInstance().openStore(this);
		dialog.dismiss();
		finish();
	}

	private void onPackageUpdateClick(String packageName, DialogInterface dialog, int which) {
		if (isFinishing()) {
			return;
		}
		AppRater.getInstance().openUrl(this, AppInfo.getInstance().getStoreUrl(packageName));
		dialog.dismiss();
		finish();
	}

	/**
	 * A toast must be shown on the main thread. showToastAsync posts here.
	 */
	private void showToastMessage(String message) {
		Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
	}

	private void onConsentInfoUpdated() {
		Logger.getInstance().debug("onConsentInfoUpdateSuccess");
		if (consentInformation.isConsentFormAvailable()) {
			loadConsentForm();
		}
	}

	private static void logConsentInfoUpdateError(FormError formError) {
		Logger.getInstance().debug("formError" + formError.getMessage());
	}

	/**
	 * Builds a new AdView on each call and replaces any earlier child of the container. The ad
	 * size depends on screenMetrics.
	 */
	private void loadBannerAd() {
		if (isFinishing()) {
			return;
		}

		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.admob_banner_id));

		if (binding == null) {
			return;
		}

		binding.adContainer.removeAllViews();
		binding.adContainer.addView(adView);
		adView.setAdSize(getAdSize());
		adView.loadAd(new AdRequest.Builder().build());
	}

	private void invokeDialogCallback(DialogButton button) {
		if (button == null || dialogCallback == null) {
			return;
		}
		dialogCallback.onResult(button);
	}

	private void invokeWallpaperCallback(WallpaperTarget target) {
		if (target == null || wallpaperChoiceCallback == null) {
			return;
		}
		wallpaperChoiceCallback.onResult(target);
	}

	/**
	 * Ignores an empty URL. The download is tagged KEY_DOWNLOAD_CLICKED, which is the only source
	 * the public-dir broadcast toasts for.
	 */
	private void downloadWallpaper(String url) {
		if (!AppInfo.getInstance().hasText(url)) {
			return;
		}
		MediaStoreDownloader.getInstance()
				.downloadFile(this.getApplicationContext(),
						url,
						DownloadSource.KEY_DOWNLOAD_CLICKED);
	}

	/**
	 * INVISIBLE rather than GONE keeps the loader's layout space.
	 */
	public void setLoadingVisible(boolean visible) {
		if (binding != null && !isDestroyed()) {
			binding.loadingLayout.progressView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * The counter lives on the application object, so it lasts across activity instances. A
	 * negative count is reset to 0. With an ad loaded, the first request counts 1 and reports
	 * failure, and the second counts 2 and shows the ad. Without an ad it starts a load and
	 * reports "empty". On dismissal the caller gets onResult(TRUE).
	 */
	public void showInterstitialAd(DialogCallback<Boolean> callback) {
		if (callback == null) {
			return;
		}

		adCallback = callback;

		String reason;

		if (interstitialAd != null) {
			// The ad is only shown from the second request on
			MyApplication myApp = (MyApplication) this.getApplication();
			if (myApp.adShowCount < 0) {
				myApp.adShowCount = 0;
			}
			myApp.adShowCount++;
			if (myApp.adShowCount > 1) {
				interstitialAd.show(this);
				return;
			}
			reason = "will show ads after.";
		} else {
			loadInterstitialAd();
			reason = "empty";
		}

		notifyAdCallbackFailed(reason);
	}

	/**
	 * The positive button carries the delete action here.
	 */
	public void showDeleteOneDialog(DialogCallback<DialogButton> callback) {
		if (isFinishing() || callback == null) {
			return;
		}
		String title = getString(R.string.delete_image_one),
				message = getString(R.string.message_image),
				ok = getString(R.string.delete),
				cancel = getString(R.string.cancel);
		showConfirmDialog(title, message, ok, cancel, callback);
	}

	public void showDeleteAllDialog(DialogCallback<DialogButton> callback) {
		if (isFinishing() || callback == null) {
			return;
		}
		String title = getString(R.string.delete_image_two),
				message = getString(R.string.message_delete_image_all),
				ok = getString(R.string.delete),
				cancel = getString(R.string.cancel);
		showConfirmDialog(title, message, ok, cancel, callback);
	}

	/**
	 * The action (send) sits on the negative button, which callers act on; the positive button
	 * only cancels.
	 */
	public void showFeedbackDialog(DialogCallback<DialogButton> callback) {
		showConfirmDialog(getString(R.string.feedback_title), getString(R.string.feedback_message),
				getString(R.string.cancel), getString(R.string.feedback_send), callback);
	}

	/** As showFeedbackDialog: rating sits on the negative button. */
	public void showRateDialog(DialogCallback<DialogButton> callback) {
		showConfirmDialog(getString(R.string.rate_title), getString(R.string.rate_message),
				getString(R.string.cancel), getString(R.string.rate_now), callback);
	}

	/**
	 * ViewModelProvider(this) returns the activity-scoped instance, shared with anything that uses
	 * this activity as its owner.
	 */
	public void removeBookmark(String id) {
		AppViewModel model = new ViewModelProvider(this).get(AppViewModel.class);
		model.removeBookmark(id);
	}

	/**
	 * Positive means home, negative means lock and neutral means both. The choice goes to
	 * wallpaperChoiceCallback.
	 */
	public void showWallpaperTargetDialog(DialogCallback<WallpaperTarget> callback) {
		if (isFinishing() || callback == null) {
			return;
		}

		wallpaperChoiceCallback = callback;

		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

		builder.setTitle(getString(R.string.wallpaper_target));
		builder.setPositiveButton(getString(R.string.main_screen), this::onHomeScreenClick);
		builder.setNegativeButton(getString(R.string.lock_screen), this::onLockScreenClick);
		builder.setNeutralButton(getString(R.string.both_screens), this::onHomeAndLockClick);
		builder.show();
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that was never registered,
	 * for example when setupContent returned before registering it. The catch ignores that case.
	 */
	protected void releaseResources() {
		if (adView != null) {
			adView.destroy();
		}

		try {
			unregisterReceiver(actionReceiver);
		} catch (Exception ignored) {

		}

		// Shared caches are emptied when the activity goes away.
		WallpaperSettings.getInstance().clearItems();
		ColorCache.getInstance().clear();
		interstitialAd = null;
	}

	public ScreenMetrics getScreenMetrics() {
		return screenMetrics;
	}

	/**
	 * Returns 0 before onCreate has measured, or when the stored value is negative.
	 */
	public int getStatusBarHeight() {
		return this.screenMetrics == null ? 0 : Math.max(this.screenMetrics.statusBarHeight, 0);
	}

	/**
	 * Posts to the main thread executor, so the receiver and background work can call it. Empty
	 * messages, and calls made while the activity is finishing, are dropped.
	 */
	public void showToastAsync(String message) {
		if (isFinishing() || !AppInfo.getInstance().hasText(message)) {
			return;
		}
		executor.getMainThreadExecutor().execute(() -> showToastMessage(message));
	}

	public void logCallFailure(Throwable t) {
		if (isFinishing()) {
			return;
		}
		if (t != null && AppInfo.getInstance().hasText(t.getMessage())) {
			Logger.getInstance().error("Call failed:" + t.getMessage());
		}
	}

	/**
	 * Tasks without an exception are ignored.
	 */
	public void onTaskFailed(Task<Boolean> task) {
		if (isFinishing()) {
			return;
		}
		if (task != null && task.getException() != null) {
			logFetchFailure(task.getException());
		}
	}

	public void logFetchFailure(Exception e) {
		if (isFinishing()) {
			return;
		}
		if (e == null) {
			return;
		}
		// The toast and log appear only when the exception has a non-empty message.
		if (AppInfo.getInstance().hasText(e.getMessage())) {
			showToastAsync(getString(R.string.app_error));
			Logger.getInstance().error("Fetch failed:" + e.getMessage());
		}
	}

	public void addBookmark(WallpaperItem item) {
		if (item == null) {
			return;
		}
		AppViewModel model = new ViewModelProvider(this).get(AppViewModel.class);
		model.addBookmark(item);
	}

	public void addToHistory(WallpaperItem item) {
		if (item == null) {
			return;
		}
		HistoryViewModel historyViewModel = new ViewModelProvider(this).get(HistoryViewModel.class);
		historyViewModel.setItem(item);
	}

	/**
	 * A protected entry point for starting the remote config fetch.
	 */
	protected void startRemoteConfigFetch() {
		fetchRemoteConfig();
	}


	/**
	 * The window flags and screen measurement come before setTheme and super.onCreate. setTheme
	 * must precede super.onCreate to apply. FLAG_SECURE blocks screenshots and blanks the recents
	 * thumbnail.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);
		screenMetrics = new ScreenMetrics();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenMetrics.density = metrics.density;
		// From API 30 the window bounds give the size, and the top of the system-bar insets,
		// ignoring visibility, gives the status bar height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
			Rect bounds = windowMetrics.getBounds();
			Insets systemInsets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(
					WindowInsets.Type.systemBars());
			screenMetrics.width = bounds.width();
			screenMetrics.height = bounds.height();
			screenMetrics.statusBarHeight = systemInsets.top;
		} else {
			// Before API 30: getRealMetrics overwrites metrics with the full display. For example,
			// an app height of 2160 and a real height of 2280 give a 120 px nav bar and a stored
			// height of 2280.
			int appHeight = metrics.heightPixels;
			getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
			int realHeight = metrics.heightPixels;
			int navHeight = realHeight > appHeight ? (realHeight - appHeight) : 0;
			screenMetrics.height = appHeight + navHeight;

			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				screenMetrics.statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			}
			// This width comes from the real metrics, since metrics was overwritten above.
			screenMetrics.width = metrics.widthPixels;
		}
		Logger.getInstance().debug("size:" + screenMetrics.width + "_" + screenMetrics.height);
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);
		// The binding must exist before setupContent, which stops early without it.
		binding = ActivityMainBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setupContent();
		startRemoteConfigFetch();
	}

	@Override
	protected void onDestroy() {
		Logger.getInstance().debug("Destroy Activity: " + getClass().getSimpleName());
		releaseResources();
		super.onDestroy();
	}

	/**
	 * Pauses the banner before the activity pauses. onResume resumes it after the activity
	 * resumes.
	 */
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		return Navigation.findNavController(this, R.id.nav_host_fragment).navigateUp();
	}

	public void loadConsentForm() {
		UserMessagingPlatform.loadConsentForm(
				this,
				this::onConsentFormLoaded,
				MainActivity::logConsentError);
	}

	/**
	 * pendingUrl is set before the check so the permission callback downloads the same URL.
	 */
	public void onDownloadRequested(String url) {
		pendingUrl = url;
		checkStoragePermission(url);
	}

	/**
	 * The target is stored before the download starts. The file-dir broadcast for
	 * KEY_SET_WALLPAPER_CLICKED then leads to crop, onCropResult and applyWallpaper, which reads
	 * it.
	 */
	public void onSetWallpaperClicked(String url, WallpaperTarget target) {
		if (!AppInfo.getInstance().hasText(url)) {
			return;
		}
		pendingUrl = url;
		wallpaperTarget = target;

		FileDownloader.getInstance()
				.downloadFile(this.getApplicationContext(),
						url,
						DownloadSource.KEY_SET_WALLPAPER_CLICKED);
	}

	/**
	 * The file-dir broadcast for KEY_SHARE_CLICKED opens the share sheet for the downloaded path.
	 */
	public void onShareClicked(String url) {
		if (AppInfo.getInstance().hasText(url)) {
			pendingUrl = url;
			FileDownloader.getInstance()
					.downloadFile(this.getApplicationContext(),
							url,
							DownloadSource.KEY_SHARE_CLICKED);
		}
	}

	/**
	 * Puts the same key into every parameter and logs it under three standard events.
	 */
	void logFirebaseItem(String key) {
		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, key);
		params.putString(FirebaseAnalytics.Param.CONTENT, key);
		params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, key);
		params.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, key);
		params.putString(FirebaseAnalytics.Param.ITEM_ID, key);
		analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, params);
		analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
		analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
	}

	public void logItemEvent(String key) {
		if (isFinishing()) {
			return;
		}
		logFirebaseItem(key);
	}

	/**
	 * Errors reach the caller through onFailure, a dismissed ad through onResult(TRUE), and
	 * nothing is sent when no callback was stored.
	 */
	void notifyAdCallbackFailed(String message) {
		if (adCallback != null) {
			adCallback.onFailure(message);
		}
	}

	void notifyAdCallbackDismissed() {
		if (adCallback != null) {
			adCallback.onResult(Boolean.TRUE);
		}
	}

	public void setStatusText(String msg) {
		if (binding != null && !isDestroyed()) {
			// Formatting with %s turns a null message into the text "null" instead of failing.
			binding.loadingLayout.statusText.setText(String.format("%s", msg));
		}
	}
}
