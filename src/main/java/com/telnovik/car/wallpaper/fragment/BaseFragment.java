package com.telnovik.car.wallpaper.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import callbacks.DialogCallback;

import com.telnovik.car.wallpaper.R;
import com.telnovik.car.wallpaper.activities.MainActivity;

import enums.WallpaperTarget;

import app.wallpaper.download.AppInfo;
import app.wallpaper.download.Logger;

import com.google.android.gms.tasks.Task;

/**
 * Base for fragments that share a {@link ViewModel} with the activity and hand image actions,
 * messages and errors on to {@link MainActivity}.
 */
abstract class BaseFragment<M extends ViewModel> extends Fragment {
    /**
     * Null until onViewCreated finds an activity and a non-null view model class, so subclasses
     * check it before use.
     */
    M viewModel;

    /**
     * Only a message with text is shown; unlike showMessage, this never falls back to the generic
     * error text.
     */
    public void showExceptionMessage(Exception e){
        if (getActivity()==null){
            return;
        }
        if (e!=null&& AppInfo.getInstance().hasText(e.getMessage())){
            this.showMessage(e.getMessage());
        }
    }

    /**
     * Runs after the interstitial ad callback, so the activity is checked again because the
     * fragment may have been detached meanwhile.
     */
    private void chooseTargetAndSetWallpaper(String path){
        // Android 7.0 and newer let the target screens be chosen
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            if (getActivity()!=null){
                ((MainActivity) getActivity()).showWallpaperTargetDialog(new DialogCallback<WallpaperTarget>() {
                    @Override
                    public void onFailure(String message) {
                    }



                    @Override
                    public void onResult(WallpaperTarget target) {
                        // A null target means the dialog gave no choice, so no wallpaper is set.
                        if (target==null){
                            return;
                        }
                        if (getActivity()!=null) {
                            ((MainActivity) getActivity()).onSetWallpaperClicked(path, target);
                        }
                    }
                });
            }

            // Keeps the home-and-lock-screen default below from also running after the dialog has
            // been shown.
            return;
        }
        // older versions always set home and lock screen
        if (getActivity()!=null) {
                    ((MainActivity) getActivity()).onSetWallpaperClicked(path, WallpaperTarget.KEY_HOME_AND_LOCK_SCREEN);
        }
    }

    /**
     * Called from {@link #onDestroy()} to release the fragment's resources.
     */
    protected abstract void releaseResources();

    /**
     * Hands a task that has an exception on to the activity.
     * @param task the task to hand on.
     */
    public void handleTask(Task<Boolean> task){
        // Only tasks that ended with an exception are forwarded; successful or null tasks are
        // ignored.
        if (task!=null&&task.getException()!=null&&getActivity()!=null){
            ((MainActivity)getActivity()).onTaskFailed(task);
        }
    }

    /*
     * Hands an exception that has a message on to the activity.
     */
    public void logFetchFailure(Exception e){
        if (getActivity()==null){
            return;
        }
        if (e==null||!AppInfo.getInstance().hasText(e.getMessage())){
            return;
        }
        ((MainActivity)getActivity()).logFetchFailure(e);
    }

    /*
     * Hands an error that has a message on to the activity.
     */
    public void logCallFailure(Throwable e){
        if (getActivity()==null){
            return;
        }
        if (e==null||!AppInfo.getInstance().hasText(e.getMessage())){
            return;
        }
        ((MainActivity)getActivity()).logCallFailure(e);
    }

    /**
     * Shows the message, or a generic error text when the message is not valid.
     *
     * @param message the message to show.
     */
    public void showMessage(String message){
        if (getActivity()==null){
            return;
        }
        if (!AppInfo.getInstance().hasText(message)){
            // Empty or text-less messages are replaced, so the toast never shows blank text.
            message=this.getString(R.string.text_something_wrong);
        }
        ((MainActivity)getActivity()).showToastAsync(message);
    }

    /**
     * Asks the activity to download the image at the given link.
     *
     * @param path link of the image to download.
     */
    public void saveImage(String path){
        if (AppInfo.getInstance().hasText(path)) {
            if (getActivity()!=null) {
                ((MainActivity) getActivity()).showInterstitialAd(new DialogCallback<Boolean>() {
                    @Override
                    public void onFailure(String message) {
                        if (getActivity()!=null) {
                            ((MainActivity) getActivity()).onDownloadRequested(path);
                        }
                    }

                    @Override
                    public void onResult(Boolean result) {
                        if (getActivity()!=null) {
                            ((MainActivity) getActivity()).onDownloadRequested(path);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sets the image at the given link as wallpaper.
     */
    public void applyWallpaper(String path){
        if (AppInfo.getInstance().hasText(path)){
            if (getActivity()!=null){
                ((MainActivity) getActivity()).showInterstitialAd(new DialogCallback<Boolean>() {
                    @Override
                    public void onFailure(String message) {
                        chooseTargetAndSetWallpaper(path);
                    }

                    @Override
                    public void onResult(Boolean result) {
                        chooseTargetAndSetWallpaper(path);
                    }
                });
            }
        }
    }

    /**
     * Asks the activity to share the image at the given link.
     */
    public void shareImage(String path){
        if (AppInfo.getInstance().hasText(path)){
            if (getActivity()!=null) {
                ((MainActivity) getActivity()).showInterstitialAd(new DialogCallback<Boolean>() {
                    @Override
                    public void onFailure(String message) {
                        if (getActivity()!=null) {
                            ((MainActivity) getActivity()).onShareClicked(path);
                        }
                    }

                    @Override
                    public void onResult(Boolean result) {
                        if (getActivity()!=null) {
                            ((MainActivity) getActivity()).onShareClicked(path);
                        }
                    }
                });
            }
        }
    }

    protected abstract void observeData();

    protected abstract void initViews();

    protected abstract Class<M> getViewModelClass();


    @Override
    public void onDestroy() {
        Logger.getInstance().log("Destroy Fragment: "+this.getClass().getSimpleName());
        // Subclasses release their adapters while the fragment is still attached, before the
        // framework tears it down.
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.getActivity()==null){
            Logger.getInstance().log("My ViewModel null!");
        }
        else if(getViewModelClass()!=null) {
            // Scoped to the activity, so the view model outlives this fragment and is the same
            // instance for every fragment of this activity that asks for the same class.
            this.viewModel = new ViewModelProvider(this.getActivity()).get(this.getViewModelClass());
        }
        Logger.getInstance().log("Fragment Created: "+this.getClass().getSimpleName());
        if (this.getActivity() instanceof MainActivity){
            ((MainActivity) this.getActivity()).logItemEvent(this.getClass().getSimpleName());
        }
        // Runs after viewModel is assigned so both hooks can use it; with no activity, they run
        // with viewModel still null.
        initViews();
        observeData();
    }
}
