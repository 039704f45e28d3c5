/*
 * Drives BasePermissionActivity's request flow with a camera-only subclass that records each
 * granted permission and counts refusals. requestPermissions goes through the RxPermissions helper
 * fragment. answer() plays the system's reply by calling that fragment's result callback directly,
 * then idles the main looper so the reply reaches the activity. The rationale flag on the shadow
 * package manager decides whether a denial leads to the ask-again dialog or the settings dialog,
 * and the tests press the dialog buttons to follow each branch.
 */
package com.talnoza.comm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.talnoza.comm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime-permission flow: granted, denied with a rationale (ask again), denied for good
 * (go to the settings page).
 */
@RunWith(RobolectricTestRunner.class)
public class BasePermissionActivityTest {
    public static class CameraActivity extends BasePermissionActivity {
        final List<String> granted = new ArrayList<>();
        int denied;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onPermissionGranted(String name) {
            granted.add(name);
        }

        @Override
        protected void onPermissionDenied() {
            denied++;
        }

        @Override
        public String[] getPermissions() {
            // Only CAMERA is requested, so every answer and assertion deals with that single
            // permission.
            return new String[]{Manifest.permission.CAMERA};
        }

        @Override
        public int getSettingsTitleRes() {
            // The title and message resources are all 0; the tests never check dialog text, only
            // the dialogs' buttons.
            return 0;
        }

        @Override
        public int getRequestTitleRes() {
            return 0;
        }

        @Override
        public int getPermissionMessageRes(String name) {
            return 0;
        }
    }

    private CameraActivity start() {
        return Robolectric.buildActivity(CameraActivity.class).setup().get();
    }

    /** The user answers the system's permission request. */
    private void answer(CameraActivity activity, int result) {
        // The helper fragment lives in the platform fragment manager, not the support one, which
        // is why android.app.Fragment is used here.
        Fragment requester = activity.getFragmentManager().findFragmentByTag("RxPermissions");
        requester.onRequestPermissionsResult(42, new String[]{Manifest.permission.CAMERA}, new int[]{result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void grantedPermissionIsReported() {
        CameraActivity activity = start();
        // The permission is granted up front, so requestPermissions reports it straight away with
        // no answer() step.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        activity.requestPermissions();

        assertEquals(Manifest.permission.CAMERA, activity.granted.get(0));
    }

    @Test
    public void deniedWithRationaleAsksAgainThenReportsTheRefusal() {
        CameraActivity activity = start();
        // With the rationale flag on, a denial counts as one the user may reconsider, and it leads
        // to the ask-again dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);

        activity.requestPermissions();
        answer(activity, PackageManager.PERMISSION_DENIED);

        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // The negative button gives up: onPermissionDenied runs once and nothing is reported as
        // granted.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.denied);
        assertTrue(activity.granted.isEmpty());

        // asking again and granting this time
        activity.requestPermissions();
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(Manifest.permission.CAMERA, activity.granted.get(0));
    }

    @Test
    public void deniedForGoodLeadsToTheSettingsPage() {
        // The rationale flag stays at its default of false, so the denial below is treated as
        // final and the dialog offers the settings page.
        CameraActivity activity = start();

        activity.requestPermissions();
        answer(activity, PackageManager.PERMISSION_DENIED);

        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The settings intent targets this app through a package: URI. Leaving for settings does
        // not count as a refusal, so denied stays 0.
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
        assertEquals(0, activity.denied);
    }
}
