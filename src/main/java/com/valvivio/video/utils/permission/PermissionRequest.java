/*
 * Checks each permission, emits the granted ones at once and queues the rest on a retained
 * RequestFragment, which asks the system for one queued batch at a time. The fragment is looked up
 * by FRAGMENT_TAG, so all PermissionRequest objects on one activity share a single fragment and
 * its queue. A batch's results are emitted when its reply arrives, and then the next batch is
 * asked.
 */
package com.valvivio.video.utils.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Asks for runtime permissions. {@link #request(String...)} returns an Observable that emits one
 * {@link PermissionResult} per permission, in the order asked, and then completes. Permissions
 * that are already granted are answered at once; the others are asked from the system through a
 * headless fragment added to the activity, and answered when the system replies.
 */
public class PermissionRequest {

    /**
     * The tag under which getFragment finds an already added fragment instead of adding a second
     * one.
     */
    static final String FRAGMENT_TAG = "com.valvivio.video.utils.permission.PermissionRequest";
    /**
     * The fragment ignores replies that carry any other request code.
     */
    private static final int REQUEST_CODE = 0x5e1;

    private final FragmentActivity activity;

    public PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<PermissionResult> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<PermissionResult>() {
            @Override
            public void subscribe(ObservableEmitter<PermissionResult> emitter) {
                List<String> missing = new ArrayList<>();
                List<PermissionResult> granted = new ArrayList<>();
                if (permissions != null) {
                    for (String permission : permissions) {
                        if (ContextCompat.checkSelfPermission(activity, permission)
                                == PackageManager.PERMISSION_GRANTED) {
                            granted.add(new PermissionResult(permission, true));
                        } else {
                            missing.add(permission);
                        }
                    }
                }
                // Granted permissions are emitted before the missing ones, so with CAMERA missing
                // and RECORD_AUDIO granted, the first result is RECORD_AUDIO.
                for (PermissionResult result : granted) {
                    if (emitter.isDisposed()) {
                        return;
                    }
                    emitter.onNext(result);
                }
                // When everything is already granted, or no permissions were given, the stream
                // ends without touching the fragment.
                if (missing.isEmpty()) {
                    emitter.onComplete();
                    return;
                }
                if (activity.isFinishing()) {
                    // Nobody can answer the system dialog any more: the permissions stay denied.
                    for (String permission : missing) {
                        emitter.onNext(new PermissionResult(permission, false));
                    }
                    emitter.onComplete();
                    return;
                }
                RequestFragment fragment = getFragment();
                fragment.ask(missing.toArray(new String[0]), emitter);
            }
        });
    }

    private RequestFragment getFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment existing = manager.findFragmentByTag(FRAGMENT_TAG);
        if (existing instanceof RequestFragment) {
            return (RequestFragment) existing;
        }
        RequestFragment fragment = new RequestFragment();
        // Committed now so the fragment is attached before ask calls requestPermissions; the
        // state-loss variant does not fail after the activity has saved its state.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        return fragment;
    }

    /**
     * A fragment without a view that only carries the system permission request and its answer.
     */
    public static class RequestFragment extends Fragment {

        /**
         * Waiting batches in arrival order. The head is the one asked of the system, and it stays
         * in the list until its reply comes.
         */
        private final List<Pending> pending = new ArrayList<>();
        /**
         * True while a system request is open, so askNext starts no second one.
         */
        private boolean asking;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retained across configuration changes, so the queue and its emitters outlive a
            // rotation while the dialog is up.
            setRetainInstance(true);
        }

        void ask(String[] permissions, ObservableEmitter<PermissionResult> emitter) {
            pending.add(new Pending(permissions, emitter));
            askNext();
        }

        private void askNext() {
            if (asking || pending.isEmpty()) {
                return;
            }
            asking = true;
            requestPermissions(pending.get(0).permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // With nothing pending, a reply has no emitter to go to.
            if (requestCode != REQUEST_CODE || pending.isEmpty()) {
                return;
            }
            asking = false;
            Pending current = pending.remove(0);
            for (String permission : current.permissions) {
                boolean granted = false;
                // Each asked permission is looked up by name in the reply, and one absent from it
                // counts as denied. Asking CAMERA and RECORD_AUDIO with a reply of permissions
                // [CAMERA] and grantResults [GRANTED] gives CAMERA true and RECORD_AUDIO false.
                for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                    if (permission.equals(permissions[i])) {
                        granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        break;
                    }
                }
                // A disposed subscriber gets nothing, but the batch is still removed and the queue
                // moves on.
                if (!current.emitter.isDisposed()) {
                    current.emitter.onNext(new PermissionResult(permission, granted));
                }
            }
            if (!current.emitter.isDisposed()) {
                current.emitter.onComplete();
            }
            askNext();
        }

        private static class Pending {
            final String[] permissions;
            final ObservableEmitter<PermissionResult> emitter;

            Pending(String[] permissions, ObservableEmitter<PermissionResult> emitter) {
                this.permissions = permissions;
                this.emitter = emitter;
            }
        }
    }
}
